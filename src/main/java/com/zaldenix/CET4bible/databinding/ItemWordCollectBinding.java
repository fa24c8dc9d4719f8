/*
 * Wraps the item_word_collect layout, whose root is a RelativeLayout, in a binding with eight
 * typed child views: three ImageViews, a RelativeLayout, a LinearLayout and three TextViews.
 * inflate builds the tree, adds it to a parent if asked, and calls bind. bind resolves each id in
 * turn and returns an instance only when all eight exist; otherwise it throws NullPointerException
 * with the first missing id's resource name. Unlike the LinearLayout roots of the other bindings
 * here, this root is a RelativeLayout, so getRoot returns that class.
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

import com.zaldenix.CET4bible.R;

public final class ItemWordCollectBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so this binding cannot wrap a tree whose top view is a
   * different class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView flipViewOne;

  @NonNull
  public final ImageView flipViewTwo;

  @NonNull
  public final ImageView imgDetail;

  /**
   * llCh is a RelativeLayout while llJp is a LinearLayout; changing either container's class in
   * the layout makes bind fail with ClassCastException.
   */
  @NonNull
  public final RelativeLayout llCh;

  @NonNull
  public final LinearLayout llJp;

  @NonNull
  public final TextView txtCh;

  @NonNull
  public final TextView txtJp;

  @NonNull
  public final TextView txtPron;

  private ItemWordCollectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView flipViewOne,
      @NonNull ImageView flipViewTwo, @NonNull ImageView imgDetail, @NonNull RelativeLayout llCh,
      @NonNull LinearLayout llJp, @NonNull TextView txtCh, @NonNull TextView txtJp,
      @NonNull TextView txtPron) {
    this.rootView = rootView;
    this.flipViewOne = flipViewOne;
    this.flipViewTwo = flipViewTwo;
    this.imgDetail = imgDetail;
    this.llCh = llCh;
    this.llJp = llJp;
    this.txtCh = txtCh;
    this.txtJp = txtJp;
    this.txtPron = txtPron;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching happens below, so bind receives the
    // RelativeLayout item root.
    View root = inflater.inflate(R.layout.item_word_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordCollectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups run in field order. If txt_ch is missing, five lookups succeed and the sixth
    // returns null, and the exception names txt_ch even when txt_jp or txt_pron are absent too.
    missingId: {
      id = R.id.flipViewOne;
      ImageView flipViewOne = ViewBindings.findChildViewById(rootView, id);
      if (flipViewOne == null) {
        break missingId;
      }

      id = R.id.flipViewTwo;
      ImageView flipViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (flipViewTwo == null) {
        break missingId;
      }

      id = R.id.img_detail;
      ImageView imgDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgDetail == null) {
        break missingId;
      }

      id = R.id.ll_ch;
      RelativeLayout llCh = ViewBindings.findChildViewById(rootView, id);
      if (llCh == null) {
        break missingId;
      }

      id = R.id.ll_jp;
      LinearLayout llJp = ViewBindings.findChildViewById(rootView, id);
      if (llJp == null) {
        break missingId;
      }

      id = R.id.txt_ch;
      TextView txtCh = ViewBindings.findChildViewById(rootView, id);
      if (txtCh == null) {
        break missingId;
      }

      id = R.id.txt_jp;
      TextView txtJp = ViewBindings.findChildViewById(rootView, id);
      if (txtJp == null) {
        break missingId;
      }

      id = R.id.txt_pron;
      TextView txtPron = ViewBindings.findChildViewById(rootView, id);
      if (txtPron == null) {
        break missingId;
      }

      return new ItemWordCollectBinding((RelativeLayout) rootView, flipViewOne, flipViewTwo,
          imgDetail, llCh, llJp, txtCh, txtJp, txtPron);
    }
    // id is still set to the lookup that failed, so the resource name in the message matches the
    // view that stopped the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
