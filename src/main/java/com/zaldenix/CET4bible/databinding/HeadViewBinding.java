/*
 * Wraps the header layout, rooted at an AppBarLayout, in an object with typed fields for the
 * toolbar, its title and the views on its right. inflate builds the tree and optionally adds it to
 * a parent, then calls bind. bind casts the root and looks up five children in order, throwing on
 * the first one that is absent. aboutAppbar and the private root end up as the same view.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zaldenix.CET4bible.R;

public final class HeadViewBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout aboutAppbar;

  @NonNull
  public final ImageView imgRight;

  /**
   * This field is typed as a CheckBox, so the view with id iv_right must be a CheckBox or a
   * subclass. Otherwise the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final CheckBox ivRight;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtRight;

  private HeadViewBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout aboutAppbar,
      @NonNull ImageView imgRight, @NonNull CheckBox ivRight, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull TextView txtRight) {
    this.rootView = rootView;
    this.aboutAppbar = aboutAppbar;
    this.imgRight = imgRight;
    this.ivRight = ivRight;
    this.title = title;
    this.toolbar = toolbar;
    this.txtRight = txtRight;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent with attach set to false, which skips the addView branch.
    // That makes it safe to call with no container at hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.head_view, parent, false);
    if (attachToParent) {
      // This branch is reached only when attachToParent is true. A null parent here throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // The root is cast before any child lookup. A root of the wrong type fails with a
      // ClassCastException first, even if children are also missing.
      AppBarLayout aboutAppbar = (AppBarLayout) rootView;

      id = R.id.img_right;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.iv_right;
      CheckBox ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so title must be a descendant view, not the
      // root itself.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_right;
      TextView txtRight = ViewBindings.findChildViewById(rootView, id);
      if (txtRight == null) {
        break missingId;
      }

      // Passing the cast root twice keeps getRoot and aboutAppbar pointing at one instance.
      return new HeadViewBinding((AppBarLayout) rootView, aboutAppbar, imgRight, ivRight, title,
          toolbar, txtRight);
    }
    // For example, if img_right, iv_right and title are found but toolbar is not, id holds
    // R.id.toolbar and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
