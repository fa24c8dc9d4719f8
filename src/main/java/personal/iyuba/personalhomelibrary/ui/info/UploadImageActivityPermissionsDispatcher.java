/*
 * Guards the three permission-dependent actions of UploadImageActivity. Each WithPermissionCheck
 * method runs the action at once if its permission is already held; otherwise it asks for it with
 * a request code of its own. onRequestPermissionsResult turns that code back into either the
 * action or its denial handler.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UploadImageActivityPermissionsDispatcher {
  /**
   * Each permission array is paired with the request code after it; the codes 15, 16 and 17 tell
   * the three flows apart in the result callback.
   */
  private static final String[] PERMISSION_CAPTURE = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_CAPTURE = 15;

  private static final String[] PERMISSION_READALBUM = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_READALBUM = 16;

  private static final String[] PERMISSION_READALBUMFOR33 = new String[] {"android.permission.READ_MEDIA_IMAGES"};

  private static final int REQUEST_READALBUMFOR33 = 17;

  private UploadImageActivityPermissionsDispatcher() {
  }

  /**
   * If CAMERA is not yet granted, capture runs later, from onRequestPermissionsResult.
   */
  static void captureWithPermissionCheck(@NonNull UploadImageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTURE)) {
      target.capture();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CAPTURE, REQUEST_CAPTURE);
    }
  }

  static void readAlbumWithPermissionCheck(@NonNull UploadImageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READALBUM)) {
      target.readAlbum();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_READALBUM, REQUEST_READALBUM);
    }
  }

  static void readAlbumFor33WithPermissionCheck(@NonNull UploadImageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READALBUMFOR33)) {
      target.readAlbumFor33();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_READALBUMFOR33, REQUEST_READALBUMFOR33);
    }
  }

  /**
   * verifyPermissions checks grantResults. For example, a user who grants the camera request
   * returns with code 15, and capture() runs; a refusal calls onCameraDenied instead. Unknown
   * codes are ignored.
   */
  static void onRequestPermissionsResult(@NonNull UploadImageActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAPTURE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.capture();
      } else {
        target.onCameraDenied();
      }
      break;
      case REQUEST_READALBUM:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.readAlbum();
      } else {
        target.onReadExternalDenied();
      }
      break;
      case REQUEST_READALBUMFOR33:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.readAlbumFor33();
      } else {
        target.onReadExternalDeniedFor33();
      }
      break;
      default:
      break;
    }
  }
}
