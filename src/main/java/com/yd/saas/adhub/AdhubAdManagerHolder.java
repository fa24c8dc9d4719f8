package com.yd.saas.adhub;

import android.content.Context;

import com.beizi.fusion.BeiZis;

import timber.log.Timber;

/**
 * Starts the ADHUB SDK with the app id of the first ADHUB source; later calls do nothing.
 */
public class AdhubAdManagerHolder {
    public static boolean debug;
    private static boolean isInit;

    public static synchronized void init(Context context, String appId) {
        if (isInit) {
            return;
        }
        try {
            BeiZis.init(context, appId);
            // isInit is set only after BeiZis.init returns, so a start that throws is retried on
            // the next call.
            isInit = true;
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
