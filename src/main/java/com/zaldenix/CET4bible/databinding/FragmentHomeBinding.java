/*
 * Holds typed references to the views of the fragment_home layout so callers can reach them
 * without repeated lookups. Each inflate overload builds the view tree from that layout and hands
 * its root to bind. bind finds every required child by ID and passes them with the root to the
 * private constructor, but only if all thirty-seven are found. bind can also be called directly on
 * a root that was inflated elsewhere. Every field is final and set once, so a binding stays tied
 * to the one view tree it was built from.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.CET4bible.R;
import com.zaldenix.base.widget.MyViewPager;
import com.zaldenix.core.widget.SuperListView;

/**
 * A new instance can only come from bind, because the constructor is private.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chinese;

  @NonNull
  public final TextView english;

  @NonNull
  public final LinearLayout examLl;

  /**
   * Typed as MyViewPager, so bind returns the exam_vp view as that subclass; if the view in the
   * layout were of another type, the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final MyViewPager examVp;

  @NonNull
  public final TextView goTest;

  @NonNull
  public final TextView goWords;

  @NonNull
  public final ImageView iconExam;

  @NonNull
  public final ImageView iconExamDown;

  @NonNull
  public final ImageView iconListen;

  @NonNull
  public final ImageView iconListenDown;

  @NonNull
  public final ImageView ivFuction;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivTest;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final SuperListView listLive;

  @NonNull
  public final LinearLayout listenLl;

  @NonNull
  public final LinearLayout llPractice;

  @NonNull
  public final LinearLayout llTest;

  @NonNull
  public final LinearLayout llVocabulary;

  @NonNull
  public final RecyclerView newsRecycler;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final LinearLayout rlDay;

  @NonNull
  public final RelativeLayout rlMore;

  /**
   * rlMoreLive and rlMorelive differ only in letter case: the first is the RelativeLayout with ID
   * rl_more_live, the second the LinearLayout with ID rl_morelive, and both must exist for bind to
   * succeed.
   */
  @NonNull
  public final RelativeLayout rlMoreLive;

  @NonNull
  public final LinearLayout rlMorelive;

  @NonNull
  public final RelativeLayout rlTest;

  @NonNull
  public final NestedScrollView sv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPracticeTitle;

  @NonNull
  public final TextView tvTestDate;

  @NonNull
  public final TextView txtExam;

  @NonNull
  public final TextView txtListen;

  @NonNull
  public final ViewPager vp;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView chinese,
      @NonNull TextView english, @NonNull LinearLayout examLl, @NonNull MyViewPager examVp,
      @NonNull TextView goTest, @NonNull TextView goWords, @NonNull ImageView iconExam,
      @NonNull ImageView iconExamDown, @NonNull ImageView iconListen,
      @NonNull ImageView iconListenDown, @NonNull ImageView ivFuction, @NonNull ImageView ivMore,
      @NonNull ImageView ivTest, @NonNull ImageView ivVip, @NonNull SuperListView listLive,
      @NonNull LinearLayout listenLl, @NonNull LinearLayout llPractice,
      @NonNull LinearLayout llTest, @NonNull LinearLayout llVocabulary,
      @NonNull RecyclerView newsRecycler, @NonNull TextView playTitleInfo,
      @NonNull LinearLayout rlDay, @NonNull RelativeLayout rlMore,
      @NonNull RelativeLayout rlMoreLive, @NonNull LinearLayout rlMorelive,
      @NonNull RelativeLayout rlTest, @NonNull NestedScrollView sv, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
      @NonNull TextView tvDuration, @NonNull TextView tvPracticeTitle,
      @NonNull TextView tvTestDate, @NonNull TextView txtExam, @NonNull TextView txtListen,
      @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.chinese = chinese;
    this.english = english;
    this.examLl = examLl;
    this.examVp = examVp;
    this.goTest = goTest;
    this.goWords = goWords;
    this.iconExam = iconExam;
    this.iconExamDown = iconExamDown;
    this.iconListen = iconListen;
    this.iconListenDown = iconListenDown;
    this.ivFuction = ivFuction;
    this.ivMore = ivMore;
    this.ivTest = ivTest;
    this.ivVip = ivVip;
    this.listLive = listLive;
    this.listenLl = listenLl;
    this.llPractice = llPractice;
    this.llTest = llTest;
    this.llVocabulary = llVocabulary;
    this.newsRecycler = newsRecycler;
    this.playTitleInfo = playTitleInfo;
    this.rlDay = rlDay;
    this.rlMore = rlMore;
    this.rlMoreLive = rlMoreLive;
    this.rlMorelive = rlMorelive;
    this.rlTest = rlTest;
    this.sv = sv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvDuration = tvDuration;
    this.tvPracticeTitle = tvPracticeTitle;
    this.tvTestDate = tvTestDate;
    this.txtExam = txtExam;
    this.txtListen = txtListen;
    this.vp = vp;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from the attributes on the layout's
   * root element.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout's own root rather than the parent;
    // the parent is only used to build matching layout params for that root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching by hand keeps root pointing at the inflated view; passing true with a null parent
    // throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, the view has already been added to the parent.
    return bind(root);
  }

  /**
   * Checks the required views one at a time in a fixed order and stops at the first that is
   * absent, so the exception names only the first missing ID. When all are found, rootView is cast
   * to LinearLayout, and a root of another type throws ClassCastException.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed, for the error message below.
    int id;
    // Each break jumps past the return to the error path, so the code after this block runs only
    // when a lookup fails.
    missingId: {
      id = R.id.chinese;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when no view has the ID. Its result is cast to the declared type on assignment.
      // Example: if chinese and english are found but exam_ll is not, id is R.id.exam_ll when the
      // break runs, and the message names exam_ll.
      TextView chinese = ViewBindings.findChildViewById(rootView, id);
      if (chinese == null) {
        break missingId;
      }

      id = R.id.english;
      TextView english = ViewBindings.findChildViewById(rootView, id);
      if (english == null) {
        break missingId;
      }

      id = R.id.exam_ll;
      LinearLayout examLl = ViewBindings.findChildViewById(rootView, id);
      if (examLl == null) {
        break missingId;
      }

      id = R.id.exam_vp;
      MyViewPager examVp = ViewBindings.findChildViewById(rootView, id);
      if (examVp == null) {
        break missingId;
      }

      id = R.id.go_test;
      TextView goTest = ViewBindings.findChildViewById(rootView, id);
      if (goTest == null) {
        break missingId;
      }

      id = R.id.go_words;
      TextView goWords = ViewBindings.findChildViewById(rootView, id);
      if (goWords == null) {
        break missingId;
      }

      id = R.id.icon_exam;
      ImageView iconExam = ViewBindings.findChildViewById(rootView, id);
      if (iconExam == null) {
        break missingId;
      }

      id = R.id.icon_exam_down;
      ImageView iconExamDown = ViewBindings.findChildViewById(rootView, id);
      if (iconExamDown == null) {
        break missingId;
      }

      id = R.id.icon_listen;
      ImageView iconListen = ViewBindings.findChildViewById(rootView, id);
      if (iconListen == null) {
        break missingId;
      }

      id = R.id.icon_listen_down;
      ImageView iconListenDown = ViewBindings.findChildViewById(rootView, id);
      if (iconListenDown == null) {
        break missingId;
      }

      id = R.id.iv_fuction;
      ImageView ivFuction = ViewBindings.findChildViewById(rootView, id);
      if (ivFuction == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_test;
      ImageView ivTest = ViewBindings.findChildViewById(rootView, id);
      if (ivTest == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.list_live;
      SuperListView listLive = ViewBindings.findChildViewById(rootView, id);
      if (listLive == null) {
        break missingId;
      }

      id = R.id.listen_ll;
      LinearLayout listenLl = ViewBindings.findChildViewById(rootView, id);
      if (listenLl == null) {
        break missingId;
      }

      id = R.id.ll_practice;
      LinearLayout llPractice = ViewBindings.findChildViewById(rootView, id);
      if (llPractice == null) {
        break missingId;
      }

      id = R.id.ll_test;
      LinearLayout llTest = ViewBindings.findChildViewById(rootView, id);
      if (llTest == null) {
        break missingId;
      }

      id = R.id.ll_vocabulary;
      LinearLayout llVocabulary = ViewBindings.findChildViewById(rootView, id);
      if (llVocabulary == null) {
        break missingId;
      }

      id = R.id.newsRecycler;
      RecyclerView newsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (newsRecycler == null) {
        break missingId;
      }

      id = R.id.play_title_info;
      TextView playTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (playTitleInfo == null) {
        break missingId;
      }

      id = R.id.rl_day;
      LinearLayout rlDay = ViewBindings.findChildViewById(rootView, id);
      if (rlDay == null) {
        break missingId;
      }

      id = R.id.rl_more;
      RelativeLayout rlMore = ViewBindings.findChildViewById(rootView, id);
      if (rlMore == null) {
        break missingId;
      }

      id = R.id.rl_more_live;
      RelativeLayout rlMoreLive = ViewBindings.findChildViewById(rootView, id);
      if (rlMoreLive == null) {
        break missingId;
      }

      id = R.id.rl_morelive;
      LinearLayout rlMorelive = ViewBindings.findChildViewById(rootView, id);
      if (rlMorelive == null) {
        break missingId;
      }

      id = R.id.rl_test;
      RelativeLayout rlTest = ViewBindings.findChildViewById(rootView, id);
      if (rlTest == null) {
        break missingId;
      }

      id = R.id.sv;
      NestedScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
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

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_practice_title;
      TextView tvPracticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeTitle == null) {
        break missingId;
      }

      id = R.id.tv_testDate;
      TextView tvTestDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTestDate == null) {
        break missingId;
      }

      id = R.id.txt_exam;
      TextView txtExam = ViewBindings.findChildViewById(rootView, id);
      if (txtExam == null) {
        break missingId;
      }

      id = R.id.txt_listen;
      TextView txtListen = ViewBindings.findChildViewById(rootView, id);
      if (txtListen == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only when all thirty-seven lookups succeeded.
      return new FragmentHomeBinding((LinearLayout) rootView, chinese, english, examLl, examVp,
          goTest, goWords, iconExam, iconExamDown, iconListen, iconListenDown, ivFuction, ivMore,
          ivTest, ivVip, listLive, listenLl, llPractice, llTest, llVocabulary, newsRecycler,
          playTitleInfo, rlDay, rlMore, rlMoreLive, rlMorelive, rlTest, sv, tv1, tv2, tv3, tv4,
          tvDuration, tvPracticeTitle, tvTestDate, txtExam, txtListen, vp);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // is readable rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returning null, so bind never hands back a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
