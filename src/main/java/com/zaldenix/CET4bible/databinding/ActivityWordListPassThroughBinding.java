/*
 * Wraps an inflated activity_word_list_pass_through layout in an object holding typed references
 * to its RelativeLayout root and six required child views, one of them a nested HeadViewBinding.
 * Both inflate overloads end in bind, and bind is the only caller of the private constructor, so
 * every instance has all its fields set. A layout lacking any listed id fails inside bind with a
 * NullPointerException naming that id, not later at first use of the view.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityWordListPassThroughBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnExcerise;

  @NonNull
  public final Button btnLearn;

  @NonNull
  public final HeadViewBinding headView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshView;

  /**
   * Private so that instances come only from bind, after every view passed in has been checked
   * non-null.
   */
  private ActivityWordListPassThroughBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnExcerise, @NonNull Button btnLearn, @NonNull HeadViewBinding headView,
      @NonNull LinearLayout llBottom, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshView) {
    this.rootView = rootView;
    this.btnExcerise = btnExcerise;
    this.btnLearn = btnLearn;
    this.headView = headView;
    this.llBottom = llBottom;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordListPassThroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordListPassThroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent without
    // attaching; attaching is done next only when asked. With attachToParent true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_word_list_pass_through, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordListPassThroughBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first missing view
    // in this order; if btnLearn and recyclerView are both absent, btnLearn is the one reported.
    missingId: {
      id = R.id.btnExcerise;
      Button btnExcerise = ViewBindings.findChildViewById(rootView, id);
      if (btnExcerise == null) {
        break missingId;
      }

      id = R.id.btnLearn;
      Button btnLearn = ViewBindings.findChildViewById(rootView, id);
      if (btnLearn == null) {
        break missingId;
      }

      id = R.id.headView;
      View headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }
      // The included header view is handed to HeadViewBinding.bind, and that binding, not the raw
      // View, is what the headView field keeps.
      HeadViewBinding binding_headView = HeadViewBinding.bind(headView);

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      SmartRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityWordListPassThroughBinding((RelativeLayout) rootView, btnExcerise,
          btnLearn, binding_headView, llBottom, recyclerView, refreshView);
    }
    // The numeric id from the failed step is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
