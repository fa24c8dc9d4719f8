/*
 * Binds the sectionc_popup_window layout, whose LinearLayout root must hold one required child
 * with id lv_vip_testlib. inflate ends in bind, which throws NullPointerException naming that id
 * if it is absent.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class SectioncPopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lvVipTestlib;

  private SectioncPopupWindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lvVipTestlib) {
    this.rootView = rootView;
    this.lvVipTestlib = lvVipTestlib;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectioncPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectioncPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, so the returned view stays the layout root;
    // asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sectionc_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectioncPopupWindowBinding bind(@NonNull View rootView) {
    // With a single required view, a plain if does the job of the labeled block; the search skips
    // rootView itself.
    int id = R.id.lv_vip_testlib;
    LinearLayout lvVipTestlib = ViewBindings.findChildViewById(rootView, id);
    if (lvVipTestlib == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new SectioncPopupWindowBinding((LinearLayout) rootView, lvVipTestlib);
  }
}
