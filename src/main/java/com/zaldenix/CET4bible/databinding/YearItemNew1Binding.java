/*
 * Wraps one inflated year-list row whose root is a RelativeLayout, holding typed references to its
 * image, text, grid, progress bar and nested layout children so callers skip repeated lookups.
 * Both inflate overloads load the layout and hand its root to bind. bind resolves each child by id
 * in a fixed order and builds the holder through the private constructor. A missing child stops
 * binding with a NullPointerException naming that id, so a holder only exists with every field
 * non-null.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.RoundProgressBar;

public final class YearItemNew1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adImg;

  @NonNull
  public final TextView adNote;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final ImageView dlView;

  @NonNull
  public final TextView examYear;

  @NonNull
  public final ImageView iconA;

  @NonNull
  public final ImageView iconB;

  @NonNull
  public final ImageView iconC;

  @NonNull
  public final GridLayout iconYear;

  /**
   * Same object that getRoot returns. bind takes it from the root view itself rather than from a
   * child lookup.
   */
  @NonNull
  public final RelativeLayout llTouch;

  @NonNull
  public final TextView rate;

  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final RelativeLayout rr;

  @NonNull
  public final ImageView srcImg;

  private YearItemNew1Binding(@NonNull RelativeLayout rootView, @NonNull ImageView adImg,
      @NonNull TextView adNote, @NonNull TextView adTitle, @NonNull ImageView dlView,
      @NonNull TextView examYear, @NonNull ImageView iconA, @NonNull ImageView iconB,
      @NonNull ImageView iconC, @NonNull GridLayout iconYear, @NonNull RelativeLayout llTouch,
      @NonNull TextView rate, @NonNull RoundProgressBar roundProgressBar,
      @NonNull RelativeLayout rr, @NonNull ImageView srcImg) {
    this.rootView = rootView;
    this.adImg = adImg;
    this.adNote = adNote;
    this.adTitle = adTitle;
    this.dlView = dlView;
    this.examYear = examYear;
    this.iconA = iconA;
    this.iconB = iconB;
    this.iconC = iconC;
    this.iconYear = iconYear;
    this.llTouch = llTouch;
    this.rate = rate;
    this.roundProgressBar = roundProgressBar;
    this.rr = rr;
    this.srcImg = srcImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YearItemNew1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearItemNew1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params for the
    // root, and attaching happens separately just below. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.year_item_new1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearItemNew1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. Breaking out of this labelled block
    // therefore leaves id set to the first missing view, and the code after the block reports it.
    missingId: {
      id = R.id.ad_img;
      // Lookups run in this fixed order, so only the first absent view is reported even when
      // several are absent.
      ImageView adImg = ViewBindings.findChildViewById(rootView, id);
      if (adImg == null) {
        break missingId;
      }

      id = R.id.ad_note;
      TextView adNote = ViewBindings.findChildViewById(rootView, id);
      if (adNote == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.dl_view;
      ImageView dlView = ViewBindings.findChildViewById(rootView, id);
      if (dlView == null) {
        break missingId;
      }

      id = R.id.exam_year;
      TextView examYear = ViewBindings.findChildViewById(rootView, id);
      if (examYear == null) {
        break missingId;
      }

      id = R.id.icon_a;
      ImageView iconA = ViewBindings.findChildViewById(rootView, id);
      if (iconA == null) {
        break missingId;
      }

      id = R.id.icon_b;
      ImageView iconB = ViewBindings.findChildViewById(rootView, id);
      if (iconB == null) {
        break missingId;
      }

      id = R.id.icon_c;
      ImageView iconC = ViewBindings.findChildViewById(rootView, id);
      if (iconC == null) {
        break missingId;
      }

      id = R.id.icon_year;
      GridLayout iconYear = ViewBindings.findChildViewById(rootView, id);
      if (iconYear == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, so bind needs a RelativeLayout root. Any other
      // root type fails with ClassCastException, not with the missing-id error.
      RelativeLayout llTouch = (RelativeLayout) rootView;

      id = R.id.rate;
      TextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.roundProgressBar;
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.rr;
      RelativeLayout rr = ViewBindings.findChildViewById(rootView, id);
      if (rr == null) {
        break missingId;
      }

      id = R.id.src_img;
      ImageView srcImg = ViewBindings.findChildViewById(rootView, id);
      if (srcImg == null) {
        break missingId;
      }

      return new YearItemNew1Binding((RelativeLayout) rootView, adImg, adNote, adTitle, dlView,
          examYear, iconA, iconB, iconC, iconYear, llTouch, rate, roundProgressBar, rr, srcImg);
    }
    // Turns the numeric id left by the failed lookup into its package:type/entry resource name for
    // the message. For example, a missing rate view reports the full name of R.id.rate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
