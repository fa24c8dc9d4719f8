/*
 * Gates two SeriesActivity actions, starting a download and playing a file, behind the
 * external-storage write permission. Each action runs at once if the permission is already held;
 * otherwise a request goes out with its own request code. onRequestPermissionsResult, which must
 * receive the activity's permission results, routes by that code to the action or to denied(). The
 * play flow must keep its file path across the request, so it parks a pending request in a static
 * field, which is granted and then cleared when the result arrives.
 */
package com.zaldenix.module.movies.ui.series;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SeriesActivityPermissionsDispatcher {

    /**
     * Request codes 2 and 3 tell the two flows apart even though both ask for the same permission.
     */
    private static final int REQUEST_CHECKTHENDOWNLOAD = 2;

    private static final String[] PERMISSION_CHECKTHENDOWNLOAD = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private SeriesActivityPermissionsDispatcher() {
    }

    static void checkThenDownloadWithPermissionCheck(SeriesActivity seriesActivity) {
        if (PermissionUtils.hasSelfPermissions(seriesActivity, PERMISSION_CHECKTHENDOWNLOAD)) {
            seriesActivity.checkThenDownload();
        } else {
            ActivityCompat.requestPermissions(seriesActivity, PERMISSION_CHECKTHENDOWNLOAD, REQUEST_CHECKTHENDOWNLOAD);
        }
    }

    static void onRequestPermissionsResult(SeriesActivity seriesActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKTHENDOWNLOAD:
                // The download flow needs no saved state, so on a grant it simply calls the
                // activity method directly.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    seriesActivity.checkThenDownload();
                } else {
                    seriesActivity.denied();
                }
                break;
            case REQUEST_PLAYFILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_PLAYFILE != null) {
                        PENDING_PLAYFILE.grant();
                    }
                } else {
                    seriesActivity.denied();
                }
                // Cleared after both outcomes, so a later result cannot replay an old file path.
                PENDING_PLAYFILE = null;
                break;
            default:
                break;
        }
    }

    /**
     * Only one pending play request is held; a second request made before the first result
     * overwrites it, and only the newer path gets played.
     */
    private static GrantableRequest PENDING_PLAYFILE;
    private static final int REQUEST_PLAYFILE = 3;
    private static final String[] PERMISSION_PLAYFILE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void playFileWithPermissionCheck(SeriesActivity seriesActivity, String filePath) {
        if (PermissionUtils.hasSelfPermissions(seriesActivity, PERMISSION_PLAYFILE)) {
            seriesActivity.playFile(filePath);
        } else {
            // The path is stored in the request because the permission result carries only the
            // code and the grant results.
            PENDING_PLAYFILE = new SeriesActivityPlayFilePermissionRequest(seriesActivity, filePath);
            ActivityCompat.requestPermissions(seriesActivity, PERMISSION_PLAYFILE, REQUEST_PLAYFILE);
        }
    }

    private static final class SeriesActivityPlayFilePermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a pending request does not keep a finished activity alive; each callback
         * returns quietly once the activity has been collected.
         */
        private final WeakReference<SeriesActivity> weakTarget;
        private final String filePath;

        private SeriesActivityPlayFilePermissionRequest(SeriesActivity seriesActivity, String filePath) {
            this.weakTarget = new WeakReference<>(seriesActivity);
            this.filePath = filePath;
        }

        @Override
        public void proceed() {
            SeriesActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // proceed asks again with the same permission and code, so the answer comes back
            // through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, SeriesActivityPermissionsDispatcher.PERMISSION_PLAYFILE, SeriesActivityPermissionsDispatcher.REQUEST_PLAYFILE);
        }

        @Override
        public void cancel() {
            SeriesActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.denied();
        }

        @Override
        public void grant() {
            SeriesActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.playFile(filePath);
        }
    }
}
