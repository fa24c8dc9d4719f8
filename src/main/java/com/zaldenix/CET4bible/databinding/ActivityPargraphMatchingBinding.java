/*
 * Binds the activity_pargraph_matching layout to seven typed child views under a CoordinatorLayout
 * root. These include a CheckBox, a RecyclerView and a ViewPager. The inflate overloads create the
 * view tree and call bind. bind looks up each child by id in a fixed order and constructs the
 * binding only when all seven are found. The first child that cannot be found triggers a
 * NullPointerException carrying that child's resource name.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.CET4bible.R;

public final class ActivityPargraphMatchingBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as CoordinatorLayout, so the layout's root must stay a
   * CoordinatorLayout for the cast in bind to hold.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final CheckBox cbFavorite;

  @NonNull
  public final RelativeLayout desc;

  @NonNull
  public final ImageView header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleInfo;

  @NonNull
  public final ViewPager viewpager;

  private ActivityPargraphMatchingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView buttonBack, @NonNull CheckBox cbFavorite, @NonNull RelativeLayout desc,
      @NonNull ImageView header, @NonNull RecyclerView recyclerView, @NonNull TextView titleInfo,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.cbFavorite = cbFavorite;
    this.desc = desc;
    this.header = header;
    this.recyclerView = recyclerView;
    this.titleInfo = titleInfo;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPargraphMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached until the
    // caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPargraphMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so inflate returns the layout root that bind
    // requires and the view is added only once.
    View root = inflater.inflate(R.layout.activity_pargraph_matching, parent, false);
    // A true flag with a null parent makes addView run on null and throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPargraphMatchingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks straight to the throw after this block, so the later lookups are
    // skipped and id names the missing view.
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.cb_favorite;
      CheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout; bind given a view of another type throws
      // ClassCastException. The argument order must match the constructor, and the two ImageViews
      // would compile even if swapped.
      return new ActivityPargraphMatchingBinding((CoordinatorLayout) rootView, buttonBack, cbFavorite,
          desc, header, recyclerView, titleInfo, viewpager);
    }
    // Turns the failed id into its full name, e.g. a missing viewpager gives a name of the form
    // package:id/viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
