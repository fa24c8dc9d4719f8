/*
 * Runs GalleryActivity's image save only after write-storage permission is held. If the permission
 * is already held, requestWrite runs at once. Otherwise the holder to save is stored as a pending
 * request in a static field, and the system prompt is shown with request code 9. When the activity
 * forwards the result, a full grant replays the pending request and a denial calls
 * requestWriteDenied. The pending request is cleared after either outcome. Only one request can be
 * pending, so a second call before the result replaces the first.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GalleryActivityPermissionsDispatcher {

  private GalleryActivityPermissionsDispatcher() {
  }

  private static final int REQUEST_REQUESTWRITE = 9;

  private static final String[] PERMISSION_REQUESTWRITE = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Static, so it is shared by all activity instances. It holds the activity weakly and the holder
   * strongly until the result clears it.
   */
  private static GrantableRequest PENDING_REQUESTWRITE;

  static void requestWriteWithPermissionCheck(@NonNull GalleryActivity target, GalleryAdapter.Holder holder) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITE)) {
      target.requestWrite(holder);
    } else {
      PENDING_REQUESTWRITE = new GalleryActivityRequestWritePermissionRequest(target, holder);
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
    }
  }

  static void onRequestPermissionsResult(@NonNull GalleryActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTWRITE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // If a result arrives with no stored request, for example after the process was
          // recreated, the grant has no effect.
          if (PENDING_REQUESTWRITE != null) {
            PENDING_REQUESTWRITE.grant();
          }
        } else {
          target.requestWriteDenied();
        }
        // Cleared after either outcome so a later result cannot replay an old save.
        PENDING_REQUESTWRITE = null;
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity and holder of one save so the save can run after the asynchronous prompt
   * returns.
   */
  private static final class GalleryActivityRequestWritePermissionRequest implements GrantableRequest {

    private final WeakReference<GalleryActivity> weakTarget;

    private final GalleryAdapter.Holder holder;

    private GalleryActivityRequestWritePermissionRequest(GalleryActivity target, GalleryAdapter.Holder holder) {
      this.weakTarget = new WeakReference<>(target);
      this.holder = holder;
    }

    @Override
    public void proceed() {
      // The activity may be collected while the prompt is open; each method then returns without
      // acting.
      GalleryActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      // Asks again with the same permission and code, so the answer returns through
      // onRequestPermissionsResult again.
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
    }

    @Override
    public void cancel() {
      GalleryActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestWriteDenied();
    }

    @Override
    public void grant() {
      GalleryActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestWrite(holder);
    }
  }
}
