/*
 * Binds the activity_golddes layout, rooted at a RelativeLayout, to thirteen typed child-view
 * fields. The inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child by id in a fixed order and constructs the binding only if every lookup succeeds.
 * The first missing child stops the search and causes a NullPointerException whose message carries
 * that child's resource name. Several vip ids and fields differ only in where underscores and
 * digits fall, so the pairings below need care when renaming.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ActivityGolddesBinding implements ViewBinding {
  /**
   * Private and returned through getRoot typed as RelativeLayout, the layout's root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnQq;

  @NonNull
  public final ImageView ivGoldvip1;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final RelativeLayout rlBar;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView vip1199;

  @NonNull
  public final ImageView vip1299;

  @NonNull
  public final ImageView vip199;

  /**
   * Holds the view with id vip1_99, not vip_99 or vip_199; the name vip199 is already used by the
   * vip_199 view.
   */
  @NonNull
  public final ImageView vip1991;

  @NonNull
  public final ImageView vip299;

  @NonNull
  public final ImageView vip99;

  private ActivityGolddesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnQq, @NonNull ImageView ivGoldvip1, @NonNull ImageView ivHeader,
      @NonNull RelativeLayout rlBar, @NonNull ScrollView scrollview, @NonNull TextView tvTitle,
      @NonNull ImageView vip1199, @NonNull ImageView vip1299, @NonNull ImageView vip199,
      @NonNull ImageView vip1991, @NonNull ImageView vip299, @NonNull ImageView vip99) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnQq = btnQq;
    this.ivGoldvip1 = ivGoldvip1;
    this.ivHeader = ivHeader;
    this.rlBar = rlBar;
    this.scrollview = scrollview;
    this.tvTitle = tvTitle;
    this.vip1199 = vip1199;
    this.vip1299 = vip1299;
    this.vip199 = vip199;
    this.vip1991 = vip1991;
    this.vip299 = vip299;
    this.vip99 = vip99;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGolddesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is inflated without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGolddesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate returning the layout root instead of the parent, which bind
    // requires. Attaching happens once, through the addView below.
    View root = inflater.inflate(R.layout.activity_golddes, parent, false);
    // attachToParent true with a null parent makes addView run on null and throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGolddesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw after this block, and id at that moment names the missing
    // view.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_qq;
      ImageView btnQq = ViewBindings.findChildViewById(rootView, id);
      if (btnQq == null) {
        break missingId;
      }

      id = R.id.iv_goldvip1;
      ImageView ivGoldvip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGoldvip1 == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.rl_bar;
      RelativeLayout rlBar = ViewBindings.findChildViewById(rootView, id);
      if (rlBar == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vip1_199;
      ImageView vip1199 = ViewBindings.findChildViewById(rootView, id);
      if (vip1199 == null) {
        break missingId;
      }

      id = R.id.vip1_299;
      ImageView vip1299 = ViewBindings.findChildViewById(rootView, id);
      if (vip1299 == null) {
        break missingId;
      }

      // id vip_199 binds to field vip199, while vip1_199 above binds to vip1199; keep these
      // pairings when renaming ids or fields.
      id = R.id.vip_199;
      ImageView vip199 = ViewBindings.findChildViewById(rootView, id);
      if (vip199 == null) {
        break missingId;
      }

      // id vip1_99 maps to field vip1991, so a change to either name must be matched in the other.
      id = R.id.vip1_99;
      ImageView vip1991 = ViewBindings.findChildViewById(rootView, id);
      if (vip1991 == null) {
        break missingId;
      }

      id = R.id.vip_299;
      ImageView vip299 = ViewBindings.findChildViewById(rootView, id);
      if (vip299 == null) {
        break missingId;
      }

      id = R.id.vip_99;
      ImageView vip99 = ViewBindings.findChildViewById(rootView, id);
      if (vip99 == null) {
        break missingId;
      }

      // Nine of these arguments are ImageViews, so a reordering here or in the constructor would
      // still compile but put views in the wrong fields. The root is cast to RelativeLayout, so
      // bind needs the layout's root view.
      return new ActivityGolddesBinding((RelativeLayout) rootView, btnBack, btnQq, ivGoldvip1,
          ivHeader, rlBar, scrollview, tvTitle, vip1199, vip1299, vip199, vip1991, vip299, vip99);
    }
    // Builds the message from the last id tried, e.g. a missing btn_qq gives a name of the form
    // package:id/btn_qq.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
