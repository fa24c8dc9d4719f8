/*
 * Binds a list row layout, a LinearLayout root with four TextViews: number, oper, right_answer and
 * your_answer. inflate builds the row and calls bind. bind finds each text by id in that order and
 * throws a NullPointerException naming the first one that is missing.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ItemAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView oper;

  @NonNull
  public final TextView rightAnswer;

  @NonNull
  public final TextView yourAnswer;

  /**
   * The constructor is private; bind is the only caller, and it passes only views it has found.
   */
  private ItemAnswerBinding(@NonNull LinearLayout rootView, @NonNull TextView number,
      @NonNull TextView oper, @NonNull TextView rightAnswer, @NonNull TextView yourAnswer) {
    this.rootView = rootView;
    this.number = number;
    this.oper = oper;
    this.rightAnswer = rightAnswer;
    this.yourAnswer = yourAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent without being attached, so the parent's layout params
    // apply. The addView below runs only when attachToParent is true and then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // Setting id before each lookup leaves the failing id in place when the block is exited,
      // which is how the message names the missing view.
      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.oper;
      TextView oper = ViewBindings.findChildViewById(rootView, id);
      if (oper == null) {
        break missingId;
      }

      id = R.id.right_answer;
      TextView rightAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswer == null) {
        break missingId;
      }

      id = R.id.your_answer;
      TextView yourAnswer = ViewBindings.findChildViewById(rootView, id);
      if (yourAnswer == null) {
        break missingId;
      }

      // The cast runs after all four lookups. A root that is not a LinearLayout throws a
      // ClassCastException only when every text view was found.
      return new ItemAnswerBinding((LinearLayout) rootView, number, oper, rightAnswer, yourAnswer);
    }
    // For example, if number and oper exist but right_answer does not, the break happens with id
    // set to R.id.right_answer, and the message ends in "id/right_answer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
