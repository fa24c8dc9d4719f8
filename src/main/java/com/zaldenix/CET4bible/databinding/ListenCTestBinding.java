/*
 * Gives typed access to the views of the listen_c_test layout, including a SubtitleSynView and an
 * EditText. The inflate methods inflate the layout and delegate to bind. bind checks six children
 * by id and reuses the RelativeLayout root as backlayout. The object is built only when every
 * child is present; otherwise bind throws NullPointerException with the first missing id.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.widget.subtitle.SubtitleSynView;

public final class ListenCTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText answer;

  /**
   * This refers to the root view itself, not a separate child. It is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final RelativeLayout edittext;

  @NonNull
  public final SubtitleSynView original;

  @NonNull
  public final TextView questionNumber;

  @NonNull
  public final TextView submit;

  @NonNull
  public final Button sure;

  @NonNull
  public final LinearLayout youranswer;

  private ListenCTestBinding(@NonNull RelativeLayout rootView, @NonNull EditText answer,
      @NonNull RelativeLayout backlayout, @NonNull RelativeLayout edittext,
      @NonNull SubtitleSynView original, @NonNull TextView questionNumber,
      @NonNull TextView submit, @NonNull Button sure, @NonNull LinearLayout youranswer) {
    this.rootView = rootView;
    this.answer = answer;
    this.backlayout = backlayout;
    this.edittext = edittext;
    this.original = original;
    this.questionNumber = questionNumber;
    this.submit = submit;
    this.sure = sure;
    this.youranswer = youranswer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListenCTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListenCTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the root passed to bind is always this
    // layout's root and never the parent.
    View root = inflater.inflate(R.layout.listen_c_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListenCTestBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.answer;
      EditText answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      // This cast comes after the answer lookup. A missing answer view is therefore reported
      // before a root of the wrong type would fail here with ClassCastException.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      id = R.id.edittext;
      RelativeLayout edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.original;
      // The lookup's generic result is cast to SubtitleSynView on assignment. A view with the id
      // original but of another class throws ClassCastException here instead of being reported as
      // missing.
      SubtitleSynView original = ViewBindings.findChildViewById(rootView, id);
      if (original == null) {
        break missingId;
      }

      id = R.id.question_number;
      TextView questionNumber = ViewBindings.findChildViewById(rootView, id);
      if (questionNumber == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.sure;
      Button sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.youranswer;
      LinearLayout youranswer = ViewBindings.findChildViewById(rootView, id);
      if (youranswer == null) {
        break missingId;
      }

      return new ListenCTestBinding((RelativeLayout) rootView, answer, backlayout, edittext,
          original, questionNumber, submit, sure, youranswer);
    }
    // The id of the last lookup tried becomes a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
