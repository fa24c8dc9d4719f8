/*
 * Holds typed references into the native_ad_row layout: a RelativeLayout root with a main
 * ImageView, a title TextView and a nested RelativeLayout. Each inflate path ends in bind. bind
 * resolves the three children in a fixed order and either returns an instance holding all of them
 * or throws, naming the first id it could not find.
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

public final class NativeAdRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView nativeMainImage;

  @NonNull
  public final TextView nativeTitle;

  @NonNull
  public final RelativeLayout rlMainImage;

  /**
   * Private, so every instance is built by bind with all three children already found.
   */
  private NativeAdRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView nativeMainImage,
      @NonNull TextView nativeTitle, @NonNull RelativeLayout rlMainImage) {
    this.rootView = rootView;
    this.nativeMainImage = nativeMainImage;
    this.nativeTitle = nativeTitle;
    this.rlMainImage = rlMainImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attach false gives the root LayoutParams suited to the parent while
    // returning the row root itself. If the caller also asks to attach, addView puts it under
    // parent.
    View root = inflater.inflate(R.layout.native_ad_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order image, title, wrapper decides the reported id. For example, if only
    // native_title is absent, the image lookup passes and the break carries native_title's id.
    missingId: {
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

      id = R.id.rl_main_image;
      RelativeLayout rlMainImage = ViewBindings.findChildViewById(rootView, id);
      if (rlMainImage == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout for this cast to succeed.
      return new NativeAdRowBinding((RelativeLayout) rootView, nativeMainImage, nativeTitle,
          rlMainImage);
    }
    // Converts the failing id to its resource name so the message reads as a view name rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
