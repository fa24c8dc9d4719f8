package com.zaldenix.headlinelibrary.ui.content;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs VideoHeadlineFragment.playLocal once its permissions are granted (the class PermissionsDispatcher's processor
 * writes from the fragment's annotations, written out by hand as for the other dispatchers).
 */
final class VideoHeadlineFragmentPermissionsDispatcher {
  private static final int REQUEST_PLAYLOCAL = 0;

  /**
   * Both write and read access are asked for, and both must be granted.
   */
  private static final String[] PERMISSION_PLAYLOCAL = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"};

  /** The pending call's argument, kept until the permission result arrives. */
  private static Object[] pending;

  private VideoHeadlineFragmentPermissionsDispatcher() {
  }

  static void playLocalWithPermissionCheck(@NonNull VideoHeadlineFragment target, String path) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PLAYLOCAL)) {
      target.playLocal(path);
    } else {
      // Static like its twin dispatcher's: one waiting call at a time, a newer request replaces
      // the path.
      pending = new Object[]{path};
      target.requestPermissions(PERMISSION_PLAYLOCAL, REQUEST_PLAYLOCAL);
    }
  }

  static void onRequestPermissionsResult(@NonNull VideoHeadlineFragment target, int requestCode, int[] grantResults) {
    if (requestCode == REQUEST_PLAYLOCAL) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        // Null after a process restart while the dialog was up.
        if (pending != null) {
          target.playLocal((String) pending[0]);
        }
      } else {
        target.onExternalDenied();
      }
      // Cleared on either outcome so an old path is never played again.
      pending = null;
    }
  }
}
