/*
 * Binds the section_c layout. bind fetches fifteen required child views by id, including three
 * TabText widgets, and the private constructor stores them with the root RelativeLayout in final
 * fields. Either inflate overload ends in bind, so a returned binding never lacks a view. The
 * first absent id in lookup order causes a NullPointerException that names it.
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

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.TabText;

public final class SectionCBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allTime;

  @NonNull
  public final ImageView buttonBack;

  /**
   * findChildViewById's result is cast by inference to TabText, so a view with id comment of
   * another class throws ClassCastException inside bind.
   */
  @NonNull
  public final TabText comment;

  @NonNull
  public final TextView curTime;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TabText original;

  @NonNull
  public final Button pause;

  @NonNull
  public final LinearLayout playControl;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout tab;

  @NonNull
  public final TabText test;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private: only bind calls it, and only after null-checking every argument.
   */
  private SectionCBinding(@NonNull RelativeLayout rootView, @NonNull TextView allTime,
      @NonNull ImageView buttonBack, @NonNull TabText comment, @NonNull TextView curTime,
      @NonNull ImageView ivMore, @NonNull TabText original, @NonNull Button pause,
      @NonNull LinearLayout playControl, @NonNull TextView playTitleInfo,
      @NonNull RelativeLayout r1, @NonNull SeekBar seekBar, @NonNull LinearLayout tab,
      @NonNull TabText test, @NonNull TextView tvSpeed, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.allTime = allTime;
    this.buttonBack = buttonBack;
    this.comment = comment;
    this.curTime = curTime;
    this.ivMore = ivMore;
    this.original = original;
    this.pause = pause;
    this.playControl = playControl;
    this.playTitleInfo = playTitleInfo;
    this.r1 = r1;
    this.seekBar = seekBar;
    this.tab = tab;
    this.test = test;
    this.tvSpeed = tvSpeed;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root comes back detached and without container layout params.
   */
  @NonNull
  public static SectionCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout root for bind,
    // and the parent only shapes its layout params. addView then attaches the root on request,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.section_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of section_c; every lookup searches its descendants,
   * never rootView itself.
   */
  @NonNull
  public static SectionCBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out to the throw below, with id still set to the failing entry. Later
    // views in the order are not checked, so only one missing id is reported per call even if
    // several are absent.
    missingId: {
      id = R.id.all_time;
      TextView allTime = ViewBindings.findChildViewById(rootView, id);
      if (allTime == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.comment;
      TabText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.cur_time;
      TextView curTime = ViewBindings.findChildViewById(rootView, id);
      if (curTime == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.original;
      TabText original = ViewBindings.findChildViewById(rootView, id);
      if (original == null) {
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

      id = R.id.tab;
      LinearLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.test;
      TabText test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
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

      // Runs only after all fifteen views were found; the cast fails with ClassCastException for a
      // root that is not a RelativeLayout.
      return new SectionCBinding((RelativeLayout) rootView, allTime, buttonBack, comment, curTime,
          ivMore, original, pause, playControl, playTitleInfo, r1, seekBar, tab, test, tvSpeed,
          viewpager);
    }
    // Builds a message such as "Missing required view with ID: <package>:id/tab" from the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
