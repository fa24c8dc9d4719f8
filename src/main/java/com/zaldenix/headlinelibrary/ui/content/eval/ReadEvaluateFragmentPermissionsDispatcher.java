/*
 * Runs three fragment actions behind Android runtime permission checks: evaluating a reading needs
 * RECORD_AUDIO, while sharing and sharing a merged recording need READ_PHONE_STATE. Each entry
 * method calls the fragment action at once when the permission is already held. Otherwise it
 * stores a pending request in a static field and asks the system under its own request code. The
 * fragment's permission result has to be passed into onRequestPermissionsResult, which matches the
 * code, runs the stored request on grant or calls the fragment's denial method, and then clears
 * the pending field.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateHolder;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ReadEvaluateFragmentPermissionsDispatcher {
  /**
   * Request codes 0, 1 and 2 are how onRequestPermissionsResult tells the three flows apart, so
   * they must stay distinct.
   */
  private static final int REQUEST_REQUESTEVALUATE = 0;

  /**
   * Static, so it is shared by every fragment instance; a second evaluate request before the first
   * result arrives replaces the first, and only the newest holder runs on grant.
   */
  private static GrantableRequest PENDING_REQUESTEVALUATE;

  private static final String[] PERMISSION_REQUESTEVALUATE = new String[]{"android.permission.RECORD_AUDIO"};

  private static final int REQUEST_REQUESTSHARE = 1;

  private static GrantableRequest PENDING_REQUESTSHARE;

  /**
   * Same permission as the share-merge flow, but kept under its own request code so each result
   * resumes the right action.
   */
  private static final String[] PERMISSION_REQUESTSHARE = new String[]{"android.permission.READ_PHONE_STATE"};

  private static final int REQUEST_SHAREMERGE = 2;

  private static GrantableRequest PENDING_SHAREMERGE;

  private static final String[] PERMISSION_SHAREMERGE = new String[]{"android.permission.READ_PHONE_STATE"};

  private ReadEvaluateFragmentPermissionsDispatcher() {
  }

  /**
   * The fragment must be attached, since requireActivity throws otherwise; the holder is captured
   * so the evaluation can resume after the user grants.
   */
  static void requestEvaluateWithPermissionCheck(@NonNull ReadEvaluateFragment target, EvaluateHolder holder) {
    FragmentActivity targetActivity = target.requireActivity();
    if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_REQUESTEVALUATE)) {
      target.requestEvaluate(holder);
    } else {
      PENDING_REQUESTEVALUATE = new ReadEvaluateFragmentRequestEvaluatePermissionRequest(target, holder);
      target.requestPermissions(PERMISSION_REQUESTEVALUATE, REQUEST_REQUESTEVALUATE);
    }
  }

  static void requestShareWithPermissionCheck(@NonNull ReadEvaluateFragment target, EvaluateHolder holder) {
    FragmentActivity targetActivity = target.requireActivity();
    if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_REQUESTSHARE)) {
      target.requestShare(holder);
    } else {
      PENDING_REQUESTSHARE = new ReadEvaluateFragmentRequestSharePermissionRequest(target, holder);
      target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
    }
  }

  /**
   * Carries the merge response through the permission prompt; on denial it reports through the
   * same requestShareDenied callback as the plain share flow.
   */
  static void shareMergeWithPermissionCheck(@NonNull ReadEvaluateFragment target, MergeAudioResponse data) {
    FragmentActivity targetActivity = target.requireActivity();
    if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_SHAREMERGE)) {
      target.shareMerge(data);
    } else {
      PENDING_SHAREMERGE = new ReadEvaluateFragmentShareMergePermissionRequest(target, data);
      target.requestPermissions(PERMISSION_SHAREMERGE, REQUEST_SHAREMERGE);
    }
  }

  /**
   * grantResults are judged as a whole by PermissionUtils.verifyPermissions, and an unknown
   * request code is ignored. Each pending field is cleared after either outcome, so a later result
   * cannot replay an old request.
   */
  static void onRequestPermissionsResult(@NonNull ReadEvaluateFragment target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTEVALUATE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // When no request is stored, a granted result runs nothing.
          if (PENDING_REQUESTEVALUATE != null) {
            PENDING_REQUESTEVALUATE.grant();
          }
        } else {
          target.requestEvaluateDenied();
        }
        PENDING_REQUESTEVALUATE = null;
        break;
      case REQUEST_REQUESTSHARE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_REQUESTSHARE != null) {
            PENDING_REQUESTSHARE.grant();
          }
        } else {
          target.requestShareDenied();
        }
        PENDING_REQUESTSHARE = null;
        break;
      case REQUEST_SHAREMERGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SHAREMERGE != null) {
            PENDING_SHAREMERGE.grant();
          }
        } else {
          target.requestShareDenied();
        }
        PENDING_SHAREMERGE = null;
        break;
      default:
        break;
    }
  }

  /**
   * Holds the fragment weakly so a waiting prompt does not keep it in memory; each callback does
   * nothing once the fragment is gone. proceed asks again, cancel reports denial, and grant runs
   * the evaluation with the saved holder.
   */
  private static final class ReadEvaluateFragmentRequestEvaluatePermissionRequest implements GrantableRequest {
    private final WeakReference<ReadEvaluateFragment> weakTarget;

    private final EvaluateHolder holder;

    private ReadEvaluateFragmentRequestEvaluatePermissionRequest(@NonNull ReadEvaluateFragment target, EvaluateHolder holder) {
      this.weakTarget = new WeakReference<ReadEvaluateFragment>(target);
      this.holder = holder;
    }

    @Override
    public void proceed() {
      ReadEvaluateFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_REQUESTEVALUATE, REQUEST_REQUESTEVALUATE);
    }

    @Override
    public void cancel() {
      ReadEvaluateFragment target = weakTarget.get();
      if (target == null) return;
      target.requestEvaluateDenied();
    }

    @Override
    public void grant() {
      ReadEvaluateFragment target = weakTarget.get();
      if (target == null) return;
      target.requestEvaluate(holder);
    }
  }

  /**
   * Same shape as the evaluate request, resuming requestShare with the saved holder.
   */
  private static final class ReadEvaluateFragmentRequestSharePermissionRequest implements GrantableRequest {
    private final WeakReference<ReadEvaluateFragment> weakTarget;

    private final EvaluateHolder holder;

    private ReadEvaluateFragmentRequestSharePermissionRequest(@NonNull ReadEvaluateFragment target, EvaluateHolder holder) {
      this.weakTarget = new WeakReference<ReadEvaluateFragment>(target);
      this.holder = holder;
    }

    @Override
    public void proceed() {
      ReadEvaluateFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
    }

    @Override
    public void cancel() {
      ReadEvaluateFragment target = weakTarget.get();
      if (target == null) return;
      target.requestShareDenied();
    }

    @Override
    public void grant() {
      ReadEvaluateFragment target = weakTarget.get();
      if (target == null) return;
      target.requestShare(holder);
    }
  }

  /**
   * Resumes shareMerge with the saved merge response; cancel reuses the share denial callback.
   */
  private static final class ReadEvaluateFragmentShareMergePermissionRequest implements GrantableRequest {
    private final WeakReference<ReadEvaluateFragment> weakTarget;

    private final MergeAudioResponse data;

    private ReadEvaluateFragmentShareMergePermissionRequest(@NonNull ReadEvaluateFragment target, MergeAudioResponse data) {
      this.weakTarget = new WeakReference<ReadEvaluateFragment>(target);
      this.data = data;
    }

    @Override
    public void proceed() {
      ReadEvaluateFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHAREMERGE, REQUEST_SHAREMERGE);
    }

    @Override
    public void cancel() {
      ReadEvaluateFragment target = weakTarget.get();
      if (target == null) return;
      target.requestShareDenied();
    }

    @Override
    public void grant() {
      ReadEvaluateFragment target = weakTarget.get();
      if (target == null) return;
      target.shareMerge(data);
    }
  }
}
