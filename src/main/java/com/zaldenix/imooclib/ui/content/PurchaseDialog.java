/*
 * A builder-style dialog. setPrice and setActionDelegate return this for chaining, and show builds
 * a new AlertDialog on each call, routing each of its three buttons to one delegate method.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.imooclib.R;

/**
 * Offers the three ways to get a pack: buy VIP, pay with in-app currency, or pay cash.
 */
class PurchaseDialog {
    private final Context mContext;
    private int mPrice;
    /**
     * Must be set before show, since every button calls it.
     */
    private ActionDelegate mDelegate;

    PurchaseDialog(Context context) {
        mContext = context;
    }

    PurchaseDialog setPrice(int price) {
        mPrice = price;
        return this;
    }

    PurchaseDialog setActionDelegate(ActionDelegate delegate) {
        mDelegate = delegate;
        return this;
    }

    void show() {
        // The message is formatted with the price and the price divided by ten, using integer
        // division, e.g. 99 gives 9. The cash button passes an empty wxKey.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.imooc_purchase_course)
                .setMessage(mContext.getString(R.string.imooc_purchase_price_info, mPrice, mPrice / 10))
                .setPositiveButton(R.string.imooc_pay_iyubi, (d, w) -> mDelegate.onPayIyubi())
                .setNeutralButton(R.string.imooc_pay_cash, (d, w) -> mDelegate.onPayCash(""))
                .setNegativeButton(R.string.imooc_buy_vip, (d, w) -> mDelegate.onBuyVIP())
                .show();
    }

    interface ActionDelegate {
        void onBuyVIP();

        void onPayIyubi();

        void onPayCash(String wxKey);
    }
}
