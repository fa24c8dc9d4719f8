/*
 * Runs WordDetailActiivty.startRecord(word) only once RECORD_AUDIO is held. If the permission is
 * already granted, the call happens at once. Otherwise the word is saved in a static pending
 * request and the system is asked for the permission. The activity must pass its permission result
 * to onRequestPermissionsResult, which runs the pending request when the results verify as
 * granted, then clears it.
 */
package wordtest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WordDetailActiivtyPermissionsDispatcher {
    private static final int REQUEST_STARTRECORD = 1;
    private static final String[] PERMISSION_STARTRECORD = {"android.permission.RECORD_AUDIO"};

    private WordDetailActiivtyPermissionsDispatcher() {
    }

    static void startRecordWithPermissionCheck(WordDetailActiivty target, String word) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORD)) {
            target.startRecord(word);
        } else {
            // There is a single pending slot, so a second request made before the result arrives
            // replaces the first word.
            PENDING_STARTRECORD = new WordDetailActiivtyStartRecordPermissionRequest(target, word);
            ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORD, REQUEST_STARTRECORD);
        }
    }

    static void onRequestPermissionsResult(WordDetailActiivty target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTRECORD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_STARTRECORD != null) {
                        PENDING_STARTRECORD.grant();
                    }
                }
                // Cleared whether granted or denied, so a denied request is never run later.
                PENDING_STARTRECORD = null;
                break;
            default:
                break;
        }
    }

    private static GrantableRequest PENDING_STARTRECORD;

    private static final class WordDetailActiivtyStartRecordPermissionRequest implements GrantableRequest {
        private final WeakReference<WordDetailActiivty> weakTarget;

        private final String word;

        private WordDetailActiivtyStartRecordPermissionRequest(WordDetailActiivty target, String word) {
            // A weak reference keeps the pending request from holding the activity alive; grant
            // and proceed return early once it is gone.
            this.weakTarget = new WeakReference<WordDetailActiivty>(target);
            this.word = word;
        }

        @Override
        public void grant() {
            WordDetailActiivty target = weakTarget.get();
            if (target == null) return;
            target.startRecord(word);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void proceed() {
            WordDetailActiivty target = weakTarget.get();
            if (target == null) return;
            // Uses the same request code, so the answer comes back through the REQUEST_STARTRECORD
            // case.
            ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORD, REQUEST_STARTRECORD);
        }
    }
}
