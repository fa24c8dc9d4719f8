/*
 * Gives typed access to a screen with an app bar and back image, a favourite checkbox, a
 * ScrollView, a TextPage widget, two title text views, and reset and submit buttons under a
 * LinearLayout root. inflate builds the activity_spannable layout and passes its root to bind.
 * bind resolves the nine children by ID in a fixed order before building the object. A missing
 * child stops bind at that point with a NullPointerException naming the ID, so callers never get a
 * partly filled binding.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.subtitle.TextPage;

public final class ActivitySpannableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final CheckBox cbFavorite;

  @NonNull
  public final Button reset;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final Button submit;

  /**
   * A custom TextPage view, resolved by ID in the same way as the standard widgets.
   */
  @NonNull
  public final TextPage text;

  @NonNull
  public final TextView titleInfo;

  @NonNull
  public final TextView tvQuestionTitle;

  /**
   * Private, so instances come only from bind once all nine lookups have returned non-null views.
   */
  private ActivitySpannableBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView buttonBack,
      @NonNull CheckBox cbFavorite, @NonNull Button reset, @NonNull ScrollView scroll,
      @NonNull Button submit, @NonNull TextPage text, @NonNull TextView titleInfo,
      @NonNull TextView tvQuestionTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonBack = buttonBack;
    this.cbFavorite = cbFavorite;
    this.reset = reset;
    this.scroll = scroll;
    this.submit = submit;
    this.text = text;
    this.titleInfo = titleInfo;
    this.tvQuestionTitle = tvQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpannableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpannableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the parent from absorbing the result, so inflate returns the LinearLayout root.
    // When attachToParent is true, a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.activity_spannable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpannableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so when a break leaves this block, id names the view that
    // was missing.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.cb_favorite;
      CheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.text;
      // findChildViewById is generic, so if the view with this ID is not a TextPage, the
      // assignment throws ClassCastException rather than the missing-view exception.
      TextPage text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.tv_question_title;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast fails after all the lookups have
      // already passed.
      return new ActivitySpannableBinding((LinearLayout) rootView, appBarLayout, buttonBack,
          cbFavorite, reset, scroll, submit, text, titleInfo, tvQuestionTitle);
    }
    // Example: if scroll is absent, the appBarLayout, button_back, cb_favorite and reset lookups
    // pass, id stays R.id.scroll, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
