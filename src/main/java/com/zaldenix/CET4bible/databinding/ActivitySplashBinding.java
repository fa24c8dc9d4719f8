/*
 * Binds the splash layout, whose FrameLayout root is also exposed as splashFl, along with an ad
 * container, an ad image and a jump text view. bind reuses the root instead of searching for it,
 * then looks up the three children by ID. It throws a NullPointerException naming the first child
 * that is missing.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView: bind fills both fields from the one cast root.
   */
  @NonNull
  public final FrameLayout splashFl;

  @NonNull
  public final FrameLayout splashFlAd;

  @NonNull
  public final ImageView splashIvAd;

  @NonNull
  public final TextView splashTvJump;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout splashFl,
      @NonNull FrameLayout splashFlAd, @NonNull ImageView splashIvAd,
      @NonNull TextView splashTvJump) {
    this.rootView = rootView;
    this.splashFl = splashFl;
    this.splashFlAd = splashFlAd;
    this.splashIvAd = splashIvAd;
    this.splashTvJump = splashTvJump;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the FrameLayout root itself, which bind casts.
    // Attaching is left to the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is taken directly because findChildViewById searches only below the root, so
      // looking up the root's own ID would not find it.
      FrameLayout splashFl = (FrameLayout) rootView;

      // Only the three descendants are checked, in this order, and each stores its ID in id first
      // for the error path.
      id = R.id.splash_fl_ad;
      FrameLayout splashFlAd = ViewBindings.findChildViewById(rootView, id);
      if (splashFlAd == null) {
        break missingId;
      }

      id = R.id.splash_iv_ad;
      ImageView splashIvAd = ViewBindings.findChildViewById(rootView, id);
      if (splashIvAd == null) {
        break missingId;
      }

      id = R.id.splash_tv_jump;
      TextView splashTvJump = ViewBindings.findChildViewById(rootView, id);
      if (splashTvJump == null) {
        break missingId;
      }

      // The root is cast twice here, so rootView and splashFl refer to the same view.
      return new ActivitySplashBinding((FrameLayout) rootView, splashFl, splashFlAd, splashIvAd,
          splashTvJump);
    }
    // Example: if splash_iv_ad is missing, the ad container lookup has already passed, id holds
    // R.id.splash_iv_ad, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
