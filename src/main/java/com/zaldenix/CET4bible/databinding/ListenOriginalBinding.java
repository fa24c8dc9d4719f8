/*
 * Gives typed access to the views of the listen_original layout, including a SubtitleSynView and a
 * WordCard. Callers inflate through either inflate method or pass a tree to bind. bind takes the
 * RelativeLayout root as backlayout, then looks up four children by id in a fixed order. Any
 * missing child ends binding with a NullPointerException naming its id.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.widget.subtitle.SubtitleSynView;
import com.zaldenix.core.widget.WordCard;

public final class ListenOriginalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final Button buy;

  @NonNull
  public final SubtitleSynView original;

  @NonNull
  public final LinearLayout unVip;

  @NonNull
  public final WordCard word;

  /**
   * The constructor is private, and bind calls it only after all four lookups succeed, so no field
   * is ever null.
   */
  private ListenOriginalBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backlayout, @NonNull Button buy, @NonNull SubtitleSynView original,
      @NonNull LinearLayout unVip, @NonNull WordCard word) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.buy = buy;
    this.original = original;
    this.unVip = unVip;
    this.word = word;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListenOriginalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListenOriginalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters for the root. It is attached afterwards,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.listen_original, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListenOriginalBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root doubles as backlayout. If it is not a RelativeLayout, the cast fails before any
      // child lookup runs.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      id = R.id.buy;
      Button buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.original;
      SubtitleSynView original = ViewBindings.findChildViewById(rootView, id);
      if (original == null) {
        break missingId;
      }

      id = R.id.un_vip;
      LinearLayout unVip = ViewBindings.findChildViewById(rootView, id);
      if (unVip == null) {
        break missingId;
      }

      id = R.id.word;
      // The result is cast to WordCard on assignment. A view with the id word but of another type
      // throws ClassCastException instead of being treated as missing.
      WordCard word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      return new ListenOriginalBinding((RelativeLayout) rootView, backlayout, buy, original, unVip,
          word);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first child that was not found, in the order buy, original, un_vip,
    // word.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
