/*
 * Binds the fragment_paragraph_matching_question layout, whose NestedScrollView root holds a
 * CheckBox, a RecyclerView and eight TextViews. inflate creates the tree and passes it to bind,
 * which looks up all ten children in field order. It constructs the binding only when every one is
 * present, and otherwise throws with the first missing ID. The private constructor sets each final
 * field once.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class FragmentParagraphMatchingQuestionBinding implements ViewBinding {
  /**
   * getRoot returns this typed as NestedScrollView, matching the cast done in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as CheckBox, so callers can read and set its checked state directly; its lookup runs
   * first in bind.
   */
  @NonNull
  public final CheckBox cbFavorite;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvCurrentPos;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvQuesCount;

  @NonNull
  public final TextView tvQuestion;

  /**
   * Found by the camel-case ID tvSubmit, unlike the snake-case IDs around it; the count binding
   * maps the same ID name to a Button.
   */
  @NonNull
  public final TextView tvSubmit;

  private FragmentParagraphMatchingQuestionBinding(@NonNull NestedScrollView rootView,
      @NonNull CheckBox cbFavorite, @NonNull RecyclerView recyclerView, @NonNull TextView tvAnswer,
      @NonNull TextView tvCurrentPos, @NonNull TextView tvExplain, @NonNull TextView tvNext,
      @NonNull TextView tvPreview, @NonNull TextView tvQuesCount, @NonNull TextView tvQuestion,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.cbFavorite = cbFavorite;
    this.recyclerView = recyclerView;
    this.tvAnswer = tvAnswer;
    this.tvCurrentPos = tvCurrentPos;
    this.tvExplain = tvExplain;
    this.tvNext = tvNext;
    this.tvPreview = tvPreview;
    this.tvQuesCount = tvQuesCount;
    this.tvQuestion = tvQuestion;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParagraphMatchingQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParagraphMatchingQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's NestedScrollView, and the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_paragraph_matching_question, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParagraphMatchingQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; if both tv_next and tvSubmit are missing, the break happens at
    // tv_next, so only tv_next is reported.
    missingId: {
      id = R.id.cb_favorite;
      CheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_answer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_current_pos;
      TextView tvCurrentPos = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPos == null) {
        break missingId;
      }

      id = R.id.tv_explain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_ques_count;
      TextView tvQuesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuesCount == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all ten views were found; a root that is not a NestedScrollView throws
      // ClassCastException here.
      return new FragmentParagraphMatchingQuestionBinding((NestedScrollView) rootView, cbFavorite,
          recyclerView, tvAnswer, tvCurrentPos, tvExplain, tvNext, tvPreview, tvQuesCount,
          tvQuestion, tvSubmit);
    }
    // Resolves the failed numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
