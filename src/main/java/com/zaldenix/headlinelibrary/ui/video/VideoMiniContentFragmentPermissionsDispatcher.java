package com.zaldenix.headlinelibrary.ui.video;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs VideoMiniContentFragment.checkReadExternal once its permissions are granted (the class PermissionsDispatcher's processor
 * writes from the fragment's annotations, written out by hand as for the other dispatchers).
 */
final class VideoMiniContentFragmentPermissionsDispatcher {
  private static final int REQUEST_CHECKREADEXTERNAL = 0;

  private static final String[] PERMISSION_CHECKREADEXTERNAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  /** The pending call's argument, kept until the permission result arrives. */
  private static Object[] pending;

  private VideoMiniContentFragmentPermissionsDispatcher() {
  }

  static void checkReadExternalWithPermissionCheck(@NonNull VideoMiniContentFragment target) {
    // When the permission is already held, it runs at once with no request.
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_CHECKREADEXTERNAL)) {
      target.checkReadExternal();
    } else {
      // Marks a request as outstanding. The array is empty because checkReadExternal takes no
      // arguments.
      pending = new Object[]{};
      target.requestPermissions(PERMISSION_CHECKREADEXTERNAL, REQUEST_CHECKREADEXTERNAL);
    }
  }

  static void onRequestPermissionsResult(@NonNull VideoMiniContentFragment target, int requestCode, int[] grantResults) {
    if (requestCode == REQUEST_CHECKREADEXTERNAL) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        // A grant runs the call only while a request from this class is pending.
        if (pending != null) {
          target.checkReadExternal();
        }
      } else {
        // A denial is reported even when nothing is pending.
        target.checkReadExternalDenied();
      }
      // Cleared after any result for this code, so a repeated result cannot run the call twice.
      pending = null;
    }
  }
}
