/*
 * Binds the simple_word_item layout, a LinearLayout root holding TextViews def, pron and word and
 * an ImageView info_img. The inflate overloads inflate the layout and hand the result to bind.
 * bind builds the binding only when all four children are found, and exposes each as a public
 * final field.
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

public final class SimpleWordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView def;

  @NonNull
  public final ImageView infoImg;

  @NonNull
  public final TextView pron;

  @NonNull
  public final TextView word;

  private SimpleWordItemBinding(@NonNull LinearLayout rootView, @NonNull TextView def,
      @NonNull ImageView infoImg, @NonNull TextView pron, @NonNull TextView word) {
    this.rootView = rootView;
    this.def = def;
    this.infoImg = infoImg;
    this.pron = pron;
    this.word = word;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleWordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that layout params are generated for the root. The root is
    // attached by the explicit addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.simple_word_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleWordItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order def, info_img, pron, word. The first one that returns null stores
    // its id and breaks out, so only that id is reported even when several are absent.
    missingId: {
      TextView def = ViewBindings.findChildViewById(rootView, R.id.def);
      if (def == null) {
        id = R.id.def;
        break missingId;
      }
      ImageView infoImg = ViewBindings.findChildViewById(rootView, R.id.info_img);
      if (infoImg == null) {
        id = R.id.info_img;
        break missingId;
      }
      TextView pron = ViewBindings.findChildViewById(rootView, R.id.pron);
      if (pron == null) {
        id = R.id.pron;
        break missingId;
      }
      TextView word = ViewBindings.findChildViewById(rootView, R.id.word);
      if (word == null) {
        id = R.id.word;
        break missingId;
      }
      // This cast assumes a LinearLayout root; a different root type fails with
      // ClassCastException.
      return new SimpleWordItemBinding((LinearLayout) rootView, def, infoImg, pron, word);
    }
    // getResourceName turns the numeric id into a "package:id/name" string, so a missing pron view
    // gives a message ending in ":id/pron".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
