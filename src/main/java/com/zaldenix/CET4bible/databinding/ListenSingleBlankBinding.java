/*
 * Gives typed access to the views of the listen_single_blank layout. The inflate methods inflate
 * the layout and delegate to bind. bind reuses the RelativeLayout root as backlayout, then checks
 * ten children by id in a fixed order. The object is built only when all ten are present.
 * Otherwise bind throws NullPointerException naming the first missing id, so every public field is
 * non-null once bind returns.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ListenSingleBlankBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root view itself, not a child found by id. It and getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final TextView blank;

  @NonNull
  public final RelativeLayout cut;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView number;

  @NonNull
  public final Button preview;

  @NonNull
  public final Button qsound;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final TextView rightanswer;

  @NonNull
  public final Button submit;

  @NonNull
  public final EditText youranswer;

  /**
   * The constructor is private. bind calls it only after all ten lookups succeed, with the root
   * passed twice, once as rootView and once as backlayout.
   */
  private ListenSingleBlankBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backlayout, @NonNull TextView blank, @NonNull RelativeLayout cut,
      @NonNull Button next, @NonNull TextView number, @NonNull Button preview,
      @NonNull Button qsound, @NonNull RelativeLayout r1, @NonNull TextView rightanswer,
      @NonNull Button submit, @NonNull EditText youranswer) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.blank = blank;
    this.cut = cut;
    this.next = next;
    this.number = number;
    this.preview = preview;
    this.qsound = qsound;
    this.r1 = r1;
    this.rightanswer = rightanswer;
    this.submit = submit;
    this.youranswer = youranswer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListenSingleBlankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListenSingleBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters during inflation. attachToParent set to
    // true needs a non-null parent, since addView is called on it after inflation.
    View root = inflater.inflate(R.layout.listen_single_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListenSingleBlankBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // No lookup is needed because backlayout is the root. A root that is not a RelativeLayout
      // throws ClassCastException before any child is checked.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      // Lookups run from blank through youranswer. When several views are absent, only the first
      // one in this order appears in the exception.
      id = R.id.blank;
      TextView blank = ViewBindings.findChildViewById(rootView, id);
      if (blank == null) {
        break missingId;
      }

      id = R.id.cut;
      RelativeLayout cut = ViewBindings.findChildViewById(rootView, id);
      if (cut == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.preview;
      Button preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.qsound;
      Button qsound = ViewBindings.findChildViewById(rootView, id);
      if (qsound == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.rightanswer;
      TextView rightanswer = ViewBindings.findChildViewById(rootView, id);
      if (rightanswer == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.youranswer;
      // The lookup is cast to EditText on assignment. A youranswer view of another class throws
      // ClassCastException, not the missing-view exception.
      EditText youranswer = ViewBindings.findChildViewById(rootView, id);
      if (youranswer == null) {
        break missingId;
      }

      return new ListenSingleBlankBinding((RelativeLayout) rootView, backlayout, blank, cut, next,
          number, preview, qsound, r1, rightanswer, submit, youranswer);
    }
    // id still holds the failed lookup, so the message names exactly the view that stopped
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
