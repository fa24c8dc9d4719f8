/*
 * Binds one item_current_read_rank row, a LinearLayout root with ten children. Three of them are
 * containers (a FrameLayout, a LinearLayout and a RelativeLayout), two are images (a
 * CircleImageView and an ImageView), and five are TextViews. inflate builds the tree and hands it
 * to bind. bind resolves each child by id in field order and returns a binding only when all ten
 * are present. Otherwise it throws, naming the first id it could not find. The containers are
 * exposed as fields of their own, next to the views, so callers can reach them directly, and every
 * field is final and non-null once construction succeeds.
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

public final class ItemCurrentReadRankBinding implements ViewBinding {
  /**
   * The view getRoot returns. bind casts the given view to LinearLayout, so the layout's top
   * element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameUserContainer;

  /**
   * Its type is the CircleImageView class from the de.hdodenhof circleimageview library, and the
   * layout element with this id must be of that class for bind to succeed.
   */
  @NonNull
  public final CircleImageView imageUserHead;

  @NonNull
  public final ImageView imageVip;

  /**
   * This is a separate LinearLayout inside the row, found by its own id and not to be confused
   * with rootView.
   */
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

  /**
   * Parameters come in the same order as the lookups in bind. Because several share a type,
   * swapping two TextView arguments would compile without error but put the wrong views in the
   * fields.
   */
  private ItemCurrentReadRankBinding(@NonNull LinearLayout rootView,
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
  public static ItemCurrentReadRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurrentReadRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater uses the parent only to build layout
    // params. Attaching is done below, which avoids adding the view twice.
    View root = inflater.inflate(R.layout.item_current_read_rank, parent, false);
    // When the flag is true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup's result type is inferred from the local variable it is assigned to. If the layout
   * holds a view of a different class under one of these ids, the assignment throws a
   * ClassCastException instead of taking the missing-id path.
   */
  @NonNull
  public static ItemCurrentReadRankBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.frame_user_container;
      FrameLayout frameUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameUserContainer == null) {
        break missingId;
      }

      id = R.id.image_user_head;
      // The lookup is typed by this variable, so the element with id image_user_head has to be a
      // CircleImageView or one of its subclasses.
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

      // This is reached only after all ten lookups have returned non-null, which is what makes
      // every field safe to treat as non-null.
      return new ItemCurrentReadRankBinding((LinearLayout) rootView, frameUserContainer,
          imageUserHead, imageVip, linearTotalContainer, relativeContainer, textAverageScore,
          textRank, textScore, textSentenceCount, textUsername);
    }
    // For example, a row that has every view up to text_rank but lacks text_score leaves id set to
    // text_score, and this line resolves its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
