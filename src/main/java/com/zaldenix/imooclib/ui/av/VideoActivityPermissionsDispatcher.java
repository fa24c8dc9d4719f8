/*
 * Runtime permission gate for playing a local video file that needs READ_EXTERNAL_STORAGE.
 * playVideoWithPermissionCheck plays at once if the permission is held; otherwise it stores a
 * pending request holding the path and asks the system. VideoActivity forwards the answer to
 * onRequestPermissionsResult, which either grants the pending request, playing the stored path, or
 * calls denied on the activity.
 */
package com.zaldenix.imooclib.ui.av;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoActivityPermissionsDispatcher {

    /**
     * Request code that ties the system's answer back to this request; results with other codes
     * are ignored.
     */
    private static final int REQUEST_PLAYVIDEO = 2;

    private static final String[] PERMISSION_PLAYVIDEO = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Static, so one pending request is shared by all activity instances: a newer request replaces
     * an older one, and any result for this code clears it.
     */
    private static GrantableRequest PENDING_PLAYVIDEO;

    private VideoActivityPermissionsDispatcher() {
    }

    static void playVideoWithPermissionCheck(VideoActivity target, String path) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PLAYVIDEO)) {
            target.playVideo(path);
        } else {
            // The path is saved in the pending request so it can be played once the user answers.
            PENDING_PLAYVIDEO = new VideoActivityPlayVideoPermissionRequest(target, path);
            ActivityCompat.requestPermissions(target, PERMISSION_PLAYVIDEO, REQUEST_PLAYVIDEO);
        }
    }

    static void onRequestPermissionsResult(VideoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PLAYVIDEO:
                // On success the pending request plays its stored path; otherwise the activity
                // shows its no-permission dialog.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_PLAYVIDEO != null) {
                        PENDING_PLAYVIDEO.grant();
                    }
                } else {
                    target.denied();
                }

                PENDING_PLAYVIDEO = null;
        }
    }

    private static final class VideoActivityPlayVideoPermissionRequest implements GrantableRequest {
        private final String videoPath;
        /**
         * Held weakly so a request left pending does not keep a finished activity in memory; each
         * callback does nothing once the activity is gone.
         */
        private final WeakReference<VideoActivity> weakTarget;

        private VideoActivityPlayVideoPermissionRequest(VideoActivity target, String videoPath) {
            this.weakTarget = new WeakReference<>(target);
            this.videoPath = videoPath;
        }

        @Override
        public void proceed() {
            VideoActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Asks the system again with the same code, so the answer comes back through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_PLAYVIDEO, REQUEST_PLAYVIDEO);
        }

        @Override
        public void cancel() {
            VideoActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.denied();
        }

        @Override
        public void grant() {
            VideoActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.playVideo(videoPath);
        }
    }
}
