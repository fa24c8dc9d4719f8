/*
 * Binds the word exercise layout to typed fields, including four option text views, the bottom
 * explanation texts and a nested HeadViewBinding for the included header. inflate builds the
 * layout and hands its root to bind. bind resolves each id in a fixed order and wraps the header
 * view in its own binding partway through. It then either constructs the object or throws naming
 * the first missing id. Unlike the raw views, top is itself a binding, so header children are
 * reached through it.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * The private constructor leaves bind as the only way to create an instance.
 */
public final class ActivityExceriseWordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnExplain;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final CheckBox cbCollect;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llOption;

  @NonNull
  public final LinearLayout llSeeExplain;

  @NonNull
  public final TextView rb1;

  @NonNull
  public final TextView rb2;

  @NonNull
  public final TextView rb3;

  @NonNull
  public final TextView rb4;

  /**
   * Holds a binding built from the view found under R.id.top, not that view itself.
   */
  @NonNull
  public final HeadViewBinding top;

  @NonNull
  public final TextView txtExplainBottom;

  @NonNull
  public final TextView txtPronBottom;

  @NonNull
  public final TextView txtSentenceBottom;

  @NonNull
  public final TextView txtSentenceChBottom;

  @NonNull
  public final TextView txtWord;

  @NonNull
  public final TextView txtWordBottom;

  @NonNull
  public final View viewTranspant;

  /**
   * Stores references only; bind has already ensured none of them is null.
   */
  private ActivityExceriseWordBinding(@NonNull RelativeLayout rootView, @NonNull Button btnExplain,
      @NonNull Button btnNext, @NonNull CheckBox cbCollect, @NonNull ImageView icClose,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llOption,
      @NonNull LinearLayout llSeeExplain, @NonNull TextView rb1, @NonNull TextView rb2,
      @NonNull TextView rb3, @NonNull TextView rb4, @NonNull HeadViewBinding top,
      @NonNull TextView txtExplainBottom, @NonNull TextView txtPronBottom,
      @NonNull TextView txtSentenceBottom, @NonNull TextView txtSentenceChBottom,
      @NonNull TextView txtWord, @NonNull TextView txtWordBottom, @NonNull View viewTranspant) {
    this.rootView = rootView;
    this.btnExplain = btnExplain;
    this.btnNext = btnNext;
    this.cbCollect = cbCollect;
    this.icClose = icClose;
    this.llBottom = llBottom;
    this.llOption = llOption;
    this.llSeeExplain = llSeeExplain;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.top = top;
    this.txtExplainBottom = txtExplainBottom;
    this.txtPronBottom = txtPronBottom;
    this.txtSentenceBottom = txtSentenceBottom;
    this.txtSentenceChBottom = txtSentenceChBottom;
    this.txtWord = txtWord;
    this.txtWordBottom = txtWordBottom;
    this.viewTranspant = viewTranspant;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExceriseWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExceriseWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the layout root, which bind needs, instead of the
    // parent.
    View root = inflater.inflate(R.layout.activity_excerise_word, parent, false);
    // Manual attach: a null parent with attachToParent true makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order and stop at the first absent id, so a layout missing several
   * views reports only the earliest one.
   */
  @NonNull
  public static ActivityExceriseWordBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block early on a missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.btn_explain;
      // findChildViewById looks below rootView's children only, so the root itself is never
      // returned, and a non-ViewGroup root fails this first lookup.
      Button btnExplain = ViewBindings.findChildViewById(rootView, id);
      if (btnExplain == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cb_collect;
      CheckBox cbCollect = ViewBindings.findChildViewById(rootView, id);
      if (cbCollect == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_option;
      LinearLayout llOption = ViewBindings.findChildViewById(rootView, id);
      if (llOption == null) {
        break missingId;
      }

      id = R.id.ll_see_explain;
      LinearLayout llSeeExplain = ViewBindings.findChildViewById(rootView, id);
      if (llSeeExplain == null) {
        break missingId;
      }

      id = R.id.rb_1;
      // The four option views are required individually; a layout with only three options fails at
      // rb_4.
      TextView rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb_2;
      TextView rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb_3;
      TextView rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rb_4;
      TextView rb4 = ViewBindings.findChildViewById(rootView, id);
      if (rb4 == null) {
        break missingId;
      }

      id = R.id.top;
      // Only presence is checked here; the view is looked up as a plain View before being handed
      // to the header's own bind.
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything HeadViewBinding.bind throws leaves this
      // method at once and later missing ids are not reported.
      HeadViewBinding binding_top = HeadViewBinding.bind(top);

      id = R.id.txt_explain_bottom;
      TextView txtExplainBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtExplainBottom == null) {
        break missingId;
      }

      id = R.id.txt_pron_bottom;
      TextView txtPronBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtPronBottom == null) {
        break missingId;
      }

      id = R.id.txt_sentence_bottom;
      TextView txtSentenceBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtSentenceBottom == null) {
        break missingId;
      }

      id = R.id.txt_sentence_ch_bottom;
      TextView txtSentenceChBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtSentenceChBottom == null) {
        break missingId;
      }

      id = R.id.txt_word;
      TextView txtWord = ViewBindings.findChildViewById(rootView, id);
      if (txtWord == null) {
        break missingId;
      }

      id = R.id.txt_word_bottom;
      TextView txtWordBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtWordBottom == null) {
        break missingId;
      }

      id = R.id.view_transpant;
      // Last lookup; if only view_transpant is missing, id ends as R.id.view_transpant after
      // eighteen successful lookups and the message names it.
      View viewTranspant = ViewBindings.findChildViewById(rootView, id);
      if (viewTranspant == null) {
        break missingId;
      }

      // Passes binding_top, not the raw top view, into the top field; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityExceriseWordBinding((RelativeLayout) rootView, btnExplain, btnNext,
          cbCollect, icClose, llBottom, llOption, llSeeExplain, rb1, rb2, rb3, rb4, binding_top,
          txtExplainBottom, txtPronBottom, txtSentenceBottom, txtSentenceChBottom, txtWord,
          txtWordBottom, viewTranspant);
    }
    // getResourceName turns the failed id into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
