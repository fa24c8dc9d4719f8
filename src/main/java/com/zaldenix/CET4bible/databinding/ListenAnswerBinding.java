/*
 * Gives typed access to the views of the listen_answer layout. The inflate methods inflate the
 * layout and hand the root to bind. bind checks eight children by id in a fixed order and builds
 * the object only when all of them are present. The backlayout field is not a separate child: it
 * is the root itself, so it and getRoot return the same LinearLayout.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ListenAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView. bind assigns it by casting the root, not by looking it up
   * by id.
   */
  @NonNull
  public final LinearLayout backlayout;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView oper;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final TextView rightAnswer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView yourAnswer;

  private ListenAnswerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backlayout,
      @NonNull Button buttonBack, @NonNull ListView list, @NonNull TextView number,
      @NonNull TextView oper, @NonNull RelativeLayout r1, @NonNull TextView rightAnswer,
      @NonNull TextView title, @NonNull TextView yourAnswer) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.buttonBack = buttonBack;
    this.list = list;
    this.number = number;
    this.oper = oper;
    this.r1 = r1;
    this.rightAnswer = rightAnswer;
    this.title = title;
    this.yourAnswer = yourAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListenAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListenAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Attaching happens afterwards,
    // and only when asked for, so bind receives the layout's root either way. A null parent
    // together with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.listen_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListenAnswerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // No lookup is needed because this view is the root. If the inflated root is not a
      // LinearLayout, this cast throws ClassCastException before any child is checked.
      LinearLayout backlayout = (LinearLayout) rootView;

      // Children are checked in this order, and the first missing one ends the block. That id is
      // the one named in the exception.
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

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

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.right_answer;
      TextView rightAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.your_answer;
      TextView yourAnswer = ViewBindings.findChildViewById(rootView, id);
      if (yourAnswer == null) {
        break missingId;
      }

      return new ListenAnswerBinding((LinearLayout) rootView, backlayout, buttonBack, list, number,
          oper, r1, rightAnswer, title, yourAnswer);
    }
    // id keeps the value of the failed lookup, and it is turned into its resource name so the
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
