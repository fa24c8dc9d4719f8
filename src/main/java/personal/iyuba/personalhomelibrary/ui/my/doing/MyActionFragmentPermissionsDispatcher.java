/*
 * Wraps the runtime request for write-storage access around MyActionFragment.requestWrite. If
 * access is already held, requestWrite is called at once. Otherwise a pending request is stored in
 * a static field and the system is asked with request code 11; onRequestPermissionsResult later
 * grants the pending request or calls requestWriteDenied. The pending request holds the fragment
 * weakly, so the static field does not keep a destroyed fragment alive.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MyActionFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_REQUESTWRITE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_REQUESTWRITE = 11;

    /**
     * At most one request is pending: a second call before the result overwrites it, and any
     * result for code 11 clears it.
     */
    private static GrantableRequest PENDING_REQUESTWRITE;

    private MyActionFragmentPermissionsDispatcher() {
    }

    /**
     * Show runtime permissions dialogs, or call requestWrite() if permissions are granted already.
     */
    static void requestWriteWithPermissionCheck(@NonNull MyActionFragment target,
            DoingAdapter.BaseDoingHolder holder) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTWRITE)) {
            target.requestWrite(holder);
        } else {
            PENDING_REQUESTWRITE = new MyActionFragmentRequestWritePermissionRequest(target, holder);
            target.requestPermissions(PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);

        }
    }

    /**
     * Handles the fragment's request permission result.
     * Calls requestWrite() if the write permission is granted or requestWriteDenied() if denied.
     */
    static void onRequestPermissionsResult(@NonNull MyActionFragment target, int requestCode, @NonNull int[] grantResults) {
        switch(requestCode) {
            case REQUEST_REQUESTWRITE:
                // If access is granted while no request is pending, nothing runs, not even the
                // denied message.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTWRITE != null) {
                        PENDING_REQUESTWRITE.grant();
                    }
                } else {
                    target.requestWriteDenied();
                }
                PENDING_REQUESTWRITE = null;
                break;
            default:
                break;
        }
    }

    /**
     * Carries the holder to be saved across the system dialog; each method does nothing once the
     * fragment has been collected.
     */
    private static final class MyActionFragmentRequestWritePermissionRequest implements GrantableRequest {
        private final WeakReference<MyActionFragment> weakTarget;
        private final DoingAdapter.BaseDoingHolder holder;

        private MyActionFragmentRequestWritePermissionRequest(MyActionFragment target,
                DoingAdapter.BaseDoingHolder holder) {
            weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        /**
         * proceed repeats the system request with the same code, while cancel reports the request
         * as denied.
         */
        @Override
        public void proceed() {
            MyActionFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
        }

        @Override
        public void cancel() {
            MyActionFragment target = weakTarget.get();
            if (target == null) return;
            target.requestWriteDenied();
        }

        @Override
        public void grant() {
            MyActionFragment target = weakTarget.get();
            if (target == null) return;
            target.requestWrite(holder);
        }
    }
}
