/*
 * Gives typed access to the rank screen's views, whose root is a SwipeRefreshLayout. Both inflate
 * overloads build the view tree and then hand it to bind. bind checks the two required children
 * and returns one holder whose fields never change after that.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;

public final class FragmentRankBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EndlessListRecyclerView recycler;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  private FragmentRankBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EndlessListRecyclerView recycler, @NonNull RelativeLayout relativeContainer,
      @NonNull SwipeRefreshLayout swipeRefreshContainer) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.relativeContainer = relativeContainer;
    // When bind builds the holder, swipeRefreshContainer and rootView hold the same object,
    // because bind casts the root once for each of them.
    this.swipeRefreshContainer = swipeRefreshContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root takes the parent's layout params
    // but is not added to it. Adding it happens below only on request, and then parent must not be
    // null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // The lookups run in order, recycler and then relative_container. The root cast comes only
    // after both succeed, so a missing child is reported before a wrong root type could raise a
    // ClassCastException.
    missingId: {
      id = R.id.recycler;
      EndlessListRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.relative_container;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      SwipeRefreshLayout swipeRefreshContainer = (SwipeRefreshLayout) rootView;

      return new FragmentRankBinding((SwipeRefreshLayout) rootView, recycler, relativeContainer,
          swipeRefreshContainer);
    }
    // For example, if recycler is found but relative_container is not, id still holds
    // R.id.relative_container, and the message ends with the name getResourceName gives for it,
    // ending in "id/relative_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
