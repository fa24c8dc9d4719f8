/*
 * Binds one item_faragraph_matching row: a RelativeLayout root with five children. Those are
 * append as a plain View, bgItemReading as a CustomBgView, ivAd as an ImageView, and the
 * readingTitle and tvSubtitle TextViews. inflate builds the tree from that layout and passes it to
 * bind. bind resolves the children in that order and returns a binding only when all are found, or
 * throws with the name of the first missing id. Every field is final and non-null once
 * constructed.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.widget.CustomBgView;

public final class ItemFaragraphMatchingBinding implements ViewBinding {
  /**
   * The view getRoot returns. Unlike the LinearLayout rows, this layout's root is cast to
   * RelativeLayout in bind, so the top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so the element with id append can be any view class without failing the
   * cast.
   */
  @NonNull
  public final View append;

  @NonNull
  public final CustomBgView bgItemReading;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final TextView readingTitle;

  @NonNull
  public final TextView tvSubtitle;

  private ItemFaragraphMatchingBinding(@NonNull RelativeLayout rootView, @NonNull View append,
      @NonNull CustomBgView bgItemReading, @NonNull ImageView ivAd,
      @NonNull TextView readingTitle, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.append = append;
    this.bgItemReading = bgItemReading;
    this.ivAd = ivAd;
    this.readingTitle = readingTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaragraphMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaragraphMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call, so the parent only supplies layout params.
    // Attaching is done once, by the check below.
    View root = inflater.inflate(R.layout.item_faragraph_matching, parent, false);
    // A true flag needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaragraphMatchingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The order of the lookups decides which id is reported. A row lacking both iv_ad and
    // tv_subtitle names iv_ad.
    missingId: {
      id = R.id.append;
      View append = ViewBindings.findChildViewById(rootView, id);
      if (append == null) {
        break missingId;
      }

      id = R.id.bg_item_reading;
      CustomBgView bgItemReading = ViewBindings.findChildViewById(rootView, id);
      if (bgItemReading == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.reading_title;
      TextView readingTitle = ViewBindings.findChildViewById(rootView, id);
      if (readingTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // This point is reached only once all five lookups are non-null. The cast to RelativeLayout
      // is the last check, and it throws a ClassCastException for any other root type.
      return new ItemFaragraphMatchingBinding((RelativeLayout) rootView, append, bgItemReading, ivAd,
          readingTitle, tvSubtitle);
    }
    // id still holds the failed lookup, and this line converts it into a full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
