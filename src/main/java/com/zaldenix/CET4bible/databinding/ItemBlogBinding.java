/*
 * Binds one item_blog row, whose root is a LinearLayout holding two ImageViews and four TextViews,
 * and keeps each child in a final field so callers can reach them without their own lookups. Both
 * inflate overloads build the view tree and pass it to bind. bind finds every child by id and
 * throws as soon as one is missing. A row view that already exists can go straight to bind. The
 * private constructor sets all fields once, and they never change after that.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ItemBlogBinding implements ViewBinding {
  /**
   * This is the view getRoot returns. bind casts the incoming view to LinearLayout, so a row with
   * any other root type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView append;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView seetime;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemBlogBinding(@NonNull LinearLayout rootView, @NonNull ImageView append,
      @NonNull TextView desc, @NonNull ImageView ivImage, @NonNull TextView seetime,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.append = append;
    this.desc = desc;
    this.ivImage = ivImage;
    this.seetime = seetime;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach flag, so the row gets no layout params from a parent and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params. Attaching is
    // always left to the check below, so it happens at most once.
    View root = inflater.inflate(R.layout.item_blog, parent, false);
    // When this flag is true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.append;
      ImageView append = ViewBindings.findChildViewById(rootView, id);
      if (append == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.seetime;
      TextView seetime = ViewBindings.findChildViewById(rootView, id);
      if (seetime == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemBlogBinding((LinearLayout) rootView, append, desc, ivImage, seetime, time,
          title);
    }
    // This line is reached only through a break, when id still holds the first lookup that failed.
    // For a row that has append but lacks desc, the message ends with the full resource name of
    // desc, such as one ending in "id/desc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
