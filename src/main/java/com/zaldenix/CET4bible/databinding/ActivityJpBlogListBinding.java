/*
 * Binds the activity_jp_blog_list layout, rooted at a LinearLayout, to four child views: the
 * buttonBack ImageView, a ListView, the r1 RelativeLayout and the titleInfo TextView. inflate
 * creates the tree and calls bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivityJpBlogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final TextView titleInfo;

  private ActivityJpBlogListBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack,
      @NonNull ListView listview, @NonNull RelativeLayout r1, @NonNull TextView titleInfo) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.listview = listview;
    this.r1 = r1;
    this.titleInfo = titleInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJpBlogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJpBlogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root that bind expects; the
    // parent only lends layout params.
    View root = inflater.inflate(R.layout.activity_jp_blog_list, parent, false);
    // Requires a non-null parent when true; the view is then added exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJpBlogListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the throw, and id still holds the id that
    // failed.
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      // Casting to LinearLayout means bind accepts only the layout's root view; any other type
      // throws ClassCastException.
      return new ActivityJpBlogListBinding((LinearLayout) rootView, buttonBack, listview, r1,
          titleInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
