/*
 * Gates saving a gallery image behind the external-storage write permission.
 * requestWriteWithPermissionCheck calls the activity's requestWrite at once if access is already
 * held. Otherwise it parks a pending request in a static field and asks the system.
 * onRequestPermissionsResult later runs or drops that parked request, so the result callback must
 * follow the request it answers.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GalleryHandlerActivityPermissionsDispatcher {
  /**
   * Request code sent to the system and matched in onRequestPermissionsResult; results with any
   * other code are ignored.
   */
  private static final int REQUEST_REQUESTWRITE = 10;

  private static final String[] PERMISSION_REQUESTWRITE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds the single outstanding request between the ask and the result; asking again before a
   * result replaces it.
   */
  private static GrantableRequest PENDING_REQUESTWRITE;

  private GalleryHandlerActivityPermissionsDispatcher() {
  }

  static void requestWriteWithPermissionCheck(GalleryHandlerActivity target,
      GalleryHandlerAdapter.Holder holder) {
    String[] PERMISSIONS = PERMISSION_REQUESTWRITE;
    // When access is already held, no dialog appears and requestWrite runs straight away with the
    // same holder.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
      target.requestWrite(holder);
    } else {
      PENDING_REQUESTWRITE = new GalleryHandlerActivityRequestWritePermissionRequest(target, holder);
      ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_REQUESTWRITE);
    }
  }

  static void onRequestPermissionsResult(GalleryHandlerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTWRITE:
      // Only when every result is granted does the parked request replay requestWrite with its
      // holder; any denial goes to requestWriteDenied instead.
      if (PermissionUtils.verifyPermissions(grantResults)) {
                  if (PENDING_REQUESTWRITE != null) {
            PENDING_REQUESTWRITE.grant();
          }
      } else {
        target.requestWriteDenied();
      }
      // Cleared on both outcomes, so a later result cannot replay a stale request.
      PENDING_REQUESTWRITE = null;
      break;
      default:
      break;
    }
  }

  private static final class GalleryHandlerActivityRequestWritePermissionRequest implements GrantableRequest {
    /**
     * Held weakly so the parked request does not keep the activity alive; each callback returns
     * quietly if the activity has been collected.
     */
    private final WeakReference<GalleryHandlerActivity> weakTarget;

    private final GalleryHandlerAdapter.Holder holder;

    private GalleryHandlerActivityRequestWritePermissionRequest(GalleryHandlerActivity target,
        GalleryHandlerAdapter.Holder holder) {
      this.weakTarget = new WeakReference<GalleryHandlerActivity>(target);
      this.holder = holder;
    }

    @Override
    public void proceed() {
      GalleryHandlerActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
    }

    @Override
    public void cancel() {
      GalleryHandlerActivity target = weakTarget.get();
      if (target == null) return;
      target.requestWriteDenied();
    }

    @Override
    public void grant() {
      GalleryHandlerActivity target = weakTarget.get();
      if (target == null) return;
      target.requestWrite(holder);
    }
  }
}
