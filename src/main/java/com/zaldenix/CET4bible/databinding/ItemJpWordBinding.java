/*
 * Binds one item_jp_word row: a LinearLayout root with three TextViews, jwTvPron, jwTvWord and
 * jwTvWordCh. inflate builds the row from that layout and passes it to bind. bind resolves the
 * three ids in order, returns a binding whose fields are final and non-null, or throws naming the
 * first id it could not find.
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

public final class ItemJpWordBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout, so the top element of the layout
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView jwTvPron;

  @NonNull
  public final TextView jwTvWord;

  @NonNull
  public final TextView jwTvWordCh;

  private ItemJpWordBinding(@NonNull LinearLayout rootView, @NonNull TextView jwTvPron,
      @NonNull TextView jwTvWord, @NonNull TextView jwTvWordCh) {
    this.rootView = rootView;
    this.jwTvPron = jwTvPron;
    this.jwTvWord = jwTvWord;
    this.jwTvWordCh = jwTvWordCh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJpWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJpWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for layout params, leaving attachment to the next step so
    // the view is never added twice.
    View root = inflater.inflate(R.layout.item_jp_word, parent, false);
    // A true flag requires a non-null parent, or this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJpWordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // All three children are TextViews, so the constructor's argument order must match these
    // lookups. A swapped argument would compile without error but put the wrong view in a field.
    missingId: {
      id = R.id.jw_tv_pron;
      TextView jwTvPron = ViewBindings.findChildViewById(rootView, id);
      if (jwTvPron == null) {
        break missingId;
      }

      id = R.id.jw_tv_word;
      TextView jwTvWord = ViewBindings.findChildViewById(rootView, id);
      if (jwTvWord == null) {
        break missingId;
      }

      id = R.id.jw_tv_word_ch;
      TextView jwTvWordCh = ViewBindings.findChildViewById(rootView, id);
      if (jwTvWordCh == null) {
        break missingId;
      }

      return new ItemJpWordBinding((LinearLayout) rootView, jwTvPron, jwTvWord, jwTvWordCh);
    }
    // id holds whichever lookup returned null first. For a row that has jw_tv_pron but lacks
    // jw_tv_word, the message names jw_tv_word.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
