/*
 * Binds one item_choose_word row: a LinearLayout root holding two TextViews, clear and text.
 * inflate creates the row from that layout and passes it to bind. bind either returns an instance
 * with both fields set or throws with the name of whichever id it could not find.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ItemChooseWordBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, which fails with a
   * ClassCastException for any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clear;

  @NonNull
  public final TextView text;

  private ItemChooseWordBinding(@NonNull LinearLayout rootView, @NonNull TextView clear,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.clear = clear;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attach always off, so the view is added at
    // most once, by the step below.
    View root = inflater.inflate(R.layout.item_choose_word, parent, false);
    // A true flag needs a non-null parent, or this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseWordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemChooseWordBinding((LinearLayout) rootView, clear, text);
    }
    // id holds clear if that lookup failed, and text only if clear was found, so exactly the first
    // missing child is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
