/*
 * Binds the fragment_paragraph_matching_question_count layout: a NestedScrollView root with a
 * RecyclerView, a Button and a title TextView. inflate builds the tree, and bind looks up the
 * three children in that order. It throws naming the first missing ID, or else constructs the
 * binding.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class FragmentParagraphMatchingQuestionCountBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed Button, although the question binding reads the same tvSubmit ID name as a TextView.
   * Here the view must be a Button, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button tvSubmit;

  @NonNull
  public final TextView tvTitle;

  private FragmentParagraphMatchingQuestionCountBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerView, @NonNull Button tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParagraphMatchingQuestionCountBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParagraphMatchingQuestionCountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned root is the NestedScrollView itself, and the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_paragraph_matching_question_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParagraphMatchingQuestionCountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      // The lookup result is cast to Button on assignment, so another view type fails here rather
      // than later.
      Button tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentParagraphMatchingQuestionCountBinding((NestedScrollView) rootView,
          recyclerView, tvSubmit, tvTitle);
    }
    // id holds the last ID tried, so, for example, a missing tv_title is named in full in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
