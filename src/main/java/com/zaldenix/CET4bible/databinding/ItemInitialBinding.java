/*
 * Binds one item_initial row: a RelativeLayout root holding a TextView named content and a
 * RadioButton named initialRadio. inflate builds the row and passes it to bind. bind finds both
 * children and returns a binding, or throws naming the first one missing.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ItemInitialBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so any other root type fails
   * with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * The element with id initial_radio must be a RadioButton or a subclass, because the lookup
   * result is assigned to this type.
   */
  @NonNull
  public final RadioButton initialRadio;

  private ItemInitialBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull RadioButton initialRadio) {
    this.rootView = rootView;
    this.content = content;
    this.initialRadio = initialRadio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attaching is always deferred to the check
    // below.
    View root = inflater.inflate(R.layout.item_initial, parent, false);
    // Needs a non-null parent when true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInitialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // content is checked before initial_radio. If both are missing, content is the one named.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.initial_radio;
      RadioButton initialRadio = ViewBindings.findChildViewById(rootView, id);
      if (initialRadio == null) {
        break missingId;
      }

      return new ItemInitialBinding((RelativeLayout) rootView, content, initialRadio);
    }
    // Turns the id that broke out of the block into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
