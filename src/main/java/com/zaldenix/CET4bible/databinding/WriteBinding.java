/*
 * Wraps the write layout: a LinearLayout root with a back Button, a ListView, a RelativeLayout and
 * a title TextView. The inflate methods both hand the inflated tree to bind, which resolves the
 * four children by ID in order and returns an instance only when every one is present, otherwise
 * throwing a NullPointerException with the first missing ID's name.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class WriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final TextView titleInfo;

  private WriteBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBack,
      @NonNull ListView list, @NonNull RelativeLayout r1, @NonNull TextView titleInfo) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.list = list;
    this.r1 = r1;
    this.titleInfo = titleInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always unattached so the layout root is returned; attaching requires parent to be non-null.
    View root = inflater.inflate(R.layout.write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still set to that view's ID; successful binding returns
    // from inside the block.
    missingId: {
      id = R.id.button_back;
      // button_back is typed as a Button in this binding, so the layout's view with that ID must
      // be a Button or subclass or the assignment throws ClassCastException.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout must keep that root type.
      return new WriteBinding((LinearLayout) rootView, buttonBack, list, r1, titleInfo);
    }
    // The resource name of the first missing ID forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
