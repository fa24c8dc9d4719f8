/*
 * Holds typed references to the views of the read layout: a RelativeLayout root, a Button, a
 * ListView, a TextView and a second RelativeLayout. inflate builds the tree and bind collects the
 * views, throwing with the resource name of the first child it cannot find.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ReadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, not a separate child; bind fills it by casting the root, so it
   * and getRoot() return one view.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ListView ivTestyear;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final RelativeLayout r1;

  private ReadBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backlayout,
      @NonNull Button buttonBack, @NonNull ListView ivTestyear, @NonNull TextView playTitleInfo,
      @NonNull RelativeLayout r1) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.buttonBack = buttonBack;
    this.ivTestyear = ivTestyear;
    this.playTitleInfo = playTitleInfo;
    this.r1 = r1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only lends LayoutParams; attaching is done by addView below so bind receives this
    // layout's root.
    View root = inflater.inflate(R.layout.read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // The root fills this field directly because findChildViewById searches only below rootView;
      // a root that is not a RelativeLayout throws ClassCastException here, before any lookup.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      // Only four children are looked up; if button_back is absent, id is still R.id.button_back
      // at the break and the message names it.
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.iv_testyear;
      ListView ivTestyear = ViewBindings.findChildViewById(rootView, id);
      if (ivTestyear == null) {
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

      return new ReadBinding((RelativeLayout) rootView, backlayout, buttonBack, ivTestyear,
          playTitleInfo, r1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
