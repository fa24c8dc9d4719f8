package com.yd.saas.base.bidding;

import android.content.Context;

import com.yd.saas.bd.BdAdManagerHolder;

/**
 * Starts the Baidu SDK once before a Baidu bid is prepared.
 */
public class BaiduInitManager {
    public static boolean isInit;

    public static void init(Context context, String appId) {
        BdAdManagerHolder.init(context, appId);
        // Set only once BdAdManagerHolder.init has returned without throwing, and set again on
        // every call.
        isInit = true;
    }
}
