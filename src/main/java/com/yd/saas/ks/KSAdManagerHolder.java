package com.yd.saas.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * Starts the Kuaishou SDK with the app id of the first Kuaishou source; later calls do nothing.
 */
public class KSAdManagerHolder {
    public static boolean debug;
    private static boolean isInit;

    public static synchronized void init(Context context, String appId) {
        if (isInit || !DeviceUtil.isInitializeKS) {
            return;
        }
        try {
            KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).debug(debug).build());
            isInit = true;
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
