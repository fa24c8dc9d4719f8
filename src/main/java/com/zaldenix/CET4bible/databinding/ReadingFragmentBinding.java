/*
 * Holds typed references to the views of the reading_fragment layout: a FrameLayout root and seven
 * children, among them a ViewPager and the custom TextPage and WordCard widgets. inflate builds
 * the tree and bind looks up each child by ID. The binding is created only when all seven are
 * found; otherwise bind throws with the first missing view's resource name.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.WordCard;
import com.zaldenix.core.widget.subtitle.TextPage;

public final class ReadingFragmentBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, and getRoot returns that type, so callers can use FrameLayout methods on
   * the root without casting.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout desc;

  @NonNull
  public final ImageView header;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlContent;

  /**
   * The view under tv_content must be a TextPage; the generic lookup casts to it, so any other
   * class there throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final TextPage tvContent;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final WordCard word;

  private ReadingFragmentBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout desc,
      @NonNull ImageView header, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlContent, @NonNull TextPage tvContent,
      @NonNull ViewPager viewpager, @NonNull WordCard word) {
    this.rootView = rootView;
    this.desc = desc;
    this.header = header;
    this.llContent = llContent;
    this.rlContent = rlContent;
    this.tvContent = tvContent;
    this.viewpager = viewpager;
    this.word = word;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root rather than parent; parent,
    // if given, only sets the root's LayoutParams.
    View root = inflater.inflate(R.layout.reading_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first null, so only one missing ID is reported
      // even if several are absent.
      id = R.id.desc;
      RelativeLayout desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextPage tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.word;
      WordCard word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      // The root must be a FrameLayout; all seven children are non-null at this point.
      return new ReadingFragmentBinding((FrameLayout) rootView, desc, header, llContent, rlContent,
          tvContent, viewpager, word);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
