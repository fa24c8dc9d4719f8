/*
 * Binds the delete-audio activity layout, whose root is a LinearLayout, to three typed fields: a
 * back control held only as a plain View, a text view and a list. inflate builds the layout and
 * passes its root to bind, which finds each child id in order and throws naming the first one
 * missing.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivityDeleteAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View buttonTitleBack;

  @NonNull
  public final TextView edit;

  @NonNull
  public final ListView lvAudioDelete;

  private ActivityDeleteAudioBinding(@NonNull LinearLayout rootView,
      @NonNull View buttonTitleBack, @NonNull TextView edit, @NonNull ListView lvAudioDelete) {
    this.rootView = rootView;
    this.buttonTitleBack = buttonTitleBack;
    this.edit = edit;
    this.lvAudioDelete = lvAudioDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; the manual addView then
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_delete_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAudioBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block early on a missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.buttonTitleBack;
      // Typed as View, so any view class under this id satisfies the lookup.
      View buttonTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitleBack == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.lv_audio_delete;
      ListView lvAudioDelete = ViewBindings.findChildViewById(rootView, id);
      if (lvAudioDelete == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityDeleteAudioBinding((LinearLayout) rootView, buttonTitleBack, edit,
          lvAudioDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with no list view present, id is R.id.lv_audio_delete and the message names it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
