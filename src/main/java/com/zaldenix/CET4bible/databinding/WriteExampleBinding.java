/*
 * Wraps the write_example layout: a ScrollView root holding one TextPage view. bind requires that
 * single child by ID and throws a NullPointerException naming it when absent; both inflate methods
 * finish through bind.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.subtitle.TextPage;

public final class WriteExampleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextPage example;

  private WriteExampleBinding(@NonNull ScrollView rootView, @NonNull TextPage example) {
    this.rootView = rootView;
    this.example = example;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteExampleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always unattached so the ScrollView root is returned; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.write_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteExampleBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break here can only mean R.id.example was not found.
    missingId: {
      id = R.id.example;
      TextPage example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView.
      return new WriteExampleBinding((ScrollView) rootView, example);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
