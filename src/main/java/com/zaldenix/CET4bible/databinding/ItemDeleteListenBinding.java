/*
 * Binds one item_delete_listen row: a LinearLayout root with a CheckBox and a TextView. inflate
 * creates the row and passes it to bind. bind looks up both children by id, returns a binding with
 * both non-null fields set, or throws naming the first id it could not find.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ItemDeleteListenBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to LinearLayout, so any other root type
   * throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The element with id check_box must be a CheckBox or a subclass of it, because the lookup
   * result is cast to this type.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView tvDeleteListen;

  private ItemDeleteListenBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView tvDeleteListen) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.tvDeleteListen = tvDeleteListen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeleteListenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeleteListenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params and is never attached here. A null parent
    // is allowed when the flag is false.
    View root = inflater.inflate(R.layout.item_delete_listen, parent, false);
    // A true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeleteListenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // check_box is looked up before tv_delete_listen, so when both are missing, the exception
    // names check_box.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tv_delete_listen;
      TextView tvDeleteListen = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteListen == null) {
        break missingId;
      }

      return new ItemDeleteListenBinding((LinearLayout) rootView, checkBox, tvDeleteListen);
    }
    // Resolves the id left by the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
