/*
 * Binds the vocabulary layout: a LinearLayout root holding a back ImageView, a ListView, a
 * RelativeLayout r1, a Button sort and a TextView title_info. The inflate overloads create the
 * tree and pass it to bind. bind resolves all five children in a fixed order and stores them in
 * public final fields for the screen's code to attach listeners, adapters and titles. A binding is
 * only returned when every child is found.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class VocabularyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  /**
   * Found through the app's R.id.list, not the framework list id used by the sort_set binding.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final Button sort;

  @NonNull
  public final TextView titleInfo;

  private VocabularyBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack,
      @NonNull ListView list, @NonNull RelativeLayout r1, @NonNull Button sort,
      @NonNull TextView titleInfo) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.list = list;
    this.r1 = r1;
    this.sort = sort;
    this.titleInfo = titleInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VocabularyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VocabularyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root gets layout params from its XML attributes. The root is
    // attached by the addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.vocabulary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VocabularyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button_back, list, r1, sort, title_info. The first null stores its id and breaks
    // out, so later children are not searched.
    missingId: {
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, R.id.button_back);
      if (buttonBack == null) {
        id = R.id.button_back;
        break missingId;
      }
      ListView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        id = R.id.list;
        break missingId;
      }
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, R.id.r1);
      if (r1 == null) {
        id = R.id.r1;
        break missingId;
      }
      Button sort = ViewBindings.findChildViewById(rootView, R.id.sort);
      if (sort == null) {
        id = R.id.sort;
        break missingId;
      }
      TextView titleInfo = ViewBindings.findChildViewById(rootView, R.id.title_info);
      if (titleInfo == null) {
        id = R.id.title_info;
        break missingId;
      }
      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new VocabularyBinding((LinearLayout) rootView, buttonBack, list, r1, sort, titleInfo);
    }
    // For example, a missing sort button yields a message ending in ":id/sort".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
