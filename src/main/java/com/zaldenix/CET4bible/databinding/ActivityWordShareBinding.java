/*
 * Binds an inflated activity_word_share layout to an object with typed references to its
 * LinearLayout root and fifteen required child views, among them a CircleImageView from the
 * circleimageview library. inflate creates the view tree and hands it to bind, which looks up each
 * id in order and builds the instance through the private constructor only when every view is
 * present. A missing id ends the lookup and raises a NullPointerException carrying that id's
 * resource name, so callers can rely on every public field being non-null.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityWordShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShare;

  /**
   * Declared as CircleImageView, so the view at iv_elvator must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivElvator;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout llHint;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  /**
   * An ImageView despite the tv prefix; its type follows the view that tv_close names in the
   * layout.
   */
  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtHint;

  @NonNull
  public final TextView txtLevel;

  @NonNull
  public final TextView txtRatio;

  @NonNull
  public final TextView txtUsername;

  @NonNull
  public final TextView txtWordNum;

  /**
   * Thirteen of these parameters are TextView or ImageView, so two swapped arguments in the call
   * from bind would still compile; keep both lists in the same order.
   */
  private ActivityWordShareBinding(@NonNull LinearLayout rootView, @NonNull Button btnShare,
      @NonNull CircleImageView ivElvator, @NonNull ImageView ivQrCode,
      @NonNull LinearLayout llHint, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull ImageView tvClose, @NonNull TextView tvDesc,
      @NonNull TextView txtCancel, @NonNull TextView txtHint, @NonNull TextView txtLevel,
      @NonNull TextView txtRatio, @NonNull TextView txtUsername, @NonNull TextView txtWordNum) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.ivElvator = ivElvator;
    this.ivQrCode = ivQrCode;
    this.llHint = llHint;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvClose = tvClose;
    this.tvDesc = tvDesc;
    this.txtCancel = txtCancel;
    this.txtHint = txtHint;
    this.txtLevel = txtLevel;
    this.txtRatio = txtRatio;
    this.txtUsername = txtUsername;
    this.txtWordNum = txtWordNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params while false holds off attaching; attachToParent
    // true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_word_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordShareBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup, so a break leaves id naming the first absent view;
    // with both tv2 and txt_level absent, tv2 is reported.
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.iv_elvator;
      // The generic lookup casts to CircleImageView at this assignment, so a view of another class
      // at this id throws ClassCastException instead of reaching the null check.
      CircleImageView ivElvator = ViewBindings.findChildViewById(rootView, id);
      if (ivElvator == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.ll_hint;
      LinearLayout llHint = ViewBindings.findChildViewById(rootView, id);
      if (llHint == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txt_hint;
      TextView txtHint = ViewBindings.findChildViewById(rootView, id);
      if (txtHint == null) {
        break missingId;
      }

      id = R.id.txt_level;
      TextView txtLevel = ViewBindings.findChildViewById(rootView, id);
      if (txtLevel == null) {
        break missingId;
      }

      id = R.id.txt_ratio;
      TextView txtRatio = ViewBindings.findChildViewById(rootView, id);
      if (txtRatio == null) {
        break missingId;
      }

      id = R.id.txt_username;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      // The last lookup; once txt_wordNum is found, all fifteen fields are known to be non-null.
      id = R.id.txt_wordNum;
      TextView txtWordNum = ViewBindings.findChildViewById(rootView, id);
      if (txtWordNum == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means binding a tree whose root is another type throws
      // ClassCastException here.
      return new ActivityWordShareBinding((LinearLayout) rootView, btnShare, ivElvator, ivQrCode,
          llHint, tv1, tv2, tv3, tvClose, tvDesc, txtCancel, txtHint, txtLevel, txtRatio,
          txtUsername, txtWordNum);
    }
    // Only a break reaches this point, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
