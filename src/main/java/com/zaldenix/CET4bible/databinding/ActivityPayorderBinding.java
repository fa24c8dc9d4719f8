/*
 * Binds the activity_payorder layout, a LinearLayout root, to nine typed child views. These
 * include a NoScrollListView and two different Button classes. The inflate overloads build the
 * view tree and pass it to bind. bind looks up every child by id in a fixed order and returns a
 * binding only when all of them exist. Otherwise it throws a NullPointerException naming the first
 * missing id. Because the imported Button is the app's own widget class, any android.widget.Button
 * is written with its full name.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.activity.view.NoScrollListView;
import com.zaldenix.CET4bible.widget.button.Button;

public final class ActivityPayorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the imported com.zaldenix.CET4bible.widget.button.Button, not the platform Button, so
   * the btn_back view must be that class.
   */
  @NonNull
  public final Button btnBack;

  @NonNull
  public final NoScrollListView payorderMethodsLv;

  @NonNull
  public final TextView payorderRmbAmountHintTv;

  @NonNull
  public final TextView payorderRmbAmountTv;

  /**
   * Fully qualified because the plain name Button refers to the app's widget class in this file;
   * payorder_submit_btn is the platform Button.
   */
  @NonNull
  public final android.widget.Button payorderSubmitBtn;

  @NonNull
  public final TextView payorderUsernameHintTv;

  @NonNull
  public final TextView payorderUsernameTv;

  @NonNull
  public final RelativeLayout rlBar;

  @NonNull
  public final TextView tvTitle;

  private ActivityPayorderBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull NoScrollListView payorderMethodsLv, @NonNull TextView payorderRmbAmountHintTv,
      @NonNull TextView payorderRmbAmountTv, @NonNull android.widget.Button payorderSubmitBtn,
      @NonNull TextView payorderUsernameHintTv, @NonNull TextView payorderUsernameTv,
      @NonNull RelativeLayout rlBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.payorderMethodsLv = payorderMethodsLv;
    this.payorderRmbAmountHintTv = payorderRmbAmountHintTv;
    this.payorderRmbAmountTv = payorderRmbAmountTv;
    this.payorderSubmitBtn = payorderSubmitBtn;
    this.payorderUsernameHintTv = payorderUsernameHintTv;
    this.payorderUsernameTv = payorderUsernameTv;
    this.rlBar = rlBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the layout root for bind, and the single addView
    // below attaches it when asked. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_payorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayorderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null lookup breaks to the throw below, so only the first missing view is reported and
    // id names it.
    missingId: {
      id = R.id.btn_back;
      // The declared type decides the class the found view must have; here it is the imported app
      // Button.
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.payorder_methods_lv;
      NoScrollListView payorderMethodsLv = ViewBindings.findChildViewById(rootView, id);
      if (payorderMethodsLv == null) {
        break missingId;
      }

      id = R.id.payorder_rmb_amount_hint_tv;
      TextView payorderRmbAmountHintTv = ViewBindings.findChildViewById(rootView, id);
      if (payorderRmbAmountHintTv == null) {
        break missingId;
      }

      id = R.id.payorder_rmb_amount_tv;
      TextView payorderRmbAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (payorderRmbAmountTv == null) {
        break missingId;
      }

      id = R.id.payorder_submit_btn;
      // Uses the platform Button type to match the field; writing plain Button here would mean the
      // app's class instead.
      android.widget.Button payorderSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (payorderSubmitBtn == null) {
        break missingId;
      }

      id = R.id.payorder_username_hint_tv;
      TextView payorderUsernameHintTv = ViewBindings.findChildViewById(rootView, id);
      if (payorderUsernameHintTv == null) {
        break missingId;
      }

      id = R.id.payorder_username_tv;
      TextView payorderUsernameTv = ViewBindings.findChildViewById(rootView, id);
      if (payorderUsernameTv == null) {
        break missingId;
      }

      id = R.id.rl_bar;
      RelativeLayout rlBar = ViewBindings.findChildViewById(rootView, id);
      if (rlBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Seven of these arguments are TextViews or of the same type as a neighbour, so a reordering
      // here or in the constructor would still compile but fill the wrong fields. The cast also
      // requires the layout's LinearLayout root.
      return new ActivityPayorderBinding((LinearLayout) rootView, btnBack, payorderMethodsLv,
          payorderRmbAmountHintTv, payorderRmbAmountTv, payorderSubmitBtn, payorderUsernameHintTv,
          payorderUsernameTv, rlBar, tvTitle);
    }
    // Builds the message from the last id tried, e.g. a missing payorder_submit_btn gives a name
    // of the form package:id/payorder_submit_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
