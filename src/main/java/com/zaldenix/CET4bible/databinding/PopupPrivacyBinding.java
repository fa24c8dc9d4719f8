/*
 * Binds the popup_privacy layout, whose root is a ShadowLayout from the com.lihang library, to
 * three TextViews: a content text plus "no" and "yes" texts. Callers inflate or bind a view, then
 * reach the three texts through the public fields and the card itself through getRoot. bind checks
 * the children in a fixed order and throws on the first one it cannot find.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.lihang.ShadowLayout;

public final class PopupPrivacyBinding implements ViewBinding {
  /**
   * Typed as ShadowLayout so getRoot returns it without a cast. Only bind sets it, after checking
   * the root's type with a cast.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView privacyTvContent;

  @NonNull
  public final TextView privacyTvNo;

  @NonNull
  public final TextView privacyTvYes;

  private PopupPrivacyBinding(@NonNull ShadowLayout rootView, @NonNull TextView privacyTvContent,
      @NonNull TextView privacyTvNo, @NonNull TextView privacyTvYes) {
    this.rootView = rootView;
    this.privacyTvContent = privacyTvContent;
    this.privacyTvNo = privacyTvNo;
    this.privacyTvYes = privacyTvYes;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides LayoutParams only; the returned view is the ShadowLayout root, which is
    // added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPrivacyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The content text is checked first, then no, then yes. If, say, privacy_tv_no and
      // privacy_tv_yes are both absent, the message names privacy_tv_no.
      id = R.id.privacy_tv_content;
      TextView privacyTvContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyTvContent == null) {
        break missingId;
      }

      id = R.id.privacy_tv_no;
      TextView privacyTvNo = ViewBindings.findChildViewById(rootView, id);
      if (privacyTvNo == null) {
        break missingId;
      }

      id = R.id.privacy_tv_yes;
      TextView privacyTvYes = ViewBindings.findChildViewById(rootView, id);
      if (privacyTvYes == null) {
        break missingId;
      }

      // Reached only when all three texts exist; the root must be a ShadowLayout or this cast
      // throws ClassCastException.
      return new PopupPrivacyBinding((ShadowLayout) rootView, privacyTvContent, privacyTvNo,
          privacyTvYes);
    }
    // The id left from the failed step is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
