/*
 * Binds one item_cet_word row: a LinearLayout root with an ImageView named append and three
 * TextViews, desc, pron and word. inflate builds the tree and passes it to bind. bind resolves
 * each child and wraps them in an instance whose fields are final and non-null, or throws for the
 * first id it cannot find.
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

public final class ItemCetWordBinding implements ViewBinding {
  /**
   * The view getRoot returns. bind casts its argument to LinearLayout, so any other root type
   * throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView append;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView pron;

  @NonNull
  public final TextView word;

  private ItemCetWordBinding(@NonNull LinearLayout rootView, @NonNull ImageView append,
      @NonNull TextView desc, @NonNull TextView pron, @NonNull TextView word) {
    this.rootView = rootView;
    this.append = append;
    this.desc = desc;
    this.pron = pron;
    this.word = word;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCetWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCetWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the row picks up the parent's layout
    // params. The attach step is handled separately below.
    View root = inflater.inflate(R.layout.item_cet_word, parent, false);
    // Needs a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order append, desc, pron, word. With both pron and word missing, the
   * exception names pron, because the block is left at the first null.
   */
  @NonNull
  public static ItemCetWordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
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

      id = R.id.pron;
      TextView pron = ViewBindings.findChildViewById(rootView, id);
      if (pron == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      return new ItemCetWordBinding((LinearLayout) rootView, append, desc, pron, word);
    }
    // The id still holds the lookup that broke out of the block, and is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
