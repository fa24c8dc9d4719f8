/*
 * Holds typed references to the views of the word-detail pass-through layout, so callers reach
 * widgets through fields instead of repeated ID lookups. Callers get an instance from inflate,
 * which inflates R.layout.activity_word_detail_pass_through and hands the root to bind, or they
 * call bind directly on a root they already inflated. bind looks up each required ID in a fixed
 * order and stops at the first one it cannot find, throwing a NullPointerException that names that
 * ID. Only when all of them are found does it build the binding through the private constructor.
 * The header under R.id.top is held as its own HeadViewBinding, and getRoot returns the
 * RelativeLayout that was passed to bind.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

/**
 * Instances cannot change once built: every field is final and set once in the private
 * constructor, which only bind calls, so an instance always has all of its views present.
 */
public final class ActivityWordDetailPassThroughBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot; bind fills it by casting the View it
   * receives to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbCollect;

  @NonNull
  public final FrameLayout flCollect;

  @NonNull
  public final ImageView imgLoading;

  @NonNull
  public final ImageView imgLowScore;

  @NonNull
  public final ImageView imgOriginal;

  @NonNull
  public final ImageView imgOwn;

  @NonNull
  public final ImageView imgSentence1Player;

  @NonNull
  public final ImageView imgSentence1Record;

  @NonNull
  public final ImageView imgSentence2Player;

  @NonNull
  public final ImageView imgSentence2Record;

  @NonNull
  public final ImageView imgSpeaker;

  @NonNull
  public final ImageView imgSwift;

  @NonNull
  public final ImageView imgWordPlayer;

  @NonNull
  public final ImageView imgWordRecord;

  /**
   * Typed Button despite the iv prefix it shares with the ImageView fields ivWave, ivWave1 and
   * ivWave2; ivNext below is a Button too.
   */
  @NonNull
  public final Button ivLast;

  @NonNull
  public final Button ivNext;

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
   * Typed RelativeLayout even though its name starts with ll like the LinearLayout fields; bind
   * looks it up with that type.
   */
  @NonNull
  public final RelativeLayout llRecordBg;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final LinearLayout llSen2;

  @NonNull
  public final LinearLayout llSingleSen;

  @NonNull
  public final LinearLayout llTwoSen;

  @NonNull
  public final RelativeLayout rlScore;

  @NonNull
  public final RelativeLayout rlSen1;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * Holds a HeadViewBinding, not a View: bind finds the view under R.id.top and passes it to
   * HeadViewBinding.bind, so header widgets are reached through this nested binding.
   */
  @NonNull
  public final HeadViewBinding top;

  @NonNull
  public final TextView txtEncourage;

  @NonNull
  public final TextView txtExplain;

  @NonNull
  public final TextView txtPosHint;

  @NonNull
  public final TextView txtPron;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtSentence;

  @NonNull
  public final TextView txtSentence1;

  @NonNull
  public final TextView txtSentence1Explain;

  @NonNull
  public final TextView txtSentence2;

  @NonNull
  public final TextView txtSentenceCh;

  @NonNull
  public final TextView txtSentencePron;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtWord;

  @NonNull
  public final TextView txtWordBelow;

  @NonNull
  public final TextView txtWordExplain;

  private ActivityWordDetailPassThroughBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbCollect, @NonNull FrameLayout flCollect, @NonNull ImageView imgLoading,
      @NonNull ImageView imgLowScore, @NonNull ImageView imgOriginal, @NonNull ImageView imgOwn,
      @NonNull ImageView imgSentence1Player, @NonNull ImageView imgSentence1Record,
      @NonNull ImageView imgSentence2Player, @NonNull ImageView imgSentence2Record,
      @NonNull ImageView imgSpeaker, @NonNull ImageView imgSwift, @NonNull ImageView imgWordPlayer,
      @NonNull ImageView imgWordRecord, @NonNull Button ivLast, @NonNull Button ivNext,
      @NonNull ImageView ivWave, @NonNull ImageView ivWave1, @NonNull ImageView ivWave2,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout llLoading, @NonNull LinearLayout llOwn,
      @NonNull LinearLayout llRecord, @NonNull RelativeLayout llRecordBg,
      @NonNull LinearLayout llScore, @NonNull LinearLayout llSen2,
      @NonNull LinearLayout llSingleSen, @NonNull LinearLayout llTwoSen,
      @NonNull RelativeLayout rlScore, @NonNull RelativeLayout rlSen1,
      @NonNull RelativeLayout rlTop, @NonNull HeadViewBinding top, @NonNull TextView txtEncourage,
      @NonNull TextView txtExplain, @NonNull TextView txtPosHint, @NonNull TextView txtPron,
      @NonNull TextView txtScore, @NonNull TextView txtSentence, @NonNull TextView txtSentence1,
      @NonNull TextView txtSentence1Explain, @NonNull TextView txtSentence2,
      @NonNull TextView txtSentenceCh, @NonNull TextView txtSentencePron,
      @NonNull TextView txtTitle, @NonNull TextView txtWord, @NonNull TextView txtWordBelow,
      @NonNull TextView txtWordExplain) {
    this.rootView = rootView;
    this.cbCollect = cbCollect;
    this.flCollect = flCollect;
    this.imgLoading = imgLoading;
    this.imgLowScore = imgLowScore;
    this.imgOriginal = imgOriginal;
    this.imgOwn = imgOwn;
    this.imgSentence1Player = imgSentence1Player;
    this.imgSentence1Record = imgSentence1Record;
    this.imgSentence2Player = imgSentence2Player;
    this.imgSentence2Record = imgSentence2Record;
    this.imgSpeaker = imgSpeaker;
    this.imgSwift = imgSwift;
    this.imgWordPlayer = imgWordPlayer;
    this.imgWordRecord = imgWordRecord;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.ivWave = ivWave;
    this.ivWave1 = ivWave1;
    this.ivWave2 = ivWave2;
    this.llLeft = llLeft;
    this.llLoading = llLoading;
    this.llOwn = llOwn;
    this.llRecord = llRecord;
    this.llRecordBg = llRecordBg;
    this.llScore = llScore;
    this.llSen2 = llSen2;
    this.llSingleSen = llSingleSen;
    this.llTwoSen = llTwoSen;
    this.rlScore = rlScore;
    this.rlSen1 = rlSen1;
    this.rlTop = rlTop;
    this.top = top;
    this.txtEncourage = txtEncourage;
    this.txtExplain = txtExplain;
    this.txtPosHint = txtPosHint;
    this.txtPron = txtPron;
    this.txtScore = txtScore;
    this.txtSentence = txtSentence;
    this.txtSentence1 = txtSentence1;
    this.txtSentence1Explain = txtSentence1Explain;
    this.txtSentence2 = txtSentence2;
    this.txtSentenceCh = txtSentenceCh;
    this.txtSentencePron = txtSentencePron;
    this.txtTitle = txtTitle;
    this.txtWord = txtWord;
    this.txtWordBelow = txtWordBelow;
    this.txtWordExplain = txtWordExplain;
  }

  /**
   * Returns the root stored at construction, the same object on every call, typed as
   * RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * until something adds it to one.
   */
  @NonNull
  public static ActivityWordDetailPassThroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires parent to be non-null when attachToParent is true, because parent.addView is then
   * called on it; a required view missing from the inflated layout surfaces as the
   * NullPointerException from bind.
   */
  @NonNull
  public static ActivityWordDetailPassThroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent; parent is still passed so the root's layout params are generated for that parent
    // type.
    View root = inflater.inflate(R.layout.activity_word_detail_pass_through, parent, false);
    // Attaching is done by hand after inflation, which keeps root pointing at the inflated view
    // that bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so if bind throws, the view has already been added
    // to parent.
    return bind(root);
  }

  /**
   * If every lookup succeeds but rootView is not a RelativeLayout, the cast at construction throws
   * ClassCastException instead of returning a binding.
   */
  @NonNull
  public static ActivityWordDetailPassThroughBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below it; the
    // block itself ends in a return, so the code after it runs only when a view is missing.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the ID that was not
      // found; the error message after the block depends on this order.
      id = R.id.cb_collect;
      CheckBox cbCollect = ViewBindings.findChildViewById(rootView, id);
      // The first null ends the search and later views are not looked up, so only one missing ID
      // is reported even if several are absent.
      if (cbCollect == null) {
        break missingId;
      }

      id = R.id.fl_collect;
      FrameLayout flCollect = ViewBindings.findChildViewById(rootView, id);
      if (flCollect == null) {
        break missingId;
      }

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

      id = R.id.img_sentence1_player;
      ImageView imgSentence1Player = ViewBindings.findChildViewById(rootView, id);
      if (imgSentence1Player == null) {
        break missingId;
      }

      id = R.id.img_sentence1_record;
      ImageView imgSentence1Record = ViewBindings.findChildViewById(rootView, id);
      if (imgSentence1Record == null) {
        break missingId;
      }

      id = R.id.img_sentence2_player;
      ImageView imgSentence2Player = ViewBindings.findChildViewById(rootView, id);
      if (imgSentence2Player == null) {
        break missingId;
      }

      id = R.id.img_sentence2_record;
      ImageView imgSentence2Record = ViewBindings.findChildViewById(rootView, id);
      if (imgSentence2Record == null) {
        break missingId;
      }

      id = R.id.img_speaker;
      ImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.img_swift;
      ImageView imgSwift = ViewBindings.findChildViewById(rootView, id);
      if (imgSwift == null) {
        break missingId;
      }

      id = R.id.img_word_player;
      ImageView imgWordPlayer = ViewBindings.findChildViewById(rootView, id);
      if (imgWordPlayer == null) {
        break missingId;
      }

      id = R.id.img_word_record;
      ImageView imgWordRecord = ViewBindings.findChildViewById(rootView, id);
      if (imgWordRecord == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared type chooses the cast; a view under
      // R.id.iv_last that is not a Button throws ClassCastException here instead of producing the
      // missing-view error.
      id = R.id.iv_last;
      Button ivLast = ViewBindings.findChildViewById(rootView, id);
      if (ivLast == null) {
        break missingId;
      }

      id = R.id.iv_next;
      Button ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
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
      RelativeLayout llRecordBg = ViewBindings.findChildViewById(rootView, id);
      if (llRecordBg == null) {
        break missingId;
      }

      id = R.id.ll_score;
      LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.ll_sen2;
      LinearLayout llSen2 = ViewBindings.findChildViewById(rootView, id);
      if (llSen2 == null) {
        break missingId;
      }

      id = R.id.ll_singleSen;
      LinearLayout llSingleSen = ViewBindings.findChildViewById(rootView, id);
      if (llSingleSen == null) {
        break missingId;
      }

      id = R.id.ll_twoSen;
      LinearLayout llTwoSen = ViewBindings.findChildViewById(rootView, id);
      if (llTwoSen == null) {
        break missingId;
      }

      id = R.id.rl_score;
      RelativeLayout rlScore = ViewBindings.findChildViewById(rootView, id);
      if (rlScore == null) {
        break missingId;
      }

      id = R.id.rl_sen1;
      RelativeLayout rlSen1 = ViewBindings.findChildViewById(rootView, id);
      if (rlSen1 == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // Kept as a plain View rather than a typed widget because it only serves as the root handed
      // to HeadViewBinding.bind.
      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // The header is bound in the middle of the sequence, so anything HeadViewBinding.bind throws
      // propagates before the txt_ views are checked.
      HeadViewBinding binding_top = HeadViewBinding.bind(top);

      id = R.id.txt_encourage;
      TextView txtEncourage = ViewBindings.findChildViewById(rootView, id);
      if (txtEncourage == null) {
        break missingId;
      }

      id = R.id.txt_explain;
      TextView txtExplain = ViewBindings.findChildViewById(rootView, id);
      if (txtExplain == null) {
        break missingId;
      }

      id = R.id.txt_pos_hint;
      TextView txtPosHint = ViewBindings.findChildViewById(rootView, id);
      if (txtPosHint == null) {
        break missingId;
      }

      id = R.id.txt_pron;
      TextView txtPron = ViewBindings.findChildViewById(rootView, id);
      if (txtPron == null) {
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

      id = R.id.txt_sentence1;
      TextView txtSentence1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSentence1 == null) {
        break missingId;
      }

      id = R.id.txt_sentence1_explain;
      TextView txtSentence1Explain = ViewBindings.findChildViewById(rootView, id);
      if (txtSentence1Explain == null) {
        break missingId;
      }

      id = R.id.txt_sentence2;
      TextView txtSentence2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSentence2 == null) {
        break missingId;
      }

      id = R.id.txt_sentence_ch;
      TextView txtSentenceCh = ViewBindings.findChildViewById(rootView, id);
      if (txtSentenceCh == null) {
        break missingId;
      }

      id = R.id.txt_sentence_pron;
      TextView txtSentencePron = ViewBindings.findChildViewById(rootView, id);
      if (txtSentencePron == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_word;
      TextView txtWord = ViewBindings.findChildViewById(rootView, id);
      if (txtWord == null) {
        break missingId;
      }

      id = R.id.txt_word_below;
      TextView txtWordBelow = ViewBindings.findChildViewById(rootView, id);
      if (txtWordBelow == null) {
        break missingId;
      }

      // Last of the required lookups; getting past it means every ID above was found.
      id = R.id.txt_word_explain;
      TextView txtWordExplain = ViewBindings.findChildViewById(rootView, id);
      if (txtWordExplain == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly, and binding_top, not
      // the raw top View, fills the top field.
      return new ActivityWordDetailPassThroughBinding((RelativeLayout) rootView, cbCollect,
          flCollect, imgLoading, imgLowScore, imgOriginal, imgOwn, imgSentence1Player,
          imgSentence1Record, imgSentence2Player, imgSentence2Record, imgSpeaker, imgSwift,
          imgWordPlayer, imgWordRecord, ivLast, ivNext, ivWave, ivWave1, ivWave2, llLeft, llLoading,
          llOwn, llRecord, llRecordBg, llScore, llSen2, llSingleSen, llTwoSen, rlScore, rlSen1,
          rlTop, binding_top, txtEncourage, txtExplain, txtPosHint, txtPron, txtScore, txtSentence,
          txtSentence1, txtSentence1Explain, txtSentence2, txtSentenceCh, txtSentencePron, txtTitle,
          txtWord, txtWordBelow, txtWordExplain);
    }
    // Turns the numeric ID left in id into a readable resource name of the form package:id/entry;
    // for example, a missing fl_collect leaves id at R.id.fl_collect, and the message ends with
    // id/fl_collect.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never yields a partial binding; callers that
    // can tolerate a missing view must catch this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
