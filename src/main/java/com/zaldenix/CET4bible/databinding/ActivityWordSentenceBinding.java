/*
 * Binds an inflated activity_word_sentence layout to an object with one typed final field for each
 * of its nineteen required child views, plus the LinearLayout root. inflate builds the view tree
 * and passes it to bind; bind looks up each id in a fixed order and calls the private constructor
 * only after all nineteen are found. The first id not found stops the lookup and is reported by
 * resource name in a NullPointerException, so a bad layout fails at binding time. Callers reach
 * the views through the public fields and getRoot.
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

public final class ActivityWordSentenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLoading;

  @NonNull
  public final ImageView imgLowScore;

  @NonNull
  public final ImageView imgOriginal;

  @NonNull
  public final ImageView imgOwn;

  @NonNull
  public final ImageView ivWave;

  @NonNull
  public final ImageView ivWave1;

  @NonNull
  public final ImageView ivWave2;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llOwn;

  @NonNull
  public final LinearLayout llRecord;

  /**
   * Typed as a RelativeLayout even though its name carries the ll prefix of the LinearLayout
   * fields; the type must match the view that ll_record_bg names in the layout.
   */
  @NonNull
  public final RelativeLayout llRecordBg;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final RelativeLayout rlScore;

  @NonNull
  public final TextView txtEncourage;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtSentence;

  @NonNull
  public final TextView txtSentenceCh;

  @NonNull
  public final TextView txtSentencePron;

  /**
   * Seven ImageView parameters sit side by side, and runs of LinearLayout and TextView ones
   * follow, so swapping two of the same type in the call from bind still compiles; the order there
   * must match the order here.
   */
  private ActivityWordSentenceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgLoading, @NonNull ImageView imgLowScore, @NonNull ImageView imgOriginal,
      @NonNull ImageView imgOwn, @NonNull ImageView ivWave, @NonNull ImageView ivWave1,
      @NonNull ImageView ivWave2, @NonNull LinearLayout llLeft, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llOwn, @NonNull LinearLayout llRecord,
      @NonNull RelativeLayout llRecordBg, @NonNull LinearLayout llScore,
      @NonNull RelativeLayout rlScore, @NonNull TextView txtEncourage, @NonNull TextView txtScore,
      @NonNull TextView txtSentence, @NonNull TextView txtSentenceCh,
      @NonNull TextView txtSentencePron) {
    this.rootView = rootView;
    this.imgLoading = imgLoading;
    this.imgLowScore = imgLowScore;
    this.imgOriginal = imgOriginal;
    this.imgOwn = imgOwn;
    this.ivWave = ivWave;
    this.ivWave1 = ivWave1;
    this.ivWave2 = ivWave2;
    this.llLeft = llLeft;
    this.llLoading = llLoading;
    this.llOwn = llOwn;
    this.llRecord = llRecord;
    this.llRecordBg = llRecordBg;
    this.llScore = llScore;
    this.rlScore = rlScore;
    this.txtEncourage = txtEncourage;
    this.txtScore = txtScore;
    this.txtSentence = txtSentence;
    this.txtSentenceCh = txtSentenceCh;
    this.txtSentencePron = txtSentencePron;
  }

  /**
   * The return type is narrowed from View to LinearLayout, which matches the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while false defers attaching; the addView below does it
    // only on request, and a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_word_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordSentenceBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before every lookup, so whenever the block is left by a break, id names the
    // view that was not found; a view found earlier in the order is never the one reported.
    missingId: {
      id = R.id.img_loading;
      ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = R.id.img_low_score;
      ImageView imgLowScore = ViewBindings.findChildViewById(rootView, id);
      if (imgLowScore == null) {
        break missingId;
      }

      id = R.id.img_original;
      ImageView imgOriginal = ViewBindings.findChildViewById(rootView, id);
      if (imgOriginal == null) {
        break missingId;
      }

      id = R.id.img_own;
      ImageView imgOwn = ViewBindings.findChildViewById(rootView, id);
      if (imgOwn == null) {
        break missingId;
      }

      id = R.id.iv_wave;
      ImageView ivWave = ViewBindings.findChildViewById(rootView, id);
      if (ivWave == null) {
        break missingId;
      }

      id = R.id.iv_wave_1;
      ImageView ivWave1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWave1 == null) {
        break missingId;
      }

      id = R.id.iv_wave_2;
      ImageView ivWave2 = ViewBindings.findChildViewById(rootView, id);
      if (ivWave2 == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_own;
      LinearLayout llOwn = ViewBindings.findChildViewById(rootView, id);
      if (llOwn == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.ll_record_bg;
      // findChildViewById is generic, so the cast to RelativeLayout happens at this assignment; if
      // ll_record_bg names a view of another type, it throws ClassCastException rather than
      // breaking out.
      RelativeLayout llRecordBg = ViewBindings.findChildViewById(rootView, id);
      if (llRecordBg == null) {
        break missingId;
      }

      id = R.id.ll_score;
      LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.rl_score;
      RelativeLayout rlScore = ViewBindings.findChildViewById(rootView, id);
      if (rlScore == null) {
        break missingId;
      }

      id = R.id.txt_encourage;
      TextView txtEncourage = ViewBindings.findChildViewById(rootView, id);
      if (txtEncourage == null) {
        break missingId;
      }

      id = R.id.txt_score;
      TextView txtScore = ViewBindings.findChildViewById(rootView, id);
      if (txtScore == null) {
        break missingId;
      }

      id = R.id.txt_sentence;
      TextView txtSentence = ViewBindings.findChildViewById(rootView, id);
      if (txtSentence == null) {
        break missingId;
      }

      id = R.id.txt_sentence_ch;
      TextView txtSentenceCh = ViewBindings.findChildViewById(rootView, id);
      if (txtSentenceCh == null) {
        break missingId;
      }

      // This is the last required child; only when it too is non-null does control reach the
      // return below.
      id = R.id.txt_sentence_pron;
      TextView txtSentencePron = ViewBindings.findChildViewById(rootView, id);
      if (txtSentencePron == null) {
        break missingId;
      }

      // The root passed to bind is cast to LinearLayout, so binding a tree whose root is another
      // type throws ClassCastException here, after all lookups have succeeded.
      return new ActivityWordSentenceBinding((LinearLayout) rootView, imgLoading, imgLowScore,
          imgOriginal, imgOwn, ivWave, ivWave1, ivWave2, llLeft, llLoading, llOwn, llRecord,
          llRecordBg, llScore, rlScore, txtEncourage, txtScore, txtSentence, txtSentenceCh,
          txtSentencePron);
    }
    // Reached only by a break; the NullPointerException carries the resource name of the first id
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
