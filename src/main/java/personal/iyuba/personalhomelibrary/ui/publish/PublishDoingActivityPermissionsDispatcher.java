/*
 * Guards four actions of PublishDoingActivity behind runtime permissions: the camera, the storage
 * gallery, and the separate image and video media permissions. Each WithPermissionCheck method
 * runs its action at once if the permission is held, and otherwise asks for it under a fixed
 * request code. The activity must forward onRequestPermissionsResult here, where the code picks
 * either the action or its denial handler. The camera and gallery actions take a caller's request
 * code, which is held in pendingRequestCode while the permission dialog is up.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Checks each permission before calling the activity action, and routes the request results back
 * to the action or to its denial (or never-ask-again) handler. Written as PermissionsDispatcher
 * writes it for the activity's annotations.
 */
final class PublishDoingActivityPermissionsDispatcher {
  private static final String[] PERMISSION_REQUESTCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Codes 20 to 23 tell which prompt a result belongs to, so they must differ from each other and
   * from any other permission request the activity makes.
   */
  private static final int REQUEST_REQUESTCAMERA = 20;

  private static final String[] PERMISSION_REQUESTGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_REQUESTGALLERY = 21;

  private static final String[] PERMISSION_REQUESTGALLERYIMAGE = new String[] {"android.permission.READ_MEDIA_IMAGES"};

  private static final int REQUEST_REQUESTGALLERYIMAGE = 22;

  private static final String[] PERMISSION_REQUESTGALLERYVIDEO = new String[] {"android.permission.READ_MEDIA_VIDEO"};

  private static final int REQUEST_REQUESTGALLERYVIDEO = 23;

  /**
   * One shared slot: if camera and gallery prompts are both pending, the later call overwrites the
   * code, and the result runs with that last value. Being static, it is lost only when the process
   * dies.
   */
  private static int pendingRequestCode;

  private PublishDoingActivityPermissionsDispatcher() {
  }

  static void requestCameraWithPermissionCheck(@NonNull PublishDoingActivity target, int requestCode) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA)) {
      target.requestCamera(requestCode);
    } else {
      // Saved before asking, so a grant can later hand the same code to requestCamera.
      pendingRequestCode = requestCode;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERA, REQUEST_REQUESTCAMERA);
    }
  }

  static void requestGalleryWithPermissionCheck(@NonNull PublishDoingActivity target, int requestCode) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTGALLERY)) {
      target.requestGallery(requestCode);
    } else {
      pendingRequestCode = requestCode;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTGALLERY, REQUEST_REQUESTGALLERY);
    }
  }

  /**
   * The image and video variants take no request code, so they need no pending slot.
   */
  static void requestGalleryImageWithPermissionCheck(@NonNull PublishDoingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTGALLERYIMAGE)) {
      target.requestGalleryImage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTGALLERYIMAGE, REQUEST_REQUESTGALLERYIMAGE);
    }
  }

  static void requestGalleryVideoWithPermissionCheck(@NonNull PublishDoingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTGALLERYVIDEO)) {
      target.requestGalleryVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTGALLERYVIDEO, REQUEST_REQUESTGALLERYVIDEO);
    }
  }

  /**
   * Request codes other than the four above fall to default and are ignored.
   */
  static void onRequestPermissionsResult(@NonNull PublishDoingActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTCAMERA:
      // Granted: runs the action with the code saved when the prompt was shown.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestCamera(pendingRequestCode);
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERA)) {
        target.onCameraNAA();
      } else {
        target.onCameraPD();
      }
      break;
      case REQUEST_REQUESTGALLERY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestGallery(pendingRequestCode);
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTGALLERY)) {
        target.onGalleryNAA();
      } else {
        target.onGalleryPD();
      }
      break;
      case REQUEST_REQUESTGALLERYIMAGE:
      // The image and video prompts have no never-ask-again branch, so any denial goes to the PD
      // handler.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestGalleryImage();
      } else {
        target.onGalleryImagePD();
      }
      break;
      case REQUEST_REQUESTGALLERYVIDEO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestGalleryVideo();
      } else {
        target.onGalleryVideoPD();
      }
      break;
      default:
      break;
    }
  }
}
