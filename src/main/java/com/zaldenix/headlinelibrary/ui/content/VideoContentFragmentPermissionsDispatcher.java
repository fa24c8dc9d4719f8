package com.zaldenix.headlinelibrary.ui.content;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs VideoContentFragment.playLocal once its permissions are granted (the class PermissionsDispatcher's processor
 * writes from the fragment's annotations, written out by hand as for the other dispatchers).
 */
final class VideoContentFragmentPermissionsDispatcher {
  /**
   * Results carrying any other request code are ignored.
   */
  private static final int REQUEST_PLAYLOCAL = 0;

  /**
   * Only read access is asked for here.
   */
  private static final String[] PERMISSION_PLAYLOCAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  /** The pending call's argument, kept until the permission result arrives. */
  private static Object[] pending;

  private VideoContentFragmentPermissionsDispatcher() {
  }

  static void playLocalWithPermissionCheck(@NonNull VideoContentFragment target, String path) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PLAYLOCAL)) {
      target.playLocal(path);
    } else {
      // Kept in a static field, so one waiting call is shared by all instances; a second request
      // before the result replaces the first path.
      pending = new Object[]{path};
      target.requestPermissions(PERMISSION_PLAYLOCAL, REQUEST_PLAYLOCAL);
    }
  }

  static void onRequestPermissionsResult(@NonNull VideoContentFragment target, int requestCode, int[] grantResults) {
    if (requestCode == REQUEST_PLAYLOCAL) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        // pending is null if the process restarted while the dialog was up, since static fields
        // start over.
        if (pending != null) {
          target.playLocal((String) pending[0]);
        }
      } else {
        target.onExternalDenied();
      }
      // Cleared after both grant and denial, so a later result cannot replay an old path.
      pending = null;
    }
  }
}
