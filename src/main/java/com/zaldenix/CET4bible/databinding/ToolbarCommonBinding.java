/*
 * Binds the toolbar_common layout, whose root is an AppCompat Toolbar holding two ImageViews for
 * the back and right actions and a TextView for the title. The inflate overloads inflate the
 * layout and hand it to bind. bind looks up the three children and stores them in public final
 * fields. getRoot returns the Toolbar type itself, so callers get toolbar methods without casting.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ToolbarCommonBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView toolbarIvBack;

  @NonNull
  public final ImageView toolbarIvRight;

  /**
   * Typed as TextView. The view with id toolbar_iv_title must be a TextView or a subclass,
   * otherwise bind throws ClassCastException.
   */
  @NonNull
  public final TextView toolbarIvTitle;

  private ToolbarCommonBinding(@NonNull Toolbar rootView, @NonNull ImageView toolbarIvBack,
      @NonNull ImageView toolbarIvRight, @NonNull TextView toolbarIvTitle) {
    this.rootView = rootView;
    this.toolbarIvBack = toolbarIvBack;
    this.toolbarIvRight = toolbarIvRight;
    this.toolbarIvTitle = toolbarIvTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching happens by hand, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCommonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run back, right, title. The first one that returns null records its id and breaks to
    // the exception below.
    missingId: {
      ImageView toolbarIvBack = ViewBindings.findChildViewById(rootView, R.id.toolbar_iv_back);
      if (toolbarIvBack == null) {
        id = R.id.toolbar_iv_back;
        break missingId;
      }
      ImageView toolbarIvRight = ViewBindings.findChildViewById(rootView, R.id.toolbar_iv_right);
      if (toolbarIvRight == null) {
        id = R.id.toolbar_iv_right;
        break missingId;
      }
      TextView toolbarIvTitle = ViewBindings.findChildViewById(rootView, R.id.toolbar_iv_title);
      if (toolbarIvTitle == null) {
        id = R.id.toolbar_iv_title;
        break missingId;
      }
      // The cast requires the layout's root to be the androidx Toolbar; a framework Toolbar or any
      // other view throws ClassCastException here.
      return new ToolbarCommonBinding((Toolbar) rootView, toolbarIvBack, toolbarIvRight,
          toolbarIvTitle);
    }
    // The message names the first missing id in "package:id/name" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
