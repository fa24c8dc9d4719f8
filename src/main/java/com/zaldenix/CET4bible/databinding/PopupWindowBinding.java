/*
 * Binds the popup_window layout, a LinearLayout root holding five TextViews, to typed public
 * fields. Both inflate overloads produce the root and pass it to bind. bind looks the five views
 * up one by one and either returns an instance with every field set or throws a
 * NullPointerException naming the first view not found. Instances hold only the references and
 * never change them.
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

public final class PopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lvServer;

  @NonNull
  public final TextView lvSheet;

  @NonNull
  public final TextView lvVipTestlib;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvPdf;

  /**
   * Private so that construction goes through bind, which guarantees the five TextView arguments
   * are non-null.
   */
  private PopupWindowBinding(@NonNull LinearLayout rootView, @NonNull TextView lvServer,
      @NonNull TextView lvSheet, @NonNull TextView lvVipTestlib, @NonNull TextView tvFeedback,
      @NonNull TextView tvPdf) {
    this.rootView = rootView;
    this.lvServer = lvServer;
    this.lvSheet = lvSheet;
    this.lvVipTestlib = lvVipTestlib;
    this.tvFeedback = tvFeedback;
    this.tvPdf = tvPdf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no LayoutParams from a container; callers that need its
    // layout_ attributes honoured should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the call returns the layout root for bind. When attachToParent is true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the id of the step in progress, so the break leaves it pointing at the view
    // that was not found.
    missingId: {
      // Order matters only for error reporting: lv_server is checked first and tv_pdf last, so a
      // layout lacking both reports lv_server.
      id = R.id.lv_server;
      TextView lvServer = ViewBindings.findChildViewById(rootView, id);
      if (lvServer == null) {
        break missingId;
      }

      id = R.id.lv_sheet;
      TextView lvSheet = ViewBindings.findChildViewById(rootView, id);
      if (lvSheet == null) {
        break missingId;
      }

      id = R.id.lv_vip_testlib;
      TextView lvVipTestlib = ViewBindings.findChildViewById(rootView, id);
      if (lvVipTestlib == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_pdf;
      TextView tvPdf = ViewBindings.findChildViewById(rootView, id);
      if (tvPdf == null) {
        break missingId;
      }

      // Built only after all five lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new PopupWindowBinding((LinearLayout) rootView, lvServer, lvSheet, lvVipTestlib,
          tvFeedback, tvPdf);
    }
    // getResourceName gives the readable name of the failing id, for example
    // "com.zaldenix.CET4bible:id/tv_pdf" if only that view were absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
