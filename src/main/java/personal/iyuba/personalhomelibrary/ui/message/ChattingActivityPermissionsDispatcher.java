/*
 * Gates six ChattingActivity actions behind runtime permissions: audio, camera, gallery images,
 * gallery video, location and storage. Each WithPermissionCheck method runs the action at once if
 * the permission is already held; otherwise it requests the permission under a per-action request
 * code. onRequestPermissionsResult maps the returned code back to the action or to its Denied
 * callback. Audio and storage actions take an argument (a View or an int type), so they park a
 * GrantableRequest in a static pending field that carries the argument until the result and is
 * then cleared. The other four actions take no argument and are simply called again.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.view.View;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ChattingActivityPermissionsDispatcher {

	/**
	 * Request codes 0 to 5 identify which action a permission result belongs to. They must stay
	 * distinct from any other request codes this activity uses.
	 */
	private static final int REQUEST_REQUESTAUDIO = 0;

	private static final int REQUEST_REQUESTCAMERA = 1;

	private static final int REQUEST_REQUESTGALLERYIMAGE = 2;

	private static final int REQUEST_REQUESTGALLERYVIDEO = 3;

	private static final int REQUEST_REQUESTLOCATION = 4;

	private static final int REQUEST_REQUESTSTORAGE = 5;

	private static final String[] PERMISSION_REQUESTAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

	private static final String[] PERMISSION_REQUESTCAMERA = new String[] {"android.permission.CAMERA"};

	private static final String[] PERMISSION_REQUESTGALLERYIMAGE = new String[] {"android.permission.READ_MEDIA_IMAGES"};

	private static final String[] PERMISSION_REQUESTGALLERYVIDEO = new String[] {"android.permission.READ_MEDIA_VIDEO"};

	private static final String[] PERMISSION_REQUESTLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

	private static final String[] PERMISSION_REQUESTSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

	/**
	 * Only one pending audio request and one pending storage request are kept. A second call
	 * before the result arrives overwrites the first one's argument.
	 */
	private static GrantableRequest PENDING_REQUESTAUDIO;

	private static GrantableRequest PENDING_REQUESTSTORAGE;

	private ChattingActivityPermissionsDispatcher() {
	}

	static void requestCameraWithPermissionCheck(ChattingActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA)) {
			target.requestCamera();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERA, REQUEST_REQUESTCAMERA);
		}
	}

	static void requestStorageWithPermissionCheck(ChattingActivity target, int type) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGE)) {
			target.requestStorage(type);
		} else {
			// The request is stored before asking for the permission, so the result handler can
			// replay requestStorage with the same type.
			PENDING_REQUESTSTORAGE = new ChattingActivityRequestStoragePermissionRequest(target, type);
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGE, REQUEST_REQUESTSTORAGE);
		}
	}

	static void requestGalleryImageWithPermissionCheck(ChattingActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTGALLERYIMAGE)) {
			target.requestGalleryImage();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTGALLERYIMAGE, REQUEST_REQUESTGALLERYIMAGE);
		}
	}

	static void requestGalleryVideoWithPermissionCheck(ChattingActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTGALLERYVIDEO)) {
			target.requestGalleryVideo();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTGALLERYVIDEO, REQUEST_REQUESTGALLERYVIDEO);
		}
	}

	static void requestAudioWithPermissionCheck(ChattingActivity target, View view) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTAUDIO)) {
			target.requestAudio(view);
		} else {
			// The View is kept in the pending request so that requestAudio receives the same view
			// once the permission is granted.
			PENDING_REQUESTAUDIO = new ChattingActivityRequestAudioPermissionRequest(target, view);
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIO, REQUEST_REQUESTAUDIO);
		}
	}

	static void requestLocationWithPermissionCheck(ChattingActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
			target.requestLocation();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
		}
	}

	/**
	 * The activity must forward its permission results here. Each case runs the action when
	 * verifyPermissions accepts grantResults, and calls the matching Denied method otherwise.
	 */
	static void onRequestPermissionsResult(ChattingActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_REQUESTAUDIO:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (PENDING_REQUESTAUDIO != null) {
						PENDING_REQUESTAUDIO.grant();
					}
				} else {
					target.requestAudioDenied();
				}
				// The pending audio request is cleared after both granted and denied results, so a
				// stale request can never fire on a later result.
				PENDING_REQUESTAUDIO = null;
				break;
			case REQUEST_REQUESTCAMERA:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.requestCamera();
				} else {
					target.requestCameraDenied();
				}
				break;
			case REQUEST_REQUESTGALLERYIMAGE:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.requestGalleryImage();
				} else {
					target.requestGalleryImageDenied();
				}
				break;
			case REQUEST_REQUESTGALLERYVIDEO:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.requestGalleryVideo();
				} else {
					target.requestGalleryVideoDenied();
				}
				break;
			case REQUEST_REQUESTLOCATION:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.requestLocation();
				} else {
					target.requestLocationDenied();
				}
				break;
			case REQUEST_REQUESTSTORAGE:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (PENDING_REQUESTSTORAGE != null) {
						PENDING_REQUESTSTORAGE.grant();
					}
				} else {
					target.requestStorageDenied();
				}
				PENDING_REQUESTSTORAGE = null;
				break;
			// Codes not issued by this class are ignored.
			default:
				break;
		}
	}

	/**
	 * Holds the activity only through a WeakReference, so the static pending field does not keep a
	 * destroyed activity alive. Each method does nothing once the activity has been collected.
	 */
	private static final class ChattingActivityRequestAudioPermissionRequest implements GrantableRequest {

		private final WeakReference<ChattingActivity> weakTarget;

		private final View view;

		private ChattingActivityRequestAudioPermissionRequest(ChattingActivity target, View view) {
			this.weakTarget = new WeakReference<>(target);
			this.view = view;
		}

		@Override
		public void proceed() {
			ChattingActivity target = weakTarget.get();
			if (target == null) {
				return;
			}
			// proceed re-issues the same permission request and cancel reports a denial.
			// onRequestPermissionsResult here only ever calls grant.
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIO, REQUEST_REQUESTAUDIO);
		}

		@Override
		public void cancel() {
			ChattingActivity target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.requestAudioDenied();
		}

		@Override
		public void grant() {
			ChattingActivity target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.requestAudio(view);
		}
	}

	private static final class ChattingActivityRequestStoragePermissionRequest implements GrantableRequest {

		private final WeakReference<ChattingActivity> weakTarget;

		/**
		 * The int type is passed back to requestStorage unchanged when the permission is granted.
		 */
		private final int type;

		private ChattingActivityRequestStoragePermissionRequest(ChattingActivity target, int type) {
			this.weakTarget = new WeakReference<>(target);
			this.type = type;
		}

		@Override
		public void proceed() {
			ChattingActivity target = weakTarget.get();
			if (target == null) {
				return;
			}
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGE, REQUEST_REQUESTSTORAGE);
		}

		@Override
		public void cancel() {
			ChattingActivity target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.requestStorageDenied();
		}

		@Override
		public void grant() {
			ChattingActivity target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.requestStorage(type);
		}
	}
}
