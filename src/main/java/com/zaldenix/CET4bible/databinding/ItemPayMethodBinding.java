/*
 * Binds one payment-method row: inflate builds it from its layout and bind resolves the icon,
 * checkbox, label and hint views by id under a RelativeLayout root. All four are kept in public
 * final fields set once by the private constructor. The lookup stops at the first missing id, and
 * the NullPointerException thrown names that id's resource.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ItemPayMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView orderPayMethodIcon;

  @NonNull
  public final CheckBox payByMethodCheckbox;

  @NonNull
  public final TextView payByMethodText;

  @NonNull
  public final TextView payByMethodTextHint;

  /**
   * Only bind constructs a holder, and only after all four lookups succeed.
   */
  private ItemPayMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView orderPayMethodIcon, @NonNull CheckBox payByMethodCheckbox,
      @NonNull TextView payByMethodText, @NonNull TextView payByMethodTextHint) {
    this.rootView = rootView;
    this.orderPayMethodIcon = orderPayMethodIcon;
    this.payByMethodCheckbox = payByMethodCheckbox;
    this.payByMethodText = payByMethodText;
    this.payByMethodTextHint = payByMethodTextHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so layout parameters fit it, but attaching waits for the attachToParent
    // branch.
    View root = inflater.inflate(R.layout.item_pay_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayMethodBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Example: if the checkbox id is absent, the icon is found first, then id becomes
    // R.id.pay_by_method_checkbox and the block is left. The label and hint are never searched,
    // and the message names the checkbox.
    missingId: {
      id = R.id.order_pay_method_icon;
      ImageView orderPayMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderPayMethodIcon == null) {
        break missingId;
      }

      id = R.id.pay_by_method_checkbox;
      // A view with this id that is not a CheckBox fails with ClassCastException at this
      // assignment, not at the null check.
      CheckBox payByMethodCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (payByMethodCheckbox == null) {
        break missingId;
      }

      id = R.id.pay_by_method_text;
      TextView payByMethodText = ViewBindings.findChildViewById(rootView, id);
      if (payByMethodText == null) {
        break missingId;
      }

      id = R.id.pay_by_method_text_hint;
      TextView payByMethodTextHint = ViewBindings.findChildViewById(rootView, id);
      if (payByMethodTextHint == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemPayMethodBinding((RelativeLayout) rootView, orderPayMethodIcon,
          payByMethodCheckbox, payByMethodText, payByMethodTextHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
