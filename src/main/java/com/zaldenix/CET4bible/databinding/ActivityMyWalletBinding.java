/*
 * Binds the activity_my_wallet layout, a LinearLayout root holding a RecyclerView, a
 * SwipeRefreshLayout and an included toolbar. bind finds each view by id in order. The toolbar
 * view is then wrapped in its own ToolbarCommonBinding, so callers reach its children through the
 * toolbar field rather than through a plain View. A missing view raises a NullPointerException
 * naming its id.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivityMyWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mywalletRv;

  @NonNull
  public final SwipeRefreshLayout mywalletSrl;

  /**
   * A nested binding built from the view with id toolbar, not the view itself; the toolbar view is
   * reached through toolbar.getRoot().
   */
  @NonNull
  public final ToolbarCommonBinding toolbar;

  private ActivityMyWalletBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mywalletRv, @NonNull SwipeRefreshLayout mywalletSrl,
      @NonNull ToolbarCommonBinding toolbar) {
    this.rootView = rootView;
    this.mywalletRv = mywalletRv;
    this.mywalletSrl = mywalletSrl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root for bind; the addView below attaches
    // it once, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWalletBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any failed lookup lands on the throw below, with id naming the missing view.
    missingId: {
      id = R.id.mywallet_rv;
      RecyclerView mywalletRv = ViewBindings.findChildViewById(rootView, id);
      if (mywalletRv == null) {
        break missingId;
      }

      id = R.id.mywallet_srl;
      SwipeRefreshLayout mywalletSrl = ViewBindings.findChildViewById(rootView, id);
      if (mywalletSrl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View, because the field stores the ToolbarCommonBinding built from it
      // rather than the view.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is found, so a missing toolbar is reported through this
      // method's own throw and never reaches ToolbarCommonBinding.bind.
      ToolbarCommonBinding binding_toolbar = ToolbarCommonBinding.bind(toolbar);

      // The root is cast to LinearLayout, so bind must receive the layout root itself.
      return new ActivityMyWalletBinding((LinearLayout) rootView, mywalletRv, mywalletSrl,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
