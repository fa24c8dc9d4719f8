/*
 * Wraps the write_content layout: a LinearLayout root holding an AppBarLayout and TabLayout from
 * the Material library, an androidx ViewPager, a favourite CheckBox, a back ImageView, a
 * RelativeLayout and a title TextView. Both inflate methods pass the inflated tree to bind, which
 * resolves all seven children by ID in a fixed order and constructs the binding only when every
 * one is present. Any absent child ends binding with a NullPointerException that names the first
 * missing ID, so a returned instance always has all fields non-null.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaldenix.CET4bible.R;

public final class WriteContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final CheckBox cbFavorite;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleInfo;

  @NonNull
  public final ViewPager viewpager;

  private WriteContentBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView buttonBack, @NonNull CheckBox cbFavorite, @NonNull RelativeLayout r1,
      @NonNull TabLayout tabLayout, @NonNull TextView titleInfo, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonBack = buttonBack;
    this.cbFavorite = cbFavorite;
    this.r1 = r1;
    this.tabLayout = tabLayout;
    this.titleInfo = titleInfo;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout's own root comes back for bind; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.write_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteContentBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup; after a break it is the first missing view, for instance
    // R.id.tabLayout when that view is absent, since title_info and viewpager are then skipped.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.cb_favorite;
      // Typed as CheckBox, so the view with ID cb_favorite must be a CheckBox or subclass,
      // otherwise the assignment throws ClassCastException.
      CheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // Bound as the androidx ViewPager class, so a layout view of another pager class with this
      // ID fails the cast on assignment.
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Argument order must match the constructor's positional parameters; the cast requires a
      // LinearLayout root.
      return new WriteContentBinding((LinearLayout) rootView, appBarLayout, buttonBack, cbFavorite,
          r1, tabLayout, titleInfo, viewpager);
    }
    // The missing ID's resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
