/*
 * Runs TextActivity.play only once the storage read permission is held, and requests it with code
 * 1 when it is missing. TextActivity forwards its permission results here. A result for code 1
 * leads to play when granted and to denied otherwise, and other codes are ignored.
 */
package com.zaldenix.imooclib.ui.av;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TextActivityPermissionsDispatcher {

  private static final int REQUEST_PLAY = 1;

  private static final String[] PERMISSION_PLAY =
      new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private TextActivityPermissionsDispatcher() {
  }

  static void playWithPermissionCheck(TextActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PLAY)) {
      target.play();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PLAY, REQUEST_PLAY);
    }
  }

  static void onRequestPermissionsResult(TextActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PLAY:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.play();
        } else {
          target.denied();
        }
        break;
      default:
        break;
    }
  }
}
