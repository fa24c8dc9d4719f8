/*
 * Binds one wallet list row: inflate builds the row from its layout and hands the root to bind,
 * which looks up the date, money and type text views by id and keeps them with the root in final
 * fields. A caller that already holds an inflated row can call bind directly. Both paths throw
 * NullPointerException naming the first id that cannot be found.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ItemMyWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mywalletTvDate;

  @NonNull
  public final TextView mywalletTvMoney;

  @NonNull
  public final TextView mywalletTvType;

  private ItemMyWalletBinding(@NonNull LinearLayout rootView, @NonNull TextView mywalletTvDate,
      @NonNull TextView mywalletTvMoney, @NonNull TextView mywalletTvType) {
    this.rootView = rootView;
    this.mywalletTvDate = mywalletTvDate;
    this.mywalletTvMoney = mywalletTvMoney;
    this.mywalletTvType = mywalletTvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the row; attaching
    // is done separately below. A null parent therefore needs attachToParent false, or addView is
    // called on null.
    View root = inflater.inflate(R.layout.item_my_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyWalletBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are checked in field order. If both the money and type views are absent, id still holds
    // R.id.mywallet_tv_money at the break, so only that one is named and the type view is never
    // searched.
    missingId: {
      id = R.id.mywallet_tv_date;
      TextView mywalletTvDate = ViewBindings.findChildViewById(rootView, id);
      if (mywalletTvDate == null) {
        break missingId;
      }

      id = R.id.mywallet_tv_money;
      TextView mywalletTvMoney = ViewBindings.findChildViewById(rootView, id);
      if (mywalletTvMoney == null) {
        break missingId;
      }

      id = R.id.mywallet_tv_type;
      TextView mywalletTvType = ViewBindings.findChildViewById(rootView, id);
      if (mywalletTvType == null) {
        break missingId;
      }

      // The cast needs the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemMyWalletBinding((LinearLayout) rootView, mywalletTvDate, mywalletTvMoney,
          mywalletTvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
