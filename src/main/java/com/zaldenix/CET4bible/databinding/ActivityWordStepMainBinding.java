/*
 * Binds an inflated activity_word_step_main layout to an object holding its LinearLayout root and
 * five required children, including a Toolbar from appcompat and a MyGridView. inflate builds the
 * tree and passes it to bind, which finds each id in order and only then calls the private
 * constructor. The first id not found is reported by resource name in a NullPointerException, so
 * every instance has all five fields set.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.wordtest.widget.MyGridView;

public final class ActivityWordStepMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allWords;

  @NonNull
  public final MyGridView gridview;

  @NonNull
  public final ImageView set;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView wordsAll;

  /**
   * Private so that instances come only from bind, once each of the five views has been found
   * non-null.
   */
  private ActivityWordStepMainBinding(@NonNull LinearLayout rootView, @NonNull TextView allWords,
      @NonNull MyGridView gridview, @NonNull ImageView set, @NonNull Toolbar toolbar,
      @NonNull ImageView wordsAll) {
    this.rootView = rootView;
    this.allWords = allWords;
    this.gridview = gridview;
    this.set = set;
    this.toolbar = toolbar;
    this.wordsAll = wordsAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordStepMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordStepMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching waits for the check below; a null parent
    // with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_word_step_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordStepMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view; if both
    // set and words_all are absent, set is reported.
    missingId: {
      id = R.id.all_words;
      TextView allWords = ViewBindings.findChildViewById(rootView, id);
      if (allWords == null) {
        break missingId;
      }

      id = R.id.gridview;
      // The layout must use com.zaldenix.wordtest.widget.MyGridView here; a plain GridView in the XML
      // would fail this assignment.
      MyGridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.set;
      ImageView set = ViewBindings.findChildViewById(rootView, id);
      if (set == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The Toolbar type here is the androidx appcompat class, so the layout must use that widget
      // at this id, or the assignment throws ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.words_all;
      ImageView wordsAll = ViewBindings.findChildViewById(rootView, id);
      if (wordsAll == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or ClassCastException is thrown
      // after all lookups have passed.
      return new ActivityWordStepMainBinding((LinearLayout) rootView, allWords, gridview, set,
          toolbar, wordsAll);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
