/*
 * Guards startEvaluate behind the RECORD_AUDIO runtime permission. It calls the fragment straight
 * away when the permission is held, and otherwise requests it with code 1. The answer comes back
 * through onRequestPermissionsResult, which runs startEvaluate on grant or onRecordDenied on
 * refusal.
 */
package com.zaldenix.trainingcamp.ui;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class SentenceTestFragmentPermissionsDispatcher {

  private static final int REQUEST_STARTEVALUATE = 1;

  private static final String[] PERMISSION_STARTEVALUATE = new String[] {"android.permission.RECORD_AUDIO"};

  private SentenceTestFragmentPermissionsDispatcher() {
  }

  static void startEvaluateWithPermissionCheck(SentenceTestFragment target) {
    FragmentActivity requireActivity = target.requireActivity();
    if (PermissionUtils.hasSelfPermissions(requireActivity, PERMISSION_STARTEVALUATE)) {
      target.startEvaluate();
    } else {
      target.requestPermissions(PERMISSION_STARTEVALUATE, REQUEST_STARTEVALUATE);
    }
  }

  static void onRequestPermissionsResult(SentenceTestFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTEVALUATE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startEvaluate();
      } else {
        target.onRecordDenied();
      }
      break;
      // Results for other request codes are ignored.
      default:
      break;
    }
  }
}
