/*
 * Gives typed access to the two TextViews of the item_type_choose layout, whose root is a
 * LinearLayout. inflate creates the view tree and hands it to bind. bind fails with a
 * NullPointerException naming the first of the two ids it cannot find.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ItemTypeChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so the view with id coursePackType_pic must be a TextView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView coursePackTypePic;

  @NonNull
  public final TextView coursePackTypeTitle;

  private ItemTypeChooseBinding(@NonNull LinearLayout rootView, @NonNull TextView coursePackTypePic,
      @NonNull TextView coursePackTypeTitle) {
    this.rootView = rootView;
    this.coursePackTypePic = coursePackTypePic;
    this.coursePackTypeTitle = coursePackTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_type_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeChooseBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.coursePackType_pic;
      TextView coursePackTypePic = ViewBindings.findChildViewById(rootView, id);
      if (coursePackTypePic == null) {
        break missingId;
      }

      id = R.id.coursePackType_title;
      TextView coursePackTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (coursePackTypeTitle == null) {
        break missingId;
      }

      return new ItemTypeChooseBinding((LinearLayout) rootView, coursePackTypePic,
          coursePackTypeTitle);
    }
    // Only reached through a break, so the message names coursePackType_pic if that lookup failed
    // and coursePackType_title otherwise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
