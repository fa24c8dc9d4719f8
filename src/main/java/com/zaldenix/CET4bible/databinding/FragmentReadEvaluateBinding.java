/*
 * Gives callers typed access to the read-evaluate layout, whose root is a FrameLayout, either by
 * inflating it or by wrapping an existing view. bind fetches twelve child views by id in a fixed
 * order and stops at the first one that is absent. A returned instance therefore has all thirteen
 * public fields set, and frameContainer is the root itself. The inflate overloads only create the
 * tree and optionally attach it, and then rely on bind for every check.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class FragmentReadEvaluateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * When built by bind, this is the same object as the private root. It is exposed as a named
   * field in addition to getRoot.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout linearContentContainer;

  @NonNull
  public final SeekBar newsectionaMergeSeekbar;

  @NonNull
  public final ImageView playMergeControl;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout relativeLoadingContainer;

  @NonNull
  public final LinearLayout sectionaMerge;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView tvMereg;

  @NonNull
  public final TextView tvMergeCurrentTime;

  @NonNull
  public final TextView tvMergeTotalScore;

  @NonNull
  public final TextView tvMergeTotalTime;

  @NonNull
  public final TextView tvPulish;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed that
   * every argument was found.
   */
  private FragmentReadEvaluateBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull LinearLayout linearContentContainer,
      @NonNull SeekBar newsectionaMergeSeekbar, @NonNull ImageView playMergeControl,
      @NonNull RecyclerView recycler, @NonNull RelativeLayout relativeLoadingContainer,
      @NonNull LinearLayout sectionaMerge, @NonNull TextView textError, @NonNull TextView tvMereg,
      @NonNull TextView tvMergeCurrentTime, @NonNull TextView tvMergeTotalScore,
      @NonNull TextView tvMergeTotalTime, @NonNull TextView tvPulish) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.linearContentContainer = linearContentContainer;
    this.newsectionaMergeSeekbar = newsectionaMergeSeekbar;
    this.playMergeControl = playMergeControl;
    this.recycler = recycler;
    this.relativeLoadingContainer = relativeLoadingContainer;
    this.sectionaMerge = sectionaMerge;
    this.textError = textError;
    this.tvMereg = tvMereg;
    this.tvMergeCurrentTime = tvMergeCurrentTime;
    this.tvMergeTotalScore = tvMergeTotalScore;
    this.tvMergeTotalTime = tvMergeTotalTime;
    this.tvPulish = tvPulish;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root is inflated without layout params from any container. A
    // caller that places it later has to supply its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's layout attributes be read with
    // the parent's params. The addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_read_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadEvaluateBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a FrameLayout fails with a
      // ClassCastException before any missing id is checked.
      FrameLayout frameContainer = (FrameLayout) rootView;

      // Each step sets id before its lookup, so a break leaves the failing id for the message.
      // Moving an assignment after its lookup would make the message report the previous view's id
      // instead.
      id = R.id.linear_content_container;
      LinearLayout linearContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContentContainer == null) {
        break missingId;
      }

      id = R.id.newsectiona_merge_seekbar;
      // The lookup is typed by the assignment, so a view with this id that is not a SeekBar fails
      // with a ClassCastException rather than a missing-view error.
      SeekBar newsectionaMergeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (newsectionaMergeSeekbar == null) {
        break missingId;
      }

      id = R.id.play_merge_control;
      ImageView playMergeControl = ViewBindings.findChildViewById(rootView, id);
      if (playMergeControl == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.relative_loading_container;
      RelativeLayout relativeLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeLoadingContainer == null) {
        break missingId;
      }

      id = R.id.sectiona_merge;
      LinearLayout sectionaMerge = ViewBindings.findChildViewById(rootView, id);
      if (sectionaMerge == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.tv_mereg;
      TextView tvMereg = ViewBindings.findChildViewById(rootView, id);
      if (tvMereg == null) {
        break missingId;
      }

      id = R.id.tv_merge_current_time;
      TextView tvMergeCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMergeCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_merge_total_score;
      TextView tvMergeTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (tvMergeTotalScore == null) {
        break missingId;
      }

      id = R.id.tv_merge_total_time;
      TextView tvMergeTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMergeTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_pulish;
      TextView tvPulish = ViewBindings.findChildViewById(rootView, id);
      if (tvPulish == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same reference as frameContainer, so the first two
      // arguments are one object.
      return new FragmentReadEvaluateBinding((FrameLayout) rootView, frameContainer,
          linearContentContainer, newsectionaMergeSeekbar, playMergeControl, recycler,
          relativeLoadingContainer, sectionaMerge, textError, tvMereg, tvMergeCurrentTime,
          tvMergeTotalScore, tvMergeTotalTime, tvPulish);
    }
    // getResourceName turns the numeric id into its full resource name so the message can be read.
    // For example, a missing tv_pulish, reached after eleven successful lookups, gives a message
    // ending in "id/tv_pulish".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a holder with some
    // fields missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
