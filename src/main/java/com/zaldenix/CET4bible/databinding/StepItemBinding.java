/*
 * Binds the step_item layout: a RelativeLayout root holding a CircleImageView img, an ImageView
 * img_indicator, a plain View line_vt and a TextView tv. The inflate overloads create the tree and
 * defer to bind. bind looks each child up once and keeps them in public final fields, so that code
 * filling a step row can set the image, the indicator, the line and the text directly.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class StepItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library. The view with id img must
   * be that class, otherwise bind throws ClassCastException on assignment.
   */
  @NonNull
  public final CircleImageView img;

  @NonNull
  public final ImageView imgIndicator;

  /**
   * Typed as plain View, so any view class declared for line_vt satisfies the lookup.
   */
  @NonNull
  public final View lineVt;

  @NonNull
  public final TextView tv;

  private StepItemBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView img,
      @NonNull ImageView imgIndicator, @NonNull View lineVt, @NonNull TextView tv) {
    this.rootView = rootView;
    this.img = img;
    this.imgIndicator = imgIndicator;
    this.lineVt = lineVt;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params. The explicit addView attaches it, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.step_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepItemBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order img, img_indicator, line_vt, tv. The first null stores its
    // id and leaves the block, and later lookups do not run.
    missingId: {
      CircleImageView img = ViewBindings.findChildViewById(rootView, R.id.img);
      if (img == null) {
        id = R.id.img;
        break missingId;
      }
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, R.id.img_indicator);
      if (imgIndicator == null) {
        id = R.id.img_indicator;
        break missingId;
      }
      View lineVt = ViewBindings.findChildViewById(rootView, R.id.line_vt);
      if (lineVt == null) {
        id = R.id.line_vt;
        break missingId;
      }
      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }
      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new StepItemBinding((RelativeLayout) rootView, img, imgIndicator, lineVt, tv);
    }
    // The exception message carries the resource name of the first missing id, such as one ending
    // in ":id/tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
