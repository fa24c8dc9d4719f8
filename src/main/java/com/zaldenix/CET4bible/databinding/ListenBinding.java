/*
 * Gives typed access to the four children of the listen layout, with a LinearLayout root. inflate
 * and bind work the same way as in the other bindings: bind looks up each child by id, and the
 * private constructor runs only once all four are found. Otherwise bind throws
 * NullPointerException naming the first missing id.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ListenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its name, this view is held as an ImageView. If the view under button_back is not an
   * ImageView or a subclass, the assignment in bind throws ClassCastException, not the
   * missing-view exception.
   */
  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final RelativeLayout r1;

  private ListenBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack,
      @NonNull ListView list, @NonNull TextView playTitleInfo, @NonNull RelativeLayout r1) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.list = list;
    this.playTitleInfo = playTitleInfo;
    this.r1 = r1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, because addView is called on it. The
    // parent otherwise only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.listen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListenBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.play_title_info;
      TextView playTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (playTitleInfo == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a missing child is reported
      // before a root of the wrong type is.
      return new ListenBinding((LinearLayout) rootView, buttonBack, list, playTitleInfo, r1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
