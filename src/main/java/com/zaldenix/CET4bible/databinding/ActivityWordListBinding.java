/*
 * Binds the word-list screen: inflate loads R.layout.activity_word_list without attaching it and
 * passes its root to bind. bind finds five required views by ID in order and throws a
 * NullPointerException naming the first one missing. The returned binding exposes those views as
 * final fields, and getRoot gives the LinearLayout root.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivityWordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final Button sort;

  @NonNull
  public final TextView titleInfo;

  @NonNull
  public final RecyclerView wordlistRvList;

  /**
   * Reached only from bind after every lookup has succeeded, so each stored field is non-null.
   */
  private ActivityWordListBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack,
      @NonNull RelativeLayout r1, @NonNull Button sort, @NonNull TextView titleInfo,
      @NonNull RecyclerView wordlistRvList) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.r1 = r1;
    this.sort = sort;
    this.titleInfo = titleInfo;
    this.wordlistRvList = wordlistRvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_word_list, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it; the view
    // is added before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its ID in id before the lookup, so a break leaves id at the missing view,
    // for example R.id.sort when the sort button is absent.
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.sort;
      Button sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.wordlist_rv_list;
      // Declared RecyclerView, so a view of another type under this ID fails with
      // ClassCastException rather than the missing-view error.
      RecyclerView wordlistRvList = ViewBindings.findChildViewById(rootView, id);
      if (wordlistRvList == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; this cast runs only after all five views have been found.
      return new ActivityWordListBinding((LinearLayout) rootView, buttonBack, r1, sort, titleInfo,
          wordlistRvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
