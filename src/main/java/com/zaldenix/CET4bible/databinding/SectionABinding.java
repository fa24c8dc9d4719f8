/*
 * Wraps an inflated section_a layout in an object whose final fields hold nineteen required child
 * views plus the root RelativeLayout, so callers reach each view through a typed field. Both
 * inflate overloads end in bind, which looks up every view by id in a fixed order and only then
 * calls the private constructor. A binding therefore exists only when every view is present. A
 * missing view makes bind throw NullPointerException naming the first absent id, and a root that
 * is not a RelativeLayout fails the cast in bind.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaldenix.CET4bible.R;

public final class SectionABinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and is non-null, because bind
   * throws before construction if any lookup fails.
   */
  @NonNull
  public final TextView allTime;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final TextView curTime;

  @NonNull
  public final RelativeLayout cut;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView next;

  @NonNull
  public final Button pause;

  @NonNull
  public final LinearLayout playControl;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final TextView preview;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvAb;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private, so bind is the only way to build an instance; it stores views that bind has already
   * null-checked.
   */
  private SectionABinding(@NonNull RelativeLayout rootView, @NonNull TextView allTime,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout bottom,
      @NonNull ImageView buttonBack, @NonNull TextView curTime, @NonNull RelativeLayout cut,
      @NonNull ImageView ivMore, @NonNull TextView next, @NonNull Button pause,
      @NonNull LinearLayout playControl, @NonNull TextView playTitleInfo,
      @NonNull TextView preview, @NonNull RelativeLayout r1, @NonNull SeekBar seekBar,
      @NonNull TextView submit, @NonNull TabLayout tabLayout, @NonNull TextView tvAb,
      @NonNull TextView tvSpeed, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.allTime = allTime;
    this.appBarLayout = appBarLayout;
    this.bottom = bottom;
    this.buttonBack = buttonBack;
    this.curTime = curTime;
    this.cut = cut;
    this.ivMore = ivMore;
    this.next = next;
    this.pause = pause;
    this.playControl = playControl;
    this.playTitleInfo = playTitleInfo;
    this.preview = preview;
    this.r1 = r1;
    this.seekBar = seekBar;
    this.submit = submit;
    this.tabLayout = tabLayout;
    this.tvAb = tvAb;
    this.tvSpeed = tvSpeed;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the inflater builds no container layout params for the root and leaves it detached,
   * so the caller must add getRoot to a hierarchy.
   */
  @NonNull
  public static SectionABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from its
    // layout_ attributes. attachToRoot stays false so inflate returns the layout root, not the
    // parent, for bind; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.section_a, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that contains all nineteen ids. findChildViewById searches
   * only below rootView, so an id carried by rootView itself would not be found.
   */
  @NonNull
  public static SectionABinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // A failed lookup jumps past the constructor call to the throw; the block can only exit
    // normally by returning. Lookups run in this order, so when several views are missing only the
    // first is reported, e.g. all_time before appBarLayout.
    missingId: {
      id = R.id.all_time;
      TextView allTime = ViewBindings.findChildViewById(rootView, id);
      if (allTime == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.cur_time;
      TextView curTime = ViewBindings.findChildViewById(rootView, id);
      if (curTime == null) {
        break missingId;
      }

      id = R.id.cut;
      RelativeLayout cut = ViewBindings.findChildViewById(rootView, id);
      if (cut == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pause;
      Button pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.play_control;
      LinearLayout playControl = ViewBindings.findChildViewById(rootView, id);
      if (playControl == null) {
        break missingId;
      }

      id = R.id.play_title_info;
      TextView playTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (playTitleInfo == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_ab;
      TextView tvAb = ViewBindings.findChildViewById(rootView, id);
      if (tvAb == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new SectionABinding((RelativeLayout) rootView, allTime, appBarLayout, bottom,
          buttonBack, curTime, cut, ivMore, next, pause, playControl, playTitleInfo, preview, r1,
          seekBar, submit, tabLayout, tvAb, tvSpeed, viewpager);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into
    // package:id/name form, so a missing cur_time gives a message ending in id/cur_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
