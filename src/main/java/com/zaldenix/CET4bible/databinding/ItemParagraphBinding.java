/*
 * Binds a paragraph row that pairs a TextPage with a translation text view. inflate builds the row
 * and hands the root to bind, which finds both views by id and keeps them with the LinearLayout
 * root. If either view is absent, bind throws NullPointerException naming it.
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
import com.zaldenix.core.widget.subtitle.TextPage;

public final class ItemParagraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextPage text;

  @NonNull
  public final TextView translate;

  private ItemParagraphBinding(@NonNull LinearLayout rootView, @NonNull TextPage text,
      @NonNull TextView translate) {
    this.rootView = rootView;
    this.text = text;
    this.translate = translate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParagraphBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // If the TextPage is absent, id still holds R.id.text and translate is never looked up. The
    // check moves on to translate only once text is found.
    missingId: {
      id = R.id.text;
      // A view with this id that is not a TextPage fails with ClassCastException at this
      // assignment.
      TextPage text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.translate;
      TextView translate = ViewBindings.findChildViewById(rootView, id);
      if (translate == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemParagraphBinding((LinearLayout) rootView, text, translate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
