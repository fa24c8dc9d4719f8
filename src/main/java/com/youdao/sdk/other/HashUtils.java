package com.youdao.sdk.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;

import java.security.MessageDigest;

/** Hashing of ids, flag and install checks, picking the better location, adding a url parameter. */
public class HashUtils {
    /** SHA-1 of a text as 40 upper-case hex digits. */
    public static String sha(String text) {
        // Any failure, a null text included, gives an empty string instead of an exception.
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                // Upper-case hex, unlike DigestUtil.md5.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The MAC sent when the device hides its own. */
    public static String getDefaultMac() {
        return "02:00:00:00:00:00";
    }

    public static boolean hasFlag(int flags, int flag) {
        // True when any bit of flag is set, so a multi-bit flag can match partly; flag 0 never
        // matches.
        return (flags & flag) != 0;
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A location is better than another when there is none, or it is newer, or as new and more accurate. */
    public static boolean isBetterLocation(Location location, Location current) {
        if (location == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        if (location.getTime() != current.getTime()) {
            return location.getTime() > current.getTime();
        }
        // At the same time the smaller accuracy radius wins; equal accuracy keeps the current
        // location.
        return location.getAccuracy() < current.getAccuracy();
    }

    public static String appendParam(String url, String key, String value) {
        // The value is encoded; an existing parameter with this key stays, and a second one is
        // added.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
