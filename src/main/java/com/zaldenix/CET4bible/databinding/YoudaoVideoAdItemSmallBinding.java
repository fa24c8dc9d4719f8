/*
 * Holds typed references to the children of a small video ad row: a LinearLayout root with an
 * inner LinearLayout, a YoudaoListMediaView and two text views for the ad's title and content. The
 * inflate overloads load the layout and delegate to bind. bind looks up the four children in order
 * and either builds the holder through the private constructor or throws a NullPointerException
 * naming the first id it could not find.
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
import com.youdao.sdk.listvideo.YoudaoListMediaView;

public final class YoudaoVideoAdItemSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final YoudaoListMediaView mediaView;

  @NonNull
  public final TextView nativeContent;

  @NonNull
  public final TextView nativeTitle;

  private YoudaoVideoAdItemSmallBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll,
      @NonNull YoudaoListMediaView mediaView, @NonNull TextView nativeContent,
      @NonNull TextView nativeTitle) {
    this.rootView = rootView;
    this.ll = ll;
    this.mediaView = mediaView;
    this.nativeContent = nativeContent;
    this.nativeTitle = nativeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoudaoVideoAdItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YoudaoVideoAdItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout params here. The root is attached by addView
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.youdao_video_ad_item_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoudaoVideoAdItemSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id searched last, so after a break it names the view that was absent.
    missingId: {
      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.mediaView;
      YoudaoListMediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.native_content;
      TextView nativeContent = ViewBindings.findChildViewById(rootView, id);
      if (nativeContent == null) {
        break missingId;
      }

      id = R.id.native_title;
      TextView nativeTitle = ViewBindings.findChildViewById(rootView, id);
      if (nativeTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type fails with
      // ClassCastException once all four children are found.
      return new YoudaoVideoAdItemSmallBinding((LinearLayout) rootView, ll, mediaView,
          nativeContent, nativeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
