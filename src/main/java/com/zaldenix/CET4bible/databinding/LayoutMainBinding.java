/*
 * Gives typed access to the views of the layout_main layout, so callers can use them without
 * repeated id lookups. Both inflate methods end in bind, and bind can also take a tree that is
 * already inflated. bind looks up each child once and stores it in a final field. The constructor
 * is private and bind calls it only after every required child is found, so a LayoutMainBinding
 * never holds a null view.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class LayoutMainBinding implements ViewBinding {
  /**
   * This is the inflated root that getRoot returns. bind casts it to RelativeLayout, so a layout
   * with any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView discover;

  @NonNull
  public final LinearLayout dl;

  @NonNull
  public final TextView home;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final TextView me;

  @NonNull
  public final TextView microclass;

  @NonNull
  public final TextView passThrough;

  private LayoutMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout content,
      @NonNull TextView discover, @NonNull LinearLayout dl, @NonNull TextView home,
      @NonNull LinearLayout l1, @NonNull TextView me, @NonNull TextView microclass,
      @NonNull TextView passThrough) {
    this.rootView = rootView;
    this.content = content;
    this.discover = discover;
    this.dl = dl;
    this.home = home;
    this.l1 = l1;
    this.me = me;
    this.microclass = microclass;
    this.passThrough = passThrough;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done by hand below, so bind always gets the layout's own root and not the
    // parent. A true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Each lookup searches the whole subtree under rootView, in a fixed order. If several ids
      // are absent, the exception names the first one in this order: content is checked before
      // discover, and so on.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.discover;
      TextView discover = ViewBindings.findChildViewById(rootView, id);
      if (discover == null) {
        break missingId;
      }

      id = R.id.dl;
      LinearLayout dl = ViewBindings.findChildViewById(rootView, id);
      if (dl == null) {
        break missingId;
      }

      id = R.id.home;
      TextView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.me;
      TextView me = ViewBindings.findChildViewById(rootView, id);
      if (me == null) {
        break missingId;
      }

      id = R.id.microclass;
      TextView microclass = ViewBindings.findChildViewById(rootView, id);
      if (microclass == null) {
        break missingId;
      }

      id = R.id.pass_through;
      TextView passThrough = ViewBindings.findChildViewById(rootView, id);
      if (passThrough == null) {
        break missingId;
      }

      return new LayoutMainBinding((RelativeLayout) rootView, content, discover, dl, home, l1, me,
          microclass, passThrough);
    }
    // This line is reached only through a break. id still holds the last id tried, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
