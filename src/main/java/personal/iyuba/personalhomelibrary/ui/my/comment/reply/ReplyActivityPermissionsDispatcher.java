/*
 * Runs ReplyActivity.requestWrite only once write-external-storage permission is held, and asks
 * the system for it first when it is missing. The deferred call and its url wait in the static
 * PENDING_REQUESTWRITE until onRequestPermissionsResult, which the activity has to forward. That
 * method either grants the deferred call or reports denial, and then clears it. The deferred
 * request holds the activity through a weak reference, so a destroyed activity is skipped rather
 * than kept alive.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ReplyActivityPermissionsDispatcher {
  /**
   * onRequestPermissionsResult matches this request code and ignores any other.
   */
  private static final int REQUEST_REQUESTWRITE = 18;

  private static final String[] PERMISSION_REQUESTWRITE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds a single request, so a second request made before the result replaces the first url.
   */
  private static GrantableRequest PENDING_REQUESTWRITE;

  private ReplyActivityPermissionsDispatcher() {
  }

  static void requestWriteWithPermissionCheck(@NonNull ReplyActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITE)) {
      target.requestWrite(url);
    } else {
      PENDING_REQUESTWRITE = new ReplyActivityRequestWritePermissionRequest(target, url);
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
    }
  }

  static void onRequestPermissionsResult(@NonNull ReplyActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTWRITE:
      // On grant, the deferred requestWrite runs with its url; the null check covers a result that
      // arrives with nothing deferred.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_REQUESTWRITE != null) {
          PENDING_REQUESTWRITE.grant();
        }
      } else {
          target.requestWriteDenied();
      }
      // Cleared after either outcome so that a later result cannot replay it.
      PENDING_REQUESTWRITE = null;
      break;
    default:
      break;
    }
  }

  private static final class ReplyActivityRequestWritePermissionRequest implements GrantableRequest {
    private final WeakReference<ReplyActivity> weakTarget;

    private final String url;

    private ReplyActivityRequestWritePermissionRequest(@NonNull ReplyActivity target, String url) {
      this.weakTarget = new WeakReference<>(target);
      this.url = url;
    }

    @Override
    public void proceed() {
      ReplyActivity target = weakTarget.get();
      if (target == null) return;
      // proceed asks the system again with the same request code, so the answer returns through
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
    }

    @Override
    public void cancel() {
      ReplyActivity target = weakTarget.get();
      if (target == null) return;
      target.requestWriteDenied();
    }

    @Override
    public void grant() {
      ReplyActivity target = weakTarget.get();
      if (target == null) return;
      target.requestWrite(url);
    }
  }
}
