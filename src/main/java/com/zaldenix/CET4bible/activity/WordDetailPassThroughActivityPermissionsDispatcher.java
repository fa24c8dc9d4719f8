/*
 * Runs requestEvaluate only while both record-audio and write-storage permissions are held, and
 * otherwise asks the system for them under request code 2. The activity must pass its permission
 * result to onRequestPermissionsResult. On grant that method runs requestEvaluate. On denial it
 * calls showInfo when no rationale should be shown and requestEvaluateDenied when one should.
 */
package com.zaldenix.CET4bible.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WordDetailPassThroughActivityPermissionsDispatcher {
  private static final int REQUEST_REQUESTEVALUATE = 2;

  private static final String[] PERMISSION_REQUESTEVALUATE = new String[] {
      "android.permission.RECORD_AUDIO",
      "android.permission.WRITE_EXTERNAL_STORAGE" };

  private WordDetailPassThroughActivityPermissionsDispatcher() {
  }

  static void requestEvaluateWithPermissionCheck(WordDetailPassThroughActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTEVALUATE)) {
      target.requestEvaluate();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEVALUATE, REQUEST_REQUESTEVALUATE);
    }
  }

  static void onRequestPermissionsResult(WordDetailPassThroughActivity target, int requestCode,
      int[] grantResults) {
    // Results for any other request code are ignored.
    switch (requestCode) {
      case REQUEST_REQUESTEVALUATE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestEvaluate();
      } else  {
        // A false result after a denial usually means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTEVALUATE)) {
          target.showInfo();
        } else {
          target.requestEvaluateDenied();
        }
      }
      break;
      default:
      break;
    }
  }
}
