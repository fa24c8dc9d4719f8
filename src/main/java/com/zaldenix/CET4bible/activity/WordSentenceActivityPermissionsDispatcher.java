/*
 * Gates requestEvaluate behind microphone and storage permissions: it runs at once when both are
 * held, otherwise after the system dialog grants them, with a different message for each kind of
 * refusal.
 */
package com.zaldenix.CET4bible.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WordSentenceActivityPermissionsDispatcher {
    private static final String[] PERMISSION_REQUESTEVALUATE = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request code that ties the system's result back to onRequestPermissionsResult.
     */
    private static final int REQUEST_REQUESTEVALUATE = 3;

    private WordSentenceActivityPermissionsDispatcher() {
    }

    static void requestEvaluateWithPermissionCheck(WordSentenceActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTEVALUATE)) {
            target.requestEvaluate();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEVALUATE, REQUEST_REQUESTEVALUATE);
        }
    }


    static void onRequestPermissionsResult(WordSentenceActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTEVALUATE:
                // Every permission must be granted before evaluation starts.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestEvaluate();
                } else {
                    // Refused with no rationale to show means the user chose not to be asked
                    // again, so showInfo points to settings; otherwise requestEvaluateDenied runs.
                    // Other request codes are ignored.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTEVALUATE)) {
                        target.showInfo();
                    } else {
                        target.requestEvaluateDenied();
                    }
                }
                break;
        }
    }
}
