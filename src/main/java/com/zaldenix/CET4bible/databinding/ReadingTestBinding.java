/*
 * Holds typed references to the views of the reading_test layout: a RelativeLayout root and eleven
 * children, namely three ImageViews, four RelativeLayouts, three TextViews and a ViewPager.
 * inflate builds the tree and bind looks up each child by ID. A binding is returned only when all
 * eleven are present; otherwise bind throws with the first missing view's resource name.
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
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.CET4bible.R;

public final class ReadingTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An ImageView here, while the read layout binds the same R.id.button_back as a Button; each
   * binding types a field by its own layout, so the two cannot be swapped.
   */
  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView ivSection1;

  @NonNull
  public final ImageView ivSection2;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout rlSection;

  @NonNull
  public final RelativeLayout rlSection1;

  @NonNull
  public final RelativeLayout rlSection2;

  @NonNull
  public final TextView titleInfo;

  /**
   * IDs such as tv1, tv2 and r1 also appear in other layouts; since lookups are limited to this
   * root's tree, views with the same ID elsewhere are not picked up.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final ViewPager viewpagerReading;

  private ReadingTestBinding(@NonNull RelativeLayout rootView, @NonNull ImageView buttonBack,
      @NonNull ImageView ivSection1, @NonNull ImageView ivSection2, @NonNull RelativeLayout r1,
      @NonNull RelativeLayout rlSection, @NonNull RelativeLayout rlSection1,
      @NonNull RelativeLayout rlSection2, @NonNull TextView titleInfo, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull ViewPager viewpagerReading) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.ivSection1 = ivSection1;
    this.ivSection2 = ivSection2;
    this.r1 = r1;
    this.rlSection = rlSection;
    this.rlSection1 = rlSection1;
    this.rlSection2 = rlSection2;
    this.titleInfo = titleInfo;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.viewpagerReading = viewpagerReading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root; parent, when given,
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.reading_test, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingTestBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups run in field order and id is set before each, so after a break it holds the one
      // that failed; for example, a missing rl_section2 leaves the first six found and the message
      // names rl_section2.
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.iv_section1;
      ImageView ivSection1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSection1 == null) {
        break missingId;
      }

      id = R.id.iv_section2;
      ImageView ivSection2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSection2 == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.rl_section;
      RelativeLayout rlSection = ViewBindings.findChildViewById(rootView, id);
      if (rlSection == null) {
        break missingId;
      }

      id = R.id.rl_section1;
      RelativeLayout rlSection1 = ViewBindings.findChildViewById(rootView, id);
      if (rlSection1 == null) {
        break missingId;
      }

      id = R.id.rl_section2;
      RelativeLayout rlSection2 = ViewBindings.findChildViewById(rootView, id);
      if (rlSection2 == null) {
        break missingId;
      }

      id = R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.viewpager_reading;
      ViewPager viewpagerReading = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerReading == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the root must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new ReadingTestBinding((RelativeLayout) rootView, buttonBack, ivSection1, ivSection2,
          r1, rlSection, rlSection1, rlSection2, titleInfo, tv1, tv2, viewpagerReading);
    }
    // getResourceName gives the package:type/entry name of the failing ID; throwing
    // NullPointerException means callers never receive a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
