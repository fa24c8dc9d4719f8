/*
 * Lets the user choose a new avatar from the camera or the gallery, crop it, preview it and upload
 * it. A button click shows a rationale dialog, and then the permissions dispatcher either runs
 * capture/readAlbum right away or asks for the permission first. onActivityResult routes camera
 * and gallery results into a crop intent whose output is a media store entry named tempCrop. The
 * crop result is copied into customAvatar inside the avatar directory and previewed, and submit
 * hands that file to the presenter. The three timestamped file names set in onCreate are the
 * shared state that links these steps, and onDestroy deletes two of those files.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.sdk.other.IOUtil;
import com.zaldenix.widget.wd.WaitDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.iyuba.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.event.UserPhotoChangeEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.widget.CustomSnackBar;
import personal.iyuba.personalhomelibrary.utils.FileUtil;
import personal.iyuba.personalhomelibrary.utils.PathUtils;
import personal.iyuba.personalhomelibrary.utils.RationaleDialogUtil;
import personal.iyuba.personalhomelibrary.utils.SelectPicUtils;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

@SuppressWarnings("all")
public class UploadImageActivity extends BasicActivity implements UploadImageMvpView {

    /**
     * Request codes for the three activity results handled in onActivityResult; the permission
     * requests use their own codes in the dispatcher.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_LOCAL = 2;
    private static final int REQUEST_CROP = 3;

    /**
     * Each prefix gets an underscore, a timestamp and ".jpg" appended in onCreate.
     */
    private static final String TEMP_CAMERA_PREFIX = "temp_camera";
    private static final String TEMP_CROP_PREFIX = "temp_crop_avatar";
    private static final String CUSTOM_AVATAR_PREFIX = "custom_avatar";

    ViewGroup mContainer;
    ImageView mUserIv;
    Button mSubmitBtn;
    WaitDialog mWaitDialog;

    /**
     * Fixed once per activity instance, because each later step finds its file only by these
     * names; for example, current = 1234 gives "temp_camera_1234.jpg", "temp_crop_avatar_1234.jpg"
     * and "custom_avatar_1234.jpg".
     */
    private String tempCamera, tempCrop, customAvatar;

    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, UploadImageActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_upload_image);
        mContainer = findViewById(R.id.container);
        mUserIv = findViewById(R.id.image_user);
        mSubmitBtn = findViewById(R.id.button_submit);

        findViewById(R.id.iv_back).setOnClickListener(this::clickBack);
        findViewById(R.id.button_local).setOnClickListener(this::clickLocal);
        findViewById(R.id.button_camera).setOnClickListener(this::clickCamera);

        mSubmitBtn.setOnClickListener(this::clickSubmit);

        mWaitDialog = new WaitDialog(this).setContent(getString(R.string.submitting_personal));

        // The presenter is created here but only attached to the view in onPostCreate and detached
        // in onDestroy.
        mPresenter = new UploadImagePresenter();

        // If a plain file sits at the avatar path, it is deleted so that mkdirs can create the
        // directory the camera output and saved avatar are written into.
        File imageDirectory = new File(PathUtils.getAvatarPath(this));
        if (imageDirectory.exists()) {
            if (!imageDirectory.isDirectory()) {
                imageDirectory.delete();
                imageDirectory.mkdirs();
            }
        } else {
            imageDirectory.mkdirs();
        }

        // One timestamp is shared by all three names, so the files of one session match each other
        // and differ from those of an earlier instance.
        final long current = System.currentTimeMillis();
        tempCamera = TEMP_CAMERA_PREFIX + "_" + current + ".jpg";
        tempCrop = TEMP_CROP_PREFIX + "_" + current + ".jpg";
        customAvatar = CUSTOM_AVATAR_PREFIX + "_" + current + ".jpg";

        Timber.i("tempCamera: %s, tempCrop: %s, customAvatar: %s", tempCamera, tempCrop, customAvatar);
    }

    UploadImagePresenter mPresenter;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mPresenter.attachView(this);

        // Shows the current avatar; the ObjectKey signature from the stamp helper makes Glide
        // treat the image as new once onUploadAccomplished resets the stamp.
        String image = User.getUserBigImage(IyuUserManager.getInstance().getUserId());

        Glide.with(this).load(image)
                .signature(new ObjectKey(UserImageStampHelper.getInstance().getCurrentUserStamp()))
                .circleCrop()
                .into(mUserIv);

        File sub = new File(PathUtils.getAvatarPath(this));
        if (!sub.exists()) {
            sub.mkdirs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        checkDismissPermissionSnack();

        // Removes the camera output and the saved avatar; the cropped copy goes through the media
        // store and is handled in copyCropToSave.
        File temp = new File(PathUtils.getAvatarPath(this), tempCamera);
        if (temp.exists()) {
            boolean result = temp.delete();
            Timber.i("temp camera file delete result: %s", result);
        }

        File avatar = new File(PathUtils.getAvatarPath(this), customAvatar);
        if (avatar.exists()) {
            boolean result = avatar.delete();
            Timber.i("custom avatar file delete result: %s", result);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections count as handled, not only Home.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps the request code back to capture, readAlbum or readAlbumFor33, or to
        // the matching denial handler.
        UploadImageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.i("onActivityResult, requestCode: %s, resultCode: %s", requestCode, resultCode);

        // Cancelled results are ignored, so any customAvatar file saved earlier stays as both the
        // preview and the submit target.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {

                // capture passed this file as EXTRA_OUTPUT, so the camera app wrote the full photo
                // here; the crop output goes to a new media store entry named tempCrop.
                File tempFile = new File(PathUtils.getAvatarPath(this), tempCamera);
                Timber.i("camera crop input file: %s, size: %s", tempFile.getAbsolutePath(), tempFile.length());
                Uri insertToDCIM = SelectPicUtils.makeInsertToDCIMFileUri(this, tempCrop,
                        "image/jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                Intent intent = SelectPicUtils.cropPicture24(this, tempFile, insertToDCIM);
                startActivityForResult(intent, REQUEST_CROP);

            } else if (requestCode == REQUEST_LOCAL) {

                // The gallery Uri is turned into a file path for the crop intent; if no path can
                // be resolved, the selection is dropped with no crop and no message.
                Uri localUri = data.getData();
                Timber.i("on activity result local, data: %s", localUri);
                String realPath = SelectPicUtils.getPath(this, localUri);

                if (realPath == null) {
                    Timber.i("path is null");
                    return;
                }

                File inputFile = new File(realPath);
                Timber.i("local crop input file: %s, size: %s", inputFile.getAbsolutePath(), inputFile.length());
                Uri insertToDCIM = SelectPicUtils.makeInsertToDCIMFileUri(this, tempCrop,
                        "image/jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                Intent intent = SelectPicUtils.cropPicture24(this, inputFile, insertToDCIM);
                startActivityForResult(intent, REQUEST_CROP);

            } else if (requestCode == REQUEST_CROP) {

                // The crop is looked up by name in the media store and copied to customAvatar.
                // Both Glide caches are skipped because every crop in this session is written to
                // the same path, and a cached load would show the previous crop.
                File avatarFile = new File(PathUtils.getAvatarPath(this), customAvatar);
                copyCropToSave(avatarFile);

                // A missing or empty file means the copy failed; the preview then keeps the image
                // it had.
                if (avatarFile.exists() && avatarFile.length() > 0) {
                    Timber.i("save avatar file: %s length: %s", avatarFile.getAbsolutePath(), avatarFile.length());
                    Glide.with(this).load(avatarFile)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .circleCrop()
                            .into(mUserIv);
                } else {
                    Timber.w("save avatar file failed!");
                }

            }

        }
    }

    // Copies the cropped image from the media store into dst, then removes the media store entry.
    private void copyCropToSave(final File dst) {
        // Finds the media store row whose display name is tempCrop; an id of 0 is treated as not
        // found, and nothing is copied.
        long id = SelectPicUtils.getFileIdInMediaStore(
                this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                tempCrop, new SelectPicUtils.IDNameMeta(
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media._ID
                ));

        if (id != 0) {
            Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            if (imageUri != null) {
                try {
                    InputStream in = getContentResolver().openInputStream(imageUri);
                    Timber.i("copy crop input stream available: %s", in.available());
                    // The copy runs until the content stream is exhausted, since available() may
                    // report less than the full image size.
                    IOUtil.copy(in, new FileOutputStream(dst));
                    // The entry is removed only after a copy that did not throw; if an IOException
                    // occurs, the entry stays in the media store.
                    getContentResolver().delete(imageUri, null, null);
                } catch (IOException e) {
                    Timber.e(e);
                }
            } else {
                Timber.w("copy crop but uri is null!");
            }
        } else {
            Timber.w("copy crop but file id is 0!");
        }
    }

    private void clickBack(View view) {
        finish();
    }

    CustomSnackBar mPermissionSnack;

    /**
     * The field is null until the first rationale snackbar is made, hence the null check before
     * the shown check.
     */
    private void checkDismissPermissionSnack() {
        if (mPermissionSnack != null) {
            if (mPermissionSnack.isShown()) {
                mPermissionSnack.dismiss();
            }
        }
    }

    private void clickCamera(View view) {
        // When the callback receives false, a snackbar explaining the camera use is shown while
        // the permission check proceeds. capture and onCameraDenied both dismiss it again, so it
        // stays up only while the decision is pending.
        RationaleDialogUtil.checkAndShowAheadRationale(this, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                if (!result) {
                    checkDismissPermissionSnack();
                    mPermissionSnack = CustomSnackBar.make(mContainer, "相机权限使用说明",
                            "当前应用正在使用您的相机权限，用于拍摄个人头像并进行后续资料提交");
                    mPermissionSnack.show();
                }
                UploadImageActivityPermissionsDispatcher.captureWithPermissionCheck(UploadImageActivity.this);
            }
        }, "需要相机权限以拍摄照片，将申请相机权限", Manifest.permission.CAMERA);
    }

    /**
     * Reached only through the dispatcher once CAMERA is held; the grant flags let the camera app
     * write to the file Uri for tempCamera.
     */
    void capture() {
        checkDismissPermissionSnack();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File inputFile = new File(PathUtils.getAvatarPath(this), tempCamera);
        Uri currentUri = FileUtil.getFileUri(this, inputFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, currentUri);
        addIntentFlag(intent);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Called by the dispatcher when the user refuses the camera request; it clears the rationale
     * snackbar and only shows a toast.
     */
    void onCameraDenied() {
        checkDismissPermissionSnack();
        showToast("请授予相机权限以进行拍照!");
    }

    private void clickLocal(View view) {
        // On API 33 and above the gallery needs READ_MEDIA_IMAGES and the for33 dispatcher path;
        // below that it checks WRITE_EXTERNAL_STORAGE. Each path has its own request code, so the
        // result reaches the matching handler.
        if (Build.VERSION.SDK_INT >= 33) {
            RationaleDialogUtil.checkAndShowAheadRationale(this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean result) throws Exception {
                    if (!result) {
                        checkDismissPermissionSnack();
                        mPermissionSnack = CustomSnackBar.make(mContainer, "相册权限使用说明",
                                "当前应用正在使用您的相册权限，用于选择个人头像图片并进行后续资料提交");
                        mPermissionSnack.show();
                    }
                    UploadImageActivityPermissionsDispatcher.readAlbumFor33WithPermissionCheck(UploadImageActivity.this);
                }
            }, "需要读取相册权限以选择图片，将申请读取存储权限", Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            RationaleDialogUtil.checkAndShowAheadRationale(this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean result) throws Exception {
                    if (!result) {
                        checkDismissPermissionSnack();
                        mPermissionSnack = CustomSnackBar.make(mContainer, "存储权限使用说明",
                                "当前应用正在使用您的存储权限，用于选择个人头像图片并进行后续资料提交");
                        mPermissionSnack.show();
                    }
                    UploadImageActivityPermissionsDispatcher.readAlbumWithPermissionCheck(UploadImageActivity.this);
                }
            }, "需要读取存储权限以选择图片，将申请读取存储权限", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Both album entry points open the picker with REQUEST_LOCAL, so either one ends in the same
     * branch of onActivityResult.
     */
    void readAlbum() {
        checkDismissPermissionSnack();
        SelectPicUtils.selectPicture(this, REQUEST_LOCAL);
    }

    void readAlbumFor33() {
        checkDismissPermissionSnack();
        SelectPicUtils.selectPicture(this, REQUEST_LOCAL);
    }

    /**
     * Denial handler for the pre-33 storage path; the for33 variant below does the same for
     * READ_MEDIA_IMAGES.
     */
    void onReadExternalDenied() {
        checkDismissPermissionSnack();
        showToast("请授予存储权限以读取本地图片!");
    }

    void onReadExternalDeniedFor33() {
        checkDismissPermissionSnack();
        showToast("请授予存储权限以读取本地图片!");
    }

    /**
     * Does nothing until a crop has produced customAvatar; the file is uploaded under the current
     * user id.
     */
    private void clickSubmit(View view) {
        File file = new File(PathUtils.getAvatarPath(this), customAvatar);
        if (!file.exists()) return;
        mPresenter.uploadAvatar(IyuUserManager.getInstance().getUserId(), file);
    }

    /**
     * Gives the receiving app read and write access to the content Uri passed as EXTRA_OUTPUT.
     */
    private void addIntentFlag(final Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setSubmit(boolean able) {
        // Only changes clickability, so a second submit cannot start while one is running.
        mSubmitBtn.setClickable(able);
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onUploadAccomplished() {
        // Resetting the stamp changes the Glide signature used in onPostCreate, so the next load
        // fetches the new image. The event tells other screens about the change, and RESULT_OK
        // tells the caller before the activity closes.
        UserImageStampHelper.getInstance().resetCurrentUserStamp();
        EventBus.getDefault().post(new UserPhotoChangeEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUploadFailed(String message) {
        // The failure message is put into a string resource template and shown in a dialog with a
        // single confirm button.
        new AlertDialog.Builder(this).setTitle(R.string.error_personal)
                .setMessage(getString(R.string.uploadimage_failmodify_personal, message))
                .setPositiveButton(R.string.confirm, null).create().show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
