/*
 * Gates the three image-source actions of EditGroupTextActivity behind runtime permissions. Each
 * WithPermissionCheck method runs the action at once when its permission is already held;
 * otherwise it requests it with a fixed code. onRequestPermissionsResult then maps that code back
 * to either the action or its Denied method, and it ignores any other code.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EditGroupTextActivityPermissionsDispatcher {
    /**
     * Each action has its own permission array and request code, and onRequestPermissionsResult
     * relies on the codes being distinct to route results.
     */
    private static final String[] PERMISSION_REQUESTCAMERA = {"android.permission.CAMERA"};
    private static final int REQUEST_REQUESTCAMERA = 6;
    private static final String[] PERMISSION_REQUESTGALLERYIMAGE = {"android.permission.READ_MEDIA_IMAGES"};
    private static final int REQUEST_REQUESTGALLERYIMAGE = 7;
    private static final String[] PERMISSION_REQUESTREAD = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_REQUESTREAD = 8;

    /**
     * The private constructor keeps this holder of static helpers from being instantiated.
     */
    private EditGroupTextActivityPermissionsDispatcher() {}

    static void requestCameraWithPermissionCheck(EditGroupTextActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA)) {
            target.requestCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERA, REQUEST_REQUESTCAMERA);
        }
    }

    static void requestReadWithPermissionCheck(EditGroupTextActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTREAD)) {
            target.requestRead();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTREAD, REQUEST_REQUESTREAD);
        }
    }

    static void requestGalleryImageWithPermissionCheck(EditGroupTextActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTGALLERYIMAGE)) {
            target.requestGalleryImage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTGALLERYIMAGE, REQUEST_REQUESTGALLERYIMAGE);
        }
    }

    /**
     * The activity must forward its result here. verifyPermissions decides from grantResults alone
     * whether to run the action or its Denied method.
     */
    static void onRequestPermissionsResult(EditGroupTextActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCamera();
                } else {
                    target.requestCameraDenied();
                }
                break;
            case REQUEST_REQUESTREAD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestRead();
                } else {
                    target.requestReadDenied();
                }
                break;
            case REQUEST_REQUESTGALLERYIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestGalleryImage();
                } else {
                    target.requestGalleryImageDenied();
                }
                break;
            default:
                break;
        }
    }
}
