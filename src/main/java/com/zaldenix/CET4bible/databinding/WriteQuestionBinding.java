/*
 * Wraps the write_question layout: a ScrollView root with a question TextView and an ImageView.
 * Both inflate methods end in bind, which requires each child by ID in order and throws a
 * NullPointerException naming the first missing one, so any returned instance has both fields
 * non-null.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class WriteQuestionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView question;

  @NonNull
  public final ImageView questionPic;

  private WriteQuestionBinding(@NonNull ScrollView rootView, @NonNull TextView question,
      @NonNull ImageView questionPic) {
    this.rootView = rootView;
    this.question = question;
    this.questionPic = questionPic;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the ScrollView root is returned; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.write_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteQuestionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break reports the missing view; if question is absent,
    // question_pic is never looked up.
    missingId: {
      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.question_pic;
      ImageView questionPic = ViewBindings.findChildViewById(rootView, id);
      if (questionPic == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the cast requires a ScrollView root.
      return new WriteQuestionBinding((ScrollView) rootView, question, questionPic);
    }
    // The missing ID's resource name is used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
