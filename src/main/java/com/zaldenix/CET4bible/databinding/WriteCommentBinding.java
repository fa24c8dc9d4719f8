/*
 * Wraps the write_comment layout, whose root is a ScrollView rather than a LinearLayout, with a
 * Button, a TextView and a LinearLayout beneath it. Inflation always passes through bind, which
 * checks buy, comment and un_vip in that order and throws a NullPointerException naming the first
 * one missing.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class WriteCommentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buy;

  @NonNull
  public final TextView comment;

  @NonNull
  public final LinearLayout unVip;

  private WriteCommentBinding(@NonNull ScrollView rootView, @NonNull Button buy,
      @NonNull TextView comment, @NonNull LinearLayout unVip) {
    this.rootView = rootView;
    this.buy = buy;
    this.comment = comment;
    this.unVip = unVip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so no container layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the ScrollView root is returned; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.write_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the missing view's ID for the message below;
    // e.g. a missing comment means un_vip is never checked.
    missingId: {
      id = R.id.buy;
      Button buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.un_vip;
      LinearLayout unVip = ViewBindings.findChildViewById(rootView, id);
      if (unVip == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new WriteCommentBinding((ScrollView) rootView, buy, comment, unVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
