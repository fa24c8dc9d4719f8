/*
 * Binds the views of the activity_feedback_question layout to typed final fields, so callers reach
 * them without their own id lookups. Both inflate overloads create the view tree and pass its root
 * to bind. bind looks up seven child views in a fixed order and builds an instance only when all
 * of them are found. A missing child ends the search there and raises a NullPointerException
 * naming that child's id, so a partly filled binding is never returned.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivityFeedbackQuestionBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etInfo;

  @NonNull
  public final EditText etQuestion;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final RelativeLayout relativeLayoutTitleAndBack;

  private ActivityFeedbackQuestionBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull ImageView buttonBack, @NonNull EditText etContact, @NonNull EditText etInfo,
      @NonNull EditText etQuestion, @NonNull TextView playTitleInfo,
      @NonNull RelativeLayout relativeLayoutTitleAndBack) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.buttonBack = buttonBack;
    this.etContact = etContact;
    this.etInfo = etInfo;
    this.etQuestion = etQuestion;
    this.playTitleInfo = playTitleInfo;
    this.relativeLayoutTitleAndBack = relativeLayoutTitleAndBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is attached
    // nowhere; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when the caller asked to attach. The
    // parent only supplies layout params here, and inflate then returns the layout root that bind
    // needs rather than the parent. The single addView below does the attaching, so the view is
    // added once.
    View root = inflater.inflate(R.layout.activity_feedback_question, parent, false);
    // Attaching needs a non-null parent; with attachToParent true and parent null, addView is
    // called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block. That skips the return and falls through
    // to the throw below, with id still holding the id that was not found.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.et_contact;
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.et_info;
      EditText etInfo = ViewBindings.findChildViewById(rootView, id);
      if (etInfo == null) {
        break missingId;
      }

      id = R.id.et_question;
      EditText etQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etQuestion == null) {
        break missingId;
      }

      id = R.id.play_title_info;
      TextView playTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (playTitleInfo == null) {
        break missingId;
      }

      id = R.id.relativeLayout_title_and_back;
      RelativeLayout relativeLayoutTitleAndBack = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTitleAndBack == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind must receive the layout's own root view; a root
      // of another type throws ClassCastException.
      return new ActivityFeedbackQuestionBinding((LinearLayout) rootView, btnSubmit, buttonBack,
          etContact, etInfo, etQuestion, playTitleInfo, relativeLayoutTitleAndBack);
    }
    // getResourceName turns the failed id back into its full name. For example, a missing et_info
    // view gives a message ending in a name of the form package:id/et_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
