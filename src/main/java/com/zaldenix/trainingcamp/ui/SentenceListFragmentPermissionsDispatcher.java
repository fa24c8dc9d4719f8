/*
 * Checks the microphone permission before SentenceListFragment starts an evaluation:
 * startEvaluateWithPermissionCheck calls startEvaluate at once when RECORD_AUDIO is granted and
 * asks for it otherwise. The fragment forwards its permission result to
 * onRequestPermissionsResult, which matches the request code and then runs startEvaluate or
 * onRecordDenied.
 */
package com.zaldenix.trainingcamp.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ALL")
final class SentenceListFragmentPermissionsDispatcher {
    /**
     * Request code shared by the permission request and its result; results with any other code
     * are ignored.
     */
    private static final int REQUEST_STARTEVALUATE = 0;

    private static final String[] PERMISSION_STARTEVALUATE = new String[]{"android.permission.RECORD_AUDIO"};

    private SentenceListFragmentPermissionsDispatcher() {
    }

    static void startEvaluateWithPermissionCheck(@NonNull SentenceListFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_STARTEVALUATE)) {
            target.startEvaluate();
        } else {
            target.requestPermissions(PERMISSION_STARTEVALUATE, REQUEST_STARTEVALUATE);
        }
    }

    static void onRequestPermissionsResult(@NonNull SentenceListFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTEVALUATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startEvaluate();
                } else {
                    target.onRecordDenied();
                }
                break;
            default:
                break;
        }
    }
}
