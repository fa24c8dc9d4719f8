package com.yd.saas.ks;

import android.content.Context;

import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * The Kuaishou network's app id: taken from the first Kuaishou source once per process (unless
 * the app turned the network's start off); its SDK's loads then run under it.
 */
public class KSAdManagerHolder {
    public static boolean debug;
    private static boolean isInit;
    private static String appId;

    /**
     * synchronized so that two first calls cannot both set the app id. Later calls are ignored,
     * even with another app id.
     */
    public static synchronized void init(Context context, String appId) {
        // While isInitializeKS is off, isInit stays false, so a call after it is turned on still
        // takes effect.
        if (isInit || !DeviceUtil.isInitializeKS) {
            return;
        }
        KSAdManagerHolder.appId = appId;
        isInit = true;
        Timber.d("KS init, appId: %s, debug: %s", appId, debug);
    }
}
