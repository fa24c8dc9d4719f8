/*
 * Holds typed references to the views of the ques_fragment layout: a RelativeLayout root and 23
 * children, made up of ImageViews, a CheckBox, RelativeLayouts and TextViews. inflate builds the
 * view tree from the layout resource and passes its root to bind. bind finds every child by ID and
 * only then calls the private constructor. If any child is absent, bind stops at the first one and
 * throws with that view's resource name, so a binding object either has every field set or is
 * never created. The fields are final and set once, so they keep pointing at the views found at
 * bind time.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class QuesFragmentBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout and exposed only through getRoot; after the
   * one-argument inflate, this is the view a caller must add to a window or container.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field here, never null once constructed, because bind breaks out before the
   * constructor whenever a lookup returns null.
   */
  @NonNull
  public final ImageView answeraDefault;

  @NonNull
  public final ImageView answerbDefault;

  @NonNull
  public final ImageView answercDefault;

  @NonNull
  public final ImageView answerdDefault;

  /**
   * The binding only stores the view; the checked state lives in the CheckBox, so reading
   * cbFavorite.isChecked() always gives the view's current state.
   */
  @NonNull
  public final CheckBox cbFavorite;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rlAnswera;

  @NonNull
  public final RelativeLayout rlAnswerb;

  @NonNull
  public final RelativeLayout rlAnswerc;

  @NonNull
  public final RelativeLayout rlAnswerd;

  @NonNull
  public final RelativeLayout rlExplain;

  @NonNull
  public final RelativeLayout rlSubmitAnswer;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvAnswera;

  @NonNull
  public final TextView tvAnswerb;

  @NonNull
  public final TextView tvAnswerc;

  @NonNull
  public final TextView tvAnswerd;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvRightAnswer;

  @NonNull
  public final TextView tvSubmitAnswer;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * the argument order here must match the call at the end of bind.
   */
  private QuesFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView answeraDefault, @NonNull ImageView answerbDefault,
      @NonNull ImageView answercDefault, @NonNull ImageView answerdDefault,
      @NonNull CheckBox cbFavorite, @NonNull RelativeLayout rl1, @NonNull RelativeLayout rl2,
      @NonNull RelativeLayout rlAnswera, @NonNull RelativeLayout rlAnswerb,
      @NonNull RelativeLayout rlAnswerc, @NonNull RelativeLayout rlAnswerd,
      @NonNull RelativeLayout rlExplain, @NonNull RelativeLayout rlSubmitAnswer,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvAnswera,
      @NonNull TextView tvAnswerb, @NonNull TextView tvAnswerc, @NonNull TextView tvAnswerd,
      @NonNull TextView tvExplain, @NonNull TextView tvQuestion, @NonNull TextView tvRightAnswer,
      @NonNull TextView tvSubmitAnswer) {
    this.rootView = rootView;
    this.answeraDefault = answeraDefault;
    this.answerbDefault = answerbDefault;
    this.answercDefault = answercDefault;
    this.answerdDefault = answerdDefault;
    this.cbFavorite = cbFavorite;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rlAnswera = rlAnswera;
    this.rlAnswerb = rlAnswerb;
    this.rlAnswerc = rlAnswerc;
    this.rlAnswerd = rlAnswerd;
    this.rlExplain = rlExplain;
    this.rlSubmitAnswer = rlSubmitAnswer;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvAnswera = tvAnswera;
    this.tvAnswerb = tvAnswerb;
    this.tvAnswerc = tvAnswerc;
    this.tvAnswerd = tvAnswerd;
    this.tvExplain = tvExplain;
    this.tvQuestion = tvQuestion;
    this.tvRightAnswer = tvRightAnswer;
    this.tvSubmitAnswer = tvSubmitAnswer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: parent only supplies LayoutParams for the root, and attaching
    // is done below. With true, LayoutInflater would return the parent, and bind needs the
    // layout's own root.
    View root = inflater.inflate(R.layout.ques_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these IDs, not only one from inflate; rootView must itself
   * be a RelativeLayout or the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static QuesFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it still holds the ID that
      // failed; for example, if tv_explain were absent, the 19 lookups before it succeed, the
      // break leaves id at R.id.tv_explain and the message names that view.
      id = R.id.answera_default;
      // findChildViewById searches only below rootView, and its generic return is cast to
      // ImageView, so a view of another class under this ID throws ClassCastException instead of
      // breaking out.
      ImageView answeraDefault = ViewBindings.findChildViewById(rootView, id);
      if (answeraDefault == null) {
        break missingId;
      }

      id = R.id.answerb_default;
      ImageView answerbDefault = ViewBindings.findChildViewById(rootView, id);
      if (answerbDefault == null) {
        break missingId;
      }

      id = R.id.answerc_default;
      ImageView answercDefault = ViewBindings.findChildViewById(rootView, id);
      if (answercDefault == null) {
        break missingId;
      }

      id = R.id.answerd_default;
      ImageView answerdDefault = ViewBindings.findChildViewById(rootView, id);
      if (answerdDefault == null) {
        break missingId;
      }

      id = R.id.cb_favorite;
      CheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl_answera;
      RelativeLayout rlAnswera = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswera == null) {
        break missingId;
      }

      id = R.id.rl_answerb;
      RelativeLayout rlAnswerb = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswerb == null) {
        break missingId;
      }

      id = R.id.rl_answerc;
      RelativeLayout rlAnswerc = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswerc == null) {
        break missingId;
      }

      id = R.id.rl_answerd;
      RelativeLayout rlAnswerd = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswerd == null) {
        break missingId;
      }

      id = R.id.rl_explain;
      RelativeLayout rlExplain = ViewBindings.findChildViewById(rootView, id);
      if (rlExplain == null) {
        break missingId;
      }

      id = R.id.rl_submitAnswer;
      RelativeLayout rlSubmitAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rlSubmitAnswer == null) {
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

      id = R.id.tv_answera;
      TextView tvAnswera = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswera == null) {
        break missingId;
      }

      id = R.id.tv_answerb;
      TextView tvAnswerb = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerb == null) {
        break missingId;
      }

      id = R.id.tv_answerc;
      TextView tvAnswerc = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerc == null) {
        break missingId;
      }

      id = R.id.tv_answerd;
      TextView tvAnswerd = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerd == null) {
        break missingId;
      }

      id = R.id.tv_explain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_right_answer;
      TextView tvRightAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvRightAnswer == null) {
        break missingId;
      }

      id = R.id.tv_submitAnswer;
      TextView tvSubmitAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitAnswer == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned views, so every constructor argument is
      // non-null.
      return new QuesFragmentBinding((RelativeLayout) rootView, answeraDefault, answerbDefault,
          answercDefault, answerdDefault, cbFavorite, rl1, rl2, rlAnswera, rlAnswerb, rlAnswerc,
          rlAnswerd, rlExplain, rlSubmitAnswer, tv1, tv2, tvAnswera, tvAnswerb, tvAnswerc,
          tvAnswerd, tvExplain, tvQuestion, tvRightAnswer, tvSubmitAnswer);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; this
    // line runs only after a break, so id is always one of the IDs tried above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
