/*
 * Reduces Android's connection types to four kinds; each kind's numeric code is also its text
 * form.
 */
package com.youdao.sdk.other;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of network the device is on, as sent in the "ct" parameter (its code). */
public enum NetworkType {
    UNKNOWN(0), ETHERNET(1), WIFI(2), MOBILE(3);

    private final int code;

    NetworkType(int code) {
        this.code = code;
    }

    /**
     * All mobile variants count as MOBILE; any other type, such as Bluetooth or VPN, becomes
     * UNKNOWN.
     */
    public static NetworkType fromAndroidNetworkType(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return MOBILE;
            default:
                return UNKNOWN;
        }
    }

    /** A mobile network's subtype (2G/3G/4G...), otherwise 0. */
    public static int getAndroidNetworkSubType(NetworkType type, NetworkInfo info) {
        // Zero for anything that isn't mobile or has no network info.
        return type == MOBILE && info != null ? info.getSubtype() : 0;
    }

    @Override
    public String toString() {
        // The code as text, e.g. WIFI gives "2", so the type can be joined straight into a request
        // parameter.
        return String.valueOf(code);
    }
}
