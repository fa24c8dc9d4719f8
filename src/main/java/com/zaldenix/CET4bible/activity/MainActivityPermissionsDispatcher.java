/*
 * Runs MainActivity's push request only once the phone-state permission is held: the check method
 * either calls requestPush directly or asks the system for it, and the result method, which the
 * activity's permission callback must reach, routes the answer to requestPush or
 * requestPushDnnied.
 */
package com.zaldenix.CET4bible.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

    private MainActivityPermissionsDispatcher() {
    }

    private static final int REQUEST_REQUESTPUSH = 0;

    private static final String[] PERMISSION_REQUESTPUSH = new String[]{"android.permission.READ_PHONE_STATE"};

    static void requestPushWithPermissionCheck(@NonNull MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPUSH)) {
            target.requestPush();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPUSH, REQUEST_REQUESTPUSH);
        }
    }

    static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTPUSH:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestPush();
                } else {
                    target.requestPushDnnied();
                }
                break;
            // Any other request code is left alone, so codes the activity uses for other requests
            // pass through here.
            default:
                break;
        }
    }
}
