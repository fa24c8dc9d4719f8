/*
 * Reports whether the app holds a permission, choosing the check by the app's target SDK, read
 * from its package info, and by the device's SDK level.
 */
package com.zaldenix.sdk.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import timber.log.Timber;

public class PermissionUtil {

    public PermissionUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // Stays 0 if the package lookup fails, which sends the decision to PermissionChecker.
        int targetSdkVersion = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            Timber.e(e);
        }

        // Apps targeting 23 or higher on devices at 23 or higher use the framework runtime check.
        return targetSdkVersion >= 23 && Build.VERSION.SDK_INT >= 23?context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED:PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }
}
