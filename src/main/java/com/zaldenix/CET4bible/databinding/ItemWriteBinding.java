/*
 * Binds the item_write layout, a LinearLayout holding an ImageView, two TextViews and a
 * CustomBgView, to public final fields. inflate creates the tree, and bind checks every child id
 * before building the binding, throwing with the first missing id's resource name otherwise. It
 * has the same children as the translate-write binding except iv_ad, and its bind makes the same
 * lookups in the same order without that one.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.widget.CustomBgView;

public final class ItemWriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView append;

  @NonNull
  public final TextView desc;

  @NonNull
  public final CustomBgView itemBg;

  @NonNull
  public final TextView title;

  /**
   * Private, so each instance comes through bind with all four views already checked to be
   * non-null.
   */
  private ItemWriteBinding(@NonNull LinearLayout rootView, @NonNull ImageView append,
      @NonNull TextView desc, @NonNull CustomBgView itemBg, @NonNull TextView title) {
    this.rootView = rootView;
    this.append = append;
    this.desc = desc;
    this.itemBg = itemBg;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes become LayoutParams; attaching stays false
    // so the binding wraps the item root.
    View root = inflater.inflate(R.layout.item_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWriteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup breaks out with id naming that view; for example, a missing title
    // fails after three successful lookups.
    missingId: {
      id = R.id.append;
      ImageView append = ViewBindings.findChildViewById(rootView, id);
      if (append == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.item_bg;
      CustomBgView itemBg = ViewBindings.findChildViewById(rootView, id);
      if (itemBg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemWriteBinding((LinearLayout) rootView, append, desc, itemBg, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
