/*
 * Binds a list item layout with a FrameLayout root that contains a headline LinearLayout, an inner
 * FrameLayout, a sign text inside a RelativeLayout, a main image and a title. inflate builds the
 * tree and passes it to bind. bind finds six children in order and throws on the first missing
 * one, so a holder is never returned with part of its fields unset.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ItemAdMixBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout headlineLlItem;

  /**
   * This FrameLayout is found by id below the root, so it is a different view from the root
   * FrameLayout returned by getRoot.
   */
  @NonNull
  public final FrameLayout mixFlAd;

  @NonNull
  public final TextView nativeAdTvSign;

  @NonNull
  public final ImageView nativeMainImage;

  @NonNull
  public final TextView nativeTitle;

  @NonNull
  public final RelativeLayout relativeSignContainer;

  /**
   * The constructor is private, so instances come only from bind, after all six children have been
   * found.
   */
  private ItemAdMixBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout headlineLlItem,
      @NonNull FrameLayout mixFlAd, @NonNull TextView nativeAdTvSign,
      @NonNull ImageView nativeMainImage, @NonNull TextView nativeTitle,
      @NonNull RelativeLayout relativeSignContainer) {
    this.rootView = rootView;
    this.headlineLlItem = headlineLlItem;
    this.mixFlAd = mixFlAd;
    this.nativeAdTvSign = nativeAdTvSign;
    this.nativeMainImage = nativeMainImage;
    this.nativeTitle = nativeTitle;
    this.relativeSignContainer = relativeSignContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdMixBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so attach is forced to false and the root is built without a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdMixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When called with a container as parent and attachToParent false, the root gets that
    // container's layout params and adding it stays with the caller. Passing true with a null
    // parent throws in addView.
    View root = inflater.inflate(R.layout.item_ad_mix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdMixBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // id is set before each lookup so that a break carries the id that failed. Six lookups
      // follow, in the order headline_ll_item, mix_fl_ad, native_ad_tv_sign, native_main_image,
      // native_title, relative_sign_container.
      id = R.id.headline_ll_item;
      LinearLayout headlineLlItem = ViewBindings.findChildViewById(rootView, id);
      if (headlineLlItem == null) {
        break missingId;
      }

      id = R.id.mix_fl_ad;
      FrameLayout mixFlAd = ViewBindings.findChildViewById(rootView, id);
      if (mixFlAd == null) {
        break missingId;
      }

      id = R.id.native_ad_tv_sign;
      TextView nativeAdTvSign = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdTvSign == null) {
        break missingId;
      }

      id = R.id.native_main_image;
      ImageView nativeMainImage = ViewBindings.findChildViewById(rootView, id);
      if (nativeMainImage == null) {
        break missingId;
      }

      id = R.id.native_title;
      TextView nativeTitle = ViewBindings.findChildViewById(rootView, id);
      if (nativeTitle == null) {
        break missingId;
      }

      id = R.id.relative_sign_container;
      RelativeLayout relativeSignContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeSignContainer == null) {
        break missingId;
      }

      // The root cast comes after all the lookups. A missing child is reported first, and a root
      // that is not a FrameLayout only then raises a ClassCastException.
      return new ItemAdMixBinding((FrameLayout) rootView, headlineLlItem, mixFlAd, nativeAdTvSign,
          nativeMainImage, nativeTitle, relativeSignContainer);
    }
    // For example, if the first five views are found but relative_sign_container is absent, id
    // holds R.id.relative_sign_container and the message ends in "id/relative_sign_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
