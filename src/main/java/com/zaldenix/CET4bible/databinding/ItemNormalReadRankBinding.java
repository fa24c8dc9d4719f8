/*
 * Binds one row of a reading ranking list: inflate builds the row from its layout and passes the
 * root to bind, which resolves ten child views by id and stores them with the root in public final
 * fields. The views run from the user container and avatar through the score, rank and username
 * texts. Each field is set once in the private constructor, and only bind calls it, so a holder
 * never has a missing view. bind stops at the first id it cannot find and throws
 * NullPointerException carrying that id's resource name.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemNormalReadRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameUserContainer;

  @NonNull
  public final CircleImageView imageUserHead;

  @NonNull
  public final ImageView imageVip;

  @NonNull
  public final LinearLayout linearTotalContainer;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final TextView textAverageScore;

  @NonNull
  public final TextView textRank;

  @NonNull
  public final TextView textScore;

  @NonNull
  public final TextView textSentenceCount;

  @NonNull
  public final TextView textUsername;

  private ItemNormalReadRankBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameUserContainer, @NonNull CircleImageView imageUserHead,
      @NonNull ImageView imageVip, @NonNull LinearLayout linearTotalContainer,
      @NonNull RelativeLayout relativeContainer, @NonNull TextView textAverageScore,
      @NonNull TextView textRank, @NonNull TextView textScore, @NonNull TextView textSentenceCount,
      @NonNull TextView textUsername) {
    this.rootView = rootView;
    this.frameUserContainer = frameUserContainer;
    this.imageUserHead = imageUserHead;
    this.imageVip = imageVip;
    this.linearTotalContainer = linearTotalContainer;
    this.relativeContainer = relativeContainer;
    this.textAverageScore = textAverageScore;
    this.textRank = textRank;
    this.textScore = textScore;
    this.textSentenceCount = textSentenceCount;
    this.textUsername = textUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNormalReadRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout parameters from, so the row's
    // root gets none until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNormalReadRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches on its own. The branch below does it, and
    // calls addView on the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_normal_read_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNormalReadRankBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order of the constructor's parameters. Every path that leaves the block
    // early has already assigned id, which Java requires before id is read after the block.
    missingId: {
      id = R.id.frame_user_container;
      FrameLayout frameUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameUserContainer == null) {
        break missingId;
      }

      id = R.id.image_user_head;
      // The lookup's result takes the type of this variable, so a view with this id that is not a
      // CircleImageView fails with ClassCastException at this assignment, not at the null check.
      CircleImageView imageUserHead = ViewBindings.findChildViewById(rootView, id);
      if (imageUserHead == null) {
        break missingId;
      }

      id = R.id.image_vip;
      ImageView imageVip = ViewBindings.findChildViewById(rootView, id);
      if (imageVip == null) {
        break missingId;
      }

      id = R.id.linear_total_container;
      LinearLayout linearTotalContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearTotalContainer == null) {
        break missingId;
      }

      id = R.id.relative_container;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = R.id.text_average_score;
      TextView textAverageScore = ViewBindings.findChildViewById(rootView, id);
      if (textAverageScore == null) {
        break missingId;
      }

      id = R.id.text_rank;
      TextView textRank = ViewBindings.findChildViewById(rootView, id);
      if (textRank == null) {
        break missingId;
      }

      id = R.id.text_score;
      TextView textScore = ViewBindings.findChildViewById(rootView, id);
      if (textScore == null) {
        break missingId;
      }

      id = R.id.text_sentence_count;
      TextView textSentenceCount = ViewBindings.findChildViewById(rootView, id);
      if (textSentenceCount == null) {
        break missingId;
      }

      id = R.id.text_username;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, matching the root field and getRoot.
      return new ItemNormalReadRankBinding((LinearLayout) rootView, frameUserContainer,
          imageUserHead, imageVip, linearTotalContainer, relativeContainer, textAverageScore,
          textRank, textScore, textSentenceCount, textUsername);
    }
    // getResourceName turns the numeric id into its package:type/entry form. A row without a
    // text_rank view therefore yields a message ending in id/text_rank, after the eight lookups
    // before it have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
