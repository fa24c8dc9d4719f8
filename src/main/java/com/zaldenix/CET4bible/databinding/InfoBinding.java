/*
 * Binds the info screen layout, a LinearLayout root with five TabText tabs, a back button, a
 * title, a ViewPager and a RelativeLayout. inflate creates the tree and always finishes in bind.
 * bind looks up nine children in a fixed order and throws on the first absent one, so a returned
 * holder has every field set.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.TabText;

public final class InfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabText all;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final TabText listen;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final TabText read;

  @NonNull
  public final TextView titleInfo;

  @NonNull
  public final TabText translate;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final TabText write;

  /**
   * The constructor is private, so every instance passes through bind's checks.
   */
  private InfoBinding(@NonNull LinearLayout rootView, @NonNull TabText all,
      @NonNull ImageView buttonBack, @NonNull TabText listen, @NonNull RelativeLayout r1,
      @NonNull TabText read, @NonNull TextView titleInfo, @NonNull TabText translate,
      @NonNull ViewPager viewpager, @NonNull TabText write) {
    this.rootView = rootView;
    this.all = all;
    this.buttonBack = buttonBack;
    this.listen = listen;
    this.r1 = r1;
    this.read = read;
    this.titleInfo = titleInfo;
    this.translate = translate;
    this.viewpager = viewpager;
    this.write = write;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes are not resolved against any container.
    // Callers that need them must use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here. The optional addView below does the attaching, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Lookups run in the order all, button_back, listen, r1, read, title_info, translate,
    // viewpager, write. When several views are missing, only the first in this order is reported.
    // For example, if both listen and write are absent, the message names listen.
    missingId: {
      id = R.id.all;
      // findChildViewById returns the view typed by the assignment, so a view with this id that is
      // not a TabText throws a ClassCastException instead of breaking out.
      TabText all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.listen;
      TabText listen = ViewBindings.findChildViewById(rootView, id);
      if (listen == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.read;
      TabText read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.translate;
      TabText translate = ViewBindings.findChildViewById(rootView, id);
      if (translate == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.write;
      TabText write = ViewBindings.findChildViewById(rootView, id);
      if (write == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed. A non-LinearLayout root therefore
      // surfaces as a ClassCastException only once every child is present.
      return new InfoBinding((LinearLayout) rootView, all, buttonBack, listen, r1, read, titleInfo,
          translate, viewpager, write);
    }
    // id still holds the last id tried, which is the one that was not found, and getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
