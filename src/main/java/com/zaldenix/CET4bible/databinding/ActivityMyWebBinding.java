/*
 * Binds the activity_my_web layout, a LinearLayout root holding an included toolbar and a WebView.
 * bind first finds the toolbar view and wraps it in a ToolbarCommonBinding, then finds the
 * WebView. It builds the binding only when both are present and otherwise throws a
 * NullPointerException naming the missing id.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivityMyWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included toolbar; its root view is reached through toolbar.getRoot().
   */
  @NonNull
  public final ToolbarCommonBinding toolbar;

  @NonNull
  public final WebView webWv;

  private ActivityMyWebBinding(@NonNull LinearLayout rootView, @NonNull ToolbarCommonBinding toolbar,
      @NonNull WebView webWv) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webWv = webWv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root; when attachToParent is true, the
    // addView below attaches it once and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before web_wv is looked up, so ToolbarCommonBinding.bind executes even when web_wv is
      // missing.
      ToolbarCommonBinding binding_toolbar = ToolbarCommonBinding.bind(toolbar);

      id = R.id.web_wv;
      WebView webWv = ViewBindings.findChildViewById(rootView, id);
      if (webWv == null) {
        break missingId;
      }

      // The cast to LinearLayout requires the layout's root view as input.
      return new ActivityMyWebBinding((LinearLayout) rootView, binding_toolbar, webWv);
    }
    // id holds whichever lookup failed, toolbar or web_wv, so the message names that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
