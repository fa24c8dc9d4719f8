/*
 * Exposes the views of the layout_ad_banner layout: a LinearLayout root with two RelativeLayout
 * containers, a TextView and an ImageView. Both inflate overloads inflate the layout and call
 * bind. bind resolves the four ids in order and constructs the binding only when each one is
 * found; the first missing one is reported by resource name in a NullPointerException.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class LayoutAdBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires both RelativeLayout fields, so a layout that drops either one makes bind throw
   * even if a caller uses only the other.
   */
  @NonNull
  public final RelativeLayout adMiaozeParent;

  @NonNull
  public final TextView close;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final RelativeLayout youdaoAd;

  private LayoutAdBannerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout adMiaozeParent, @NonNull TextView close,
      @NonNull ImageView photoImage, @NonNull RelativeLayout youdaoAd) {
    this.rootView = rootView;
    this.adMiaozeParent = adMiaozeParent;
    this.close = close;
    this.photoImage = photoImage;
    this.youdaoAd = youdaoAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind always receives the item root itself; if
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run as the first RelativeLayout, close, photoImage, then the second RelativeLayout.
    // For example, when photoImage is absent, two lookups succeed and the message names
    // photoImage.
    missingId: {
      id = R.id.adMiaozeParent;
      RelativeLayout adMiaozeParent = ViewBindings.findChildViewById(rootView, id);
      if (adMiaozeParent == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.youdao_ad;
      RelativeLayout youdaoAd = ViewBindings.findChildViewById(rootView, id);
      if (youdaoAd == null) {
        break missingId;
      }

      return new LayoutAdBannerBinding((LinearLayout) rootView, adMiaozeParent, close, photoImage,
          youdaoAd);
    }
    // id still holds the failed lookup's id here, so getResourceName yields the package:id/name
    // string that is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
