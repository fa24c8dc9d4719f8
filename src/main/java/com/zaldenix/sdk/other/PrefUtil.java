/*
 * Opens private SharedPreferences files by name and reads or writes string entries in the brand-ad
 * file.
 */
package com.zaldenix.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtil {
    public static SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences("iyuAdSettings", 0);
    }

    public static SharedPreferences getPref(Context context, String PREF_NAME) {
        return context.getSharedPreferences(PREF_NAME, 0);
    }

    public static String getBrandAdInfo(Context context, String key) {
        return getPref(context, "iyuAdBrandAd").getString(key, null);
    }

    public static void putBrandAdInfo(Context context, String key, String value) {
        // commit writes synchronously and its success result is ignored; getBrandAdInfo returns
        // null for a key never written.
        getPref(context, "iyuAdBrandAd").edit().putString(key, value).commit();
    }

}
