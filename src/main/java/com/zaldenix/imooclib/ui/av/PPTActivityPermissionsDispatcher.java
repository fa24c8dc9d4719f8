/*
 * Runs PPTActivity.playPPT only once the storage read permission is held, and requests it with
 * code 0 when it is missing. PPTActivity forwards its permission results to
 * onRequestPermissionsResult. A result for code 0 leads to playPPT when granted and to denied
 * otherwise, and any other request code is ignored.
 */
package com.zaldenix.imooclib.ui.av;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PPTActivityPermissionsDispatcher {

  private static final int REQUEST_PLAYPPT = 0;

  private static final String[] PERMISSION_PLAYPPT =
      new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private PPTActivityPermissionsDispatcher() {
  }

  static void playPPTWithPermissionCheck(PPTActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PLAYPPT)) {
      target.playPPT();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PLAYPPT, REQUEST_PLAYPPT);
    }
  }

  static void onRequestPermissionsResult(PPTActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PLAYPPT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.playPPT();
        } else {
          target.denied();
        }
        break;
      default:
        break;
    }
  }
}
