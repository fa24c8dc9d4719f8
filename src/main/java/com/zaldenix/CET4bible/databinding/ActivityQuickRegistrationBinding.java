/*
 * Gives typed access to the quick registration screen: a submit button, two edit texts with their
 * label text views, and an included toolbar under a LinearLayout root. inflate turns the layout
 * into views and passes the root to bind. bind finds each child by ID in a fixed order and only
 * then calls the private constructor. The first ID it cannot find ends bind with a
 * NullPointerException that names that resource, so every instance a caller receives has all
 * fields set.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivityQuickRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button qrButSubmit;

  @NonNull
  public final EditText qrEtPassword;

  @NonNull
  public final EditText qrEtUsername;

  @NonNull
  public final TextView qrTvPassword;

  @NonNull
  public final TextView qrTvUsername;

  /**
   * Holds the binding object that ToolbarCommonBinding.bind returns for the included toolbar, not
   * the raw toolbar view.
   */
  @NonNull
  public final ToolbarCommonBinding toolbar;

  /**
   * Private, so the only way to get an instance is bind, and bind reaches this call only after
   * every lookup has succeeded.
   */
  private ActivityQuickRegistrationBinding(@NonNull LinearLayout rootView,
      @NonNull Button qrButSubmit, @NonNull EditText qrEtPassword, @NonNull EditText qrEtUsername,
      @NonNull TextView qrTvPassword, @NonNull TextView qrTvUsername,
      @NonNull ToolbarCommonBinding toolbar) {
    this.rootView = rootView;
    this.qrButSubmit = qrButSubmit;
    this.qrEtPassword = qrEtPassword;
    this.qrEtUsername = qrEtUsername;
    this.qrTvPassword = qrTvPassword;
    this.qrTvUsername = qrTvUsername;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's LinearLayout root instead of the
    // parent. The explicit addView below then attaches it; with attachToParent true, a null parent
    // makes that call throw.
    View root = inflater.inflate(R.layout.activity_quick_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickRegistrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the first view
    // that was not found.
    missingId: {
      id = R.id.qr_but_submit;
      Button qrButSubmit = ViewBindings.findChildViewById(rootView, id);
      if (qrButSubmit == null) {
        break missingId;
      }

      id = R.id.qr_et_password;
      EditText qrEtPassword = ViewBindings.findChildViewById(rootView, id);
      if (qrEtPassword == null) {
        break missingId;
      }

      id = R.id.qr_et_username;
      EditText qrEtUsername = ViewBindings.findChildViewById(rootView, id);
      if (qrEtUsername == null) {
        break missingId;
      }

      id = R.id.qr_tv_password;
      TextView qrTvPassword = ViewBindings.findChildViewById(rootView, id);
      if (qrTvPassword == null) {
        break missingId;
      }

      id = R.id.qr_tv_username;
      TextView qrTvUsername = ViewBindings.findChildViewById(rootView, id);
      if (qrTvUsername == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and then wrapped by its own binding class; that
      // wrapper, not the view, is passed to the constructor.
      ToolbarCommonBinding binding_toolbar = ToolbarCommonBinding.bind(toolbar);

      return new ActivityQuickRegistrationBinding((LinearLayout) rootView, qrButSubmit,
          qrEtPassword, qrEtUsername, qrTvPassword, qrTvUsername, binding_toolbar);
    }
    // Reached only through a break. For example, if qr_et_username is absent, the submit and
    // password lookups succeed, id ends as R.id.qr_et_username, and getResourceName gives a name
    // of the form package:id/qr_et_username for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
