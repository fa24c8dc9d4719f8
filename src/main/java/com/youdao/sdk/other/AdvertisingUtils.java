package com.youdao.sdk.other;

import android.content.Context;

/**
 * The device's advertising id. It comes from Google Play services, which this app does not ship,
 * so there is none and ids fall back to the hashed android id.
 */
public class AdvertisingUtils {
    public static String getAdvertisingId(Context context) {
        // Null for every context, a null one included.
        return null;
    }

    public static boolean checkAdvertising(Context context) {
        // Always false, since getAdvertisingId never returns an id.
        return getAdvertisingId(context) != null;
    }
}
