package com.zaldenix.headlinelibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state as the headline screens check it.
 */
public class HeadlineNetWorkState {

    public static boolean isConnectingToInternet(Context context) {
        return getAPNType(context) != 0;
    }

    /**
     * @return 0 without a network, 1 on mobile data, 2 on any other network (Wi-Fi)
     */
    public static int getAPNType(Context context) {
        // Taken from the application context so no Activity is held by the service.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Both no active network and one that is present but not connected count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every type other than TYPE_MOBILE, Ethernet included, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
    }
}
