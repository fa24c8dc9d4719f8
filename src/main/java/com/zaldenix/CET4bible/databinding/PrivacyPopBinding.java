/*
 * Binds the privacy_pop layout, a LinearLayout root with three TextViews, to typed fields. inflate
 * creates the tree and always finishes in bind. bind resolves the texts in order and returns a
 * fully populated instance, or throws naming the first id it could not find, so a returned binding
 * never holds a null field.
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

public final class PrivacyPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv1Pri;

  @NonNull
  public final TextView tv2Pri;

  @NonNull
  public final TextView tvCancelPri;

  /**
   * Private; only bind constructs instances, after every lookup has passed.
   */
  private PrivacyPopBinding(@NonNull LinearLayout rootView, @NonNull TextView tv1Pri,
      @NonNull TextView tv2Pri, @NonNull TextView tvCancelPri) {
    this.rootView = rootView;
    this.tv1Pri = tv1Pri;
    this.tv2Pri = tv2Pri;
    this.tvCancelPri = tvCancelPri;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument shapes LayoutParams without attaching, so the returned view is the root
    // that bind expects. Attaching then happens explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.privacy_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run tv_1_pri, tv_2_pri, then tv_cancel_pri. With tv_2_pri and tv_cancel_pri both
      // absent, the break carries tv_2_pri's id.
      id = R.id.tv_1_pri;
      TextView tv1Pri = ViewBindings.findChildViewById(rootView, id);
      if (tv1Pri == null) {
        break missingId;
      }

      id = R.id.tv_2_pri;
      TextView tv2Pri = ViewBindings.findChildViewById(rootView, id);
      if (tv2Pri == null) {
        break missingId;
      }

      id = R.id.tv_cancel_pri;
      TextView tvCancelPri = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelPri == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new PrivacyPopBinding((LinearLayout) rootView, tv1Pri, tv2Pri, tvCancelPri);
    }
    // Converts the id recorded at the failing step into its resource name, so the exception
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
