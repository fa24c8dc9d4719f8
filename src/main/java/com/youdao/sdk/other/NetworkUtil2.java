/*
 * Static checks on the device and its connection, each reading the current state on every call
 * with nothing cached.
 */
package com.youdao.sdk.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Network state, location permission, device kind and the boot/update marks of the device. */
public class NetworkUtil2 {
    /**
     * Connected only; a network that is still connecting counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi only when it is the active network, not merely switched on.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse permission is enough.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** True on a tablet (a large screen or bigger). */
    public static boolean checkDeviceType(Context context) {
        // The mask keeps only the size bits; XLARGE passes because it is greater than LARGE, while
        // NORMAL and SMALL fail.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The kernel's id of this boot ("" when it can't be read). */
    public static String getBootMark() {
        File file = new File("/proc/sys/kernel/random/boot_id");
        try (FileInputStream in = new FileInputStream(file)) {
            // The boot id is a UUID of 36 characters plus a newline, so 64 bytes hold it, and trim
            // removes the newline.
            byte[] bytes = new byte[64];
            int n = in.read(bytes);
            return n > 0 ? new String(bytes, 0, n).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** When the system build was made, in ms. */
    public static String getUpdateMark() {
        // Build.TIME changes only with a new system build, so the value stays the same across
        // reboots.
        return String.valueOf(Build.TIME);
    }
}
