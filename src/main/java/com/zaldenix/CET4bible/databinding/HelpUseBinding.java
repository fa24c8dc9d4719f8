/*
 * Binds the usage-help layout, a LinearLayout root holding a close text, a CirclePageIndicator and
 * a ViewPager, into one holder. inflate creates the tree and passes it to bind. bind checks close,
 * pageIndicator and viewpager in that order, and casts the root only after all three are found.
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
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.viewpagerindicator.CirclePageIndicator;

public final class HelpUseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final ViewPager viewpager;

  /**
   * The constructor is private; bind is the only caller, and it passes only views it has already
   * found.
   */
  private HelpUseBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull CirclePageIndicator pageIndicator, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.close = close;
    this.pageIndicator = pageIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent but not attached, so its layout attributes are
    // applied. It is added below only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.help_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpUseBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // This id is looked up by its exact resource name, pageIndicator. The typed assignment fails
      // with a ClassCastException if that view is not a CirclePageIndicator.
      id = R.id.pageIndicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast runs last, so any missing child is reported before a root that is not a
      // LinearLayout could raise a ClassCastException.
      return new HelpUseBinding((LinearLayout) rootView, close, pageIndicator, viewpager);
    }
    // For example, when close and pageIndicator are present but viewpager is absent, id holds
    // R.id.viewpager and the message ends in "id/viewpager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
