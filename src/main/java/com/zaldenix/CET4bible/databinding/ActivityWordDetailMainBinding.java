/*
 * Gives typed access to the twenty-five named children of the activity_word_detail_main layout
 * under a RelativeLayout root: twelve TextViews, six ImageViews, three LinearLayouts, two
 * RelativeLayouts, a CheckBox and a Toolbar. inflate creates the view tree and passes its root to
 * bind. bind resolves each child by ID in the declared order and only then calls the private
 * constructor. The first absent ID ends bind with a NullPointerException naming that resource, so
 * any instance a caller holds has every field set.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivityWordDetailMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the RelativeLayout that bind cast, and every other field's view was
   * found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite the suffix, this is declared and looked up as a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout bottomLl;

  @NonNull
  public final CheckBox cbCollect;

  @NonNull
  public final TextView clickRecordHint;

  @NonNull
  public final ImageView imgLowScore;

  @NonNull
  public final ImageView imgOriginal;

  @NonNull
  public final ImageView imgOwn;

  @NonNull
  public final ImageView imgRecord;

  @NonNull
  public final ImageView imgSpeaker;

  @NonNull
  public final ImageView imgSwift;

  /**
   * ivLast and ivNext are declared and looked up as TextView, so only TextView methods apply to
   * them, whatever the prefix suggests.
   */
  @NonNull
  public final TextView ivLast;

  @NonNull
  public final TextView ivNext;

  @NonNull
  public final LinearLayout llOwn;

  @NonNull
  public final LinearLayout llRecordBg;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * The androidx Toolbar view itself, found directly by ID rather than wrapped in a separate
   * binding object.
   */
  @NonNull
  public final Toolbar toolbar;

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
  public final TextView txtSentenceCh;

  @NonNull
  public final TextView txtSentencePron;

  @NonNull
  public final TextView txtWord;

  /**
   * Private and called from a single place, the end of bind. The argument order must stay in step
   * with that call, because many parameters share a type and a swap would still compile.
   */
  private ActivityWordDetailMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLl, @NonNull CheckBox cbCollect,
      @NonNull TextView clickRecordHint, @NonNull ImageView imgLowScore,
      @NonNull ImageView imgOriginal, @NonNull ImageView imgOwn, @NonNull ImageView imgRecord,
      @NonNull ImageView imgSpeaker, @NonNull ImageView imgSwift, @NonNull TextView ivLast,
      @NonNull TextView ivNext, @NonNull LinearLayout llOwn, @NonNull LinearLayout llRecordBg,
      @NonNull LinearLayout llScore, @NonNull RelativeLayout rlTop, @NonNull Toolbar toolbar,
      @NonNull TextView txtEncourage, @NonNull TextView txtExplain, @NonNull TextView txtPosHint,
      @NonNull TextView txtPron, @NonNull TextView txtScore, @NonNull TextView txtSentence,
      @NonNull TextView txtSentenceCh, @NonNull TextView txtSentencePron,
      @NonNull TextView txtWord) {
    this.rootView = rootView;
    this.bottomLl = bottomLl;
    this.cbCollect = cbCollect;
    this.clickRecordHint = clickRecordHint;
    this.imgLowScore = imgLowScore;
    this.imgOriginal = imgOriginal;
    this.imgOwn = imgOwn;
    this.imgRecord = imgRecord;
    this.imgSpeaker = imgSpeaker;
    this.imgSwift = imgSwift;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.llOwn = llOwn;
    this.llRecordBg = llRecordBg;
    this.llScore = llScore;
    this.rlTop = rlTop;
    this.toolbar = toolbar;
    this.txtEncourage = txtEncourage;
    this.txtExplain = txtExplain;
    this.txtPosHint = txtPosHint;
    this.txtPron = txtPron;
    this.txtScore = txtScore;
    this.txtSentence = txtSentence;
    this.txtSentenceCh = txtSentenceCh;
    this.txtSentencePron = txtSentencePron;
    this.txtWord = txtWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so this
   * form suits callers that attach the root themselves.
   */
  @NonNull
  public static ActivityWordDetailMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordDetailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the RelativeLayout root rather than the parent. Attaching happens
    // only through the explicit addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.activity_word_detail_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordDetailMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step writes its ID into id before the lookup, so a break leaves id naming the first of
    // the twenty-five that was not found.
    missingId: {
      // Lookups run in this fixed order, so a missing view is detected only after all earlier ones
      // have been found.
      id = R.id.bottom_ll;
      RelativeLayout bottomLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomLl == null) {
        break missingId;
      }

      id = R.id.cb_collect;
      CheckBox cbCollect = ViewBindings.findChildViewById(rootView, id);
      if (cbCollect == null) {
        break missingId;
      }

      id = R.id.click_record_hint;
      TextView clickRecordHint = ViewBindings.findChildViewById(rootView, id);
      if (clickRecordHint == null) {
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

      id = R.id.img_record;
      ImageView imgRecord = ViewBindings.findChildViewById(rootView, id);
      if (imgRecord == null) {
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

      // findChildViewById is generic, so if iv_last names a view that is not a TextView, this
      // assignment throws ClassCastException instead of taking the missing-view path.
      id = R.id.iv_last;
      TextView ivLast = ViewBindings.findChildViewById(rootView, id);
      if (ivLast == null) {
        break missingId;
      }

      id = R.id.iv_next;
      TextView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ll_own;
      LinearLayout llOwn = ViewBindings.findChildViewById(rootView, id);
      if (llOwn == null) {
        break missingId;
      }

      id = R.id.ll_record_bg;
      LinearLayout llRecordBg = ViewBindings.findChildViewById(rootView, id);
      if (llRecordBg == null) {
        break missingId;
      }

      id = R.id.ll_score;
      LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // Found as a direct descendant of the root; a view with this ID of another class would fail
      // the Toolbar cast on assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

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

      // The last lookup. Passing it means all twenty-five children were found.
      id = R.id.txt_word;
      TextView txtWord = ViewBindings.findChildViewById(rootView, id);
      if (txtWord == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; if not, this cast throws after every child lookup has
      // already succeeded.
      return new ActivityWordDetailMainBinding((RelativeLayout) rootView, bottomLl, cbCollect,
          clickRecordHint, imgLowScore, imgOriginal, imgOwn, imgRecord, imgSpeaker, imgSwift,
          ivLast, ivNext, llOwn, llRecordBg, llScore, rlTop, toolbar, txtEncourage, txtExplain,
          txtPosHint, txtPron, txtScore, txtSentence, txtSentenceCh, txtSentencePron, txtWord);
    }
    // Example: if txt_score is absent, the twenty lookups from bottom_ll to txt_pron pass and id
    // stays R.id.txt_score. The four later IDs are never checked, and the message ends with
    // txt_score's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
