/*
 * Binds the item_translate_write layout, a LinearLayout root holding two ImageViews, two TextViews
 * and a CustomBgView, to typed fields. Either inflate overload inflates the layout and passes the
 * root to bind. bind looks up each child and builds the binding only when all five are present;
 * otherwise it throws, naming the first missing id.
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

public final class ItemTranslateWriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView append;

  @NonNull
  public final TextView desc;

  /**
   * bind only checks that a view with id item_bg exists and is a CustomBgView; a view of another
   * class with that id fails with ClassCastException.
   */
  @NonNull
  public final CustomBgView itemBg;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final TextView title;

  private ItemTranslateWriteBinding(@NonNull LinearLayout rootView, @NonNull ImageView append,
      @NonNull TextView desc, @NonNull CustomBgView itemBg, @NonNull ImageView ivAd,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.append = append;
    this.desc = desc;
    this.itemBg = itemBg;
    this.ivAd = ivAd;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslateWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the binding's root is the item itself and not the
    // parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.item_translate_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslateWriteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order: append, desc, item_bg, iv_ad, title. The first one that returns
    // null breaks out with id still set to it; for example, a layout lacking iv_ad fails after
    // three successful lookups and reports iv_ad.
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

      id = R.id.iv_ad;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemTranslateWriteBinding((LinearLayout) rootView, append, desc, itemBg, ivAd,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
