/*
 * Gates two PresetBGFragment actions behind runtime permission checks. Each entry point runs the
 * action at once when the permission is already held. Otherwise it asks the fragment to request
 * that permission with its own request code. The fragment passes the result to
 * onRequestPermissionsResult, which matches the code and either runs the action or calls the
 * matching denied callback. Nothing is stored between the request and the result.
 */
package personal.iyuba.personalhomelibrary.ui.bg;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class PresetBGFragmentPermissionsDispatcher {

  private PresetBGFragmentPermissionsDispatcher() {
  }

  private static final int REQUEST_REQUESTGALLERYIMAGE = 9;

  private static final String[] PERMISSION_REQUESTGALLERYIMAGE = new String[]{
          Manifest.permission.READ_MEDIA_IMAGES};

  private static final int REQUEST_SELECTPICTURE = 10;

  private static final String[] PERMISSION_SELECTPICTURE = new String[]{Manifest.permission
          .WRITE_EXTERNAL_STORAGE};

  static void selectPictureWithPermissionCheck(@NonNull PresetBGFragment target) {
    FragmentActivity activity = target.requireActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SELECTPICTURE)) {
      target.selectPicture();
    } else {
      // Requesting through the fragment sends the result to the fragment's own
      // onRequestPermissionsResult, which has to forward it here for the action to run.
      target.requestPermissions(PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
    }
  }

  static void requestGalleryImageWithPermissionCheck(@NonNull PresetBGFragment target) {
    FragmentActivity activity = target.requireActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTGALLERYIMAGE)) {
      target.requestGalleryImage();
    } else {
      target.requestPermissions(PERMISSION_REQUESTGALLERYIMAGE, REQUEST_REQUESTGALLERYIMAGE);
    }
  }

  static void onRequestPermissionsResult(@NonNull PresetBGFragment target, int requestCode,
                                         @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTGALLERYIMAGE:
        // The action runs only when every entry in grantResults is granted; otherwise the denied
        // callback runs.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestGalleryImage();
        } else {
          target.requestGalleryImageDenied();
        }
        break;
      case REQUEST_SELECTPICTURE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.selectPicture();
        } else {
          target.selectPictureDenied();
        }
        break;
      // Result codes from other requests fall through without effect.
      default:
        break;
    }
  }
}
