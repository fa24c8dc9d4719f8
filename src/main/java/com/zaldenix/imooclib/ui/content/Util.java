/*
 * Static helpers for the content screens: a VIP check used to skip the purchase prompt, a
 * seconds-to-text duration formatter, and a check for any connected network.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

public class Util {

    /**
     * Returns true only for a logged-in user who is a diamond or golden VIP; a logged-out user
     * always gets false.
     */
    static boolean isVipFree() {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            User user = IyuUserManager.getInstance().getCurrentUser();
            return user.isDiamondVip() || user.isGoldenVip();
        } else {
            return false;
        }
    }

    /**
     * Takes seconds as a string; empty or null counts as 0, and non-numeric text throws
     * NumberFormatException. For example, 65 becomes "1'05''" and 3725 becomes "1h2'05''".
     */
    public static String formatTime(String durationString) {
        int duration;
        if (TextUtils.isEmpty(durationString)){
            duration = 0;
        } else {
            duration = Integer.parseInt(durationString);
        }
        // Hours are taken modulo a day, so whole days drop out: 90000 seconds leaves 3600 and
        // formats as "1h0'00''".
        long hour = duration % (24 * 3600) / 3600;
        long minute = (duration % 3600) / 60;
        long second = duration % 60;
        String secondString;
        if (second < 10) {
            secondString = "0" + second;
        } else {
            secondString = String.valueOf(second);
        }
        if (hour == 0) {
            return minute + "'" + secondString + "''";
        } else {
            return hour + "h" + minute + "'" + secondString + "''";
        }
    }

    /**
     * Returns true as soon as any reported network is CONNECTED, and false when the service or its
     * network list is missing.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (NetworkInfo anInfo : networkInfo) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
