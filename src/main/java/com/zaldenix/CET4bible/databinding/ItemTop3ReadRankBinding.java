/*
 * Holds direct references to the views of the item_top3_read_rank layout, so callers can fill in
 * three ranked entries without repeated id lookups. Instances come only from bind, which both
 * inflate overloads reach after inflating the layout. bind refuses to build an instance unless all
 * twenty-one child views are present. The root is a LinearLayout, and the first, second and third
 * entries each expose the same seven views: a CircleImageView head, an ImageView, a LinearLayout
 * container and four TextViews. No field can be reassigned after construction, so a binding stays
 * tied to the one view tree it was built from.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot. The fields below are public and final, so readers use them directly and cannot replace
 * them.
 */
public final class ItemTop3ReadRankBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it was given to LinearLayout
   * only after all children are found, so a tree whose root is another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The per-rank views follow one naming pattern, First, Second or Third plus the role, so code
   * filling row n picks the matching seven fields. bind guarantees that each of them is non-null.
   */
  @NonNull
  public final CircleImageView imageFirstUserHead;

  @NonNull
  public final ImageView imageFirstVip;

  @NonNull
  public final CircleImageView imageSecondUserHead;

  @NonNull
  public final ImageView imageSecondVip;

  @NonNull
  public final CircleImageView imageThirdUserHead;

  @NonNull
  public final ImageView imageThirdVip;

  @NonNull
  public final LinearLayout linearFirstContainer;

  @NonNull
  public final LinearLayout linearSecondContainer;

  @NonNull
  public final LinearLayout linearThirdContainer;

  @NonNull
  public final TextView textFirstAverageScore;

  @NonNull
  public final TextView textFirstSentenceCount;

  @NonNull
  public final TextView textFirstTotalScore;

  @NonNull
  public final TextView textFirstUsername;

  @NonNull
  public final TextView textSecondAverageScore;

  @NonNull
  public final TextView textSecondSentenceCount;

  @NonNull
  public final TextView textSecondTotalScore;

  @NonNull
  public final TextView textSecondUsername;

  @NonNull
  public final TextView textThirdAverageScore;

  @NonNull
  public final TextView textThirdSentenceCount;

  @NonNull
  public final TextView textThirdTotalScore;

  @NonNull
  public final TextView textThirdUsername;

  private ItemTop3ReadRankBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView imageFirstUserHead, @NonNull ImageView imageFirstVip,
      @NonNull CircleImageView imageSecondUserHead, @NonNull ImageView imageSecondVip,
      @NonNull CircleImageView imageThirdUserHead, @NonNull ImageView imageThirdVip,
      @NonNull LinearLayout linearFirstContainer, @NonNull LinearLayout linearSecondContainer,
      @NonNull LinearLayout linearThirdContainer, @NonNull TextView textFirstAverageScore,
      @NonNull TextView textFirstSentenceCount, @NonNull TextView textFirstTotalScore,
      @NonNull TextView textFirstUsername, @NonNull TextView textSecondAverageScore,
      @NonNull TextView textSecondSentenceCount, @NonNull TextView textSecondTotalScore,
      @NonNull TextView textSecondUsername, @NonNull TextView textThirdAverageScore,
      @NonNull TextView textThirdSentenceCount, @NonNull TextView textThirdTotalScore,
      @NonNull TextView textThirdUsername) {
    this.rootView = rootView;
    this.imageFirstUserHead = imageFirstUserHead;
    this.imageFirstVip = imageFirstVip;
    this.imageSecondUserHead = imageSecondUserHead;
    this.imageSecondVip = imageSecondVip;
    this.imageThirdUserHead = imageThirdUserHead;
    this.imageThirdVip = imageThirdVip;
    this.linearFirstContainer = linearFirstContainer;
    this.linearSecondContainer = linearSecondContainer;
    this.linearThirdContainer = linearThirdContainer;
    this.textFirstAverageScore = textFirstAverageScore;
    this.textFirstSentenceCount = textFirstSentenceCount;
    this.textFirstTotalScore = textFirstTotalScore;
    this.textFirstUsername = textFirstUsername;
    this.textSecondAverageScore = textSecondAverageScore;
    this.textSecondSentenceCount = textSecondSentenceCount;
    this.textSecondTotalScore = textSecondTotalScore;
    this.textSecondUsername = textSecondUsername;
    this.textThirdAverageScore = textThirdAverageScore;
    this.textThirdSentenceCount = textThirdSentenceCount;
    this.textThirdTotalScore = textThirdTotalScore;
    this.textThirdUsername = textThirdUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes have no parent to
   * build LayoutParams from, and the caller must add the root to a container itself.
   */
  @NonNull
  public static ItemTop3ReadRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTop3ReadRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build LayoutParams for the root from its layout_
    // attributes. Attaching is always left false here and done by addView below, so the binding
    // wraps the inflated item root rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_top3_read_rank, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; with attachToParent false, a null parent is allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTop3ReadRankBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first and leaves the block through break on the first null, so id then
    // names the first missing view in this order. For example, if image_first_vip is absent, only
    // two lookups run and the exception names image_first_vip, even when later views are also
    // missing.
    missingId: {
      id = R.id.image_first_user_head;
      // findChildViewById searches below rootView, and its result is cast to the declared type. A
      // view with the right id but the wrong class therefore throws ClassCastException here
      // instead of taking the break path.
      CircleImageView imageFirstUserHead = ViewBindings.findChildViewById(rootView, id);
      if (imageFirstUserHead == null) {
        break missingId;
      }

      id = R.id.image_first_vip;
      ImageView imageFirstVip = ViewBindings.findChildViewById(rootView, id);
      if (imageFirstVip == null) {
        break missingId;
      }

      id = R.id.image_second_user_head;
      CircleImageView imageSecondUserHead = ViewBindings.findChildViewById(rootView, id);
      if (imageSecondUserHead == null) {
        break missingId;
      }

      id = R.id.image_second_vip;
      ImageView imageSecondVip = ViewBindings.findChildViewById(rootView, id);
      if (imageSecondVip == null) {
        break missingId;
      }

      id = R.id.image_third_user_head;
      CircleImageView imageThirdUserHead = ViewBindings.findChildViewById(rootView, id);
      if (imageThirdUserHead == null) {
        break missingId;
      }

      id = R.id.image_third_vip;
      ImageView imageThirdVip = ViewBindings.findChildViewById(rootView, id);
      if (imageThirdVip == null) {
        break missingId;
      }

      id = R.id.linear_first_container;
      LinearLayout linearFirstContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearFirstContainer == null) {
        break missingId;
      }

      id = R.id.linear_second_container;
      LinearLayout linearSecondContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearSecondContainer == null) {
        break missingId;
      }

      id = R.id.linear_third_container;
      LinearLayout linearThirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearThirdContainer == null) {
        break missingId;
      }

      id = R.id.text_first_average_score;
      TextView textFirstAverageScore = ViewBindings.findChildViewById(rootView, id);
      if (textFirstAverageScore == null) {
        break missingId;
      }

      id = R.id.text_first_sentence_count;
      TextView textFirstSentenceCount = ViewBindings.findChildViewById(rootView, id);
      if (textFirstSentenceCount == null) {
        break missingId;
      }

      id = R.id.text_first_total_score;
      TextView textFirstTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (textFirstTotalScore == null) {
        break missingId;
      }

      id = R.id.text_first_username;
      TextView textFirstUsername = ViewBindings.findChildViewById(rootView, id);
      if (textFirstUsername == null) {
        break missingId;
      }

      id = R.id.text_second_average_score;
      TextView textSecondAverageScore = ViewBindings.findChildViewById(rootView, id);
      if (textSecondAverageScore == null) {
        break missingId;
      }

      id = R.id.text_second_sentence_count;
      TextView textSecondSentenceCount = ViewBindings.findChildViewById(rootView, id);
      if (textSecondSentenceCount == null) {
        break missingId;
      }

      id = R.id.text_second_total_score;
      TextView textSecondTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (textSecondTotalScore == null) {
        break missingId;
      }

      id = R.id.text_second_username;
      TextView textSecondUsername = ViewBindings.findChildViewById(rootView, id);
      if (textSecondUsername == null) {
        break missingId;
      }

      id = R.id.text_third_average_score;
      TextView textThirdAverageScore = ViewBindings.findChildViewById(rootView, id);
      if (textThirdAverageScore == null) {
        break missingId;
      }

      id = R.id.text_third_sentence_count;
      TextView textThirdSentenceCount = ViewBindings.findChildViewById(rootView, id);
      if (textThirdSentenceCount == null) {
        break missingId;
      }

      id = R.id.text_third_total_score;
      TextView textThirdTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (textThirdTotalScore == null) {
        break missingId;
      }

      id = R.id.text_third_username;
      TextView textThirdUsername = ViewBindings.findChildViewById(rootView, id);
      if (textThirdUsername == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast to LinearLayout is the only
      // check made on the root's own class.
      return new ItemTop3ReadRankBinding((LinearLayout) rootView, imageFirstUserHead, imageFirstVip,
          imageSecondUserHead, imageSecondVip, imageThirdUserHead, imageThirdVip,
          linearFirstContainer, linearSecondContainer, linearThirdContainer, textFirstAverageScore,
          textFirstSentenceCount, textFirstTotalScore, textFirstUsername, textSecondAverageScore,
          textSecondSentenceCount, textSecondTotalScore, textSecondUsername, textThirdAverageScore,
          textThirdSentenceCount, textThirdTotalScore, textThirdUsername);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/text_third_username".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
