/*
 * Edits one attribute of a chat group, chosen by an integer mode: 0 for the name, 1 for the
 * description, 2 for the image. In the two text modes, the edited text is compared with the value
 * passed in the intent, and a changed value goes to EditGroupTextPresenter. Image mode first
 * passes a permission gate, then opens the camera or a picture picker. The result goes through a
 * system crop that writes into MediaStore, is copied into the avatar directory, and that file path
 * is uploaded. The presenter calls back setWaitDialog, showToast and changeSuccess, and
 * changeSuccess posts a RefreshGroupEvent and closes the screen.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.sdk.other.IOUtil;
import com.zaldenix.widget.wd.WaitDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import personal.iyuba.personalhomelibrary.data.remote.AiResponse;
import personal.iyuba.personalhomelibrary.event.RefreshGroupEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.widget.CustomSnackBar;
import personal.iyuba.personalhomelibrary.utils.FileUtil;
import personal.iyuba.personalhomelibrary.utils.PathUtils;
import personal.iyuba.personalhomelibrary.utils.RationaleDialogUtil;
import personal.iyuba.personalhomelibrary.utils.SelectPicUtils;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * Serves as the MVP view for EditGroupTextPresenter, which it attaches in onPostCreate and
 * detaches in onDestroy.
 */
public class EditGroupTextActivity extends BasicActivity implements EditGroupTextMvpView {
    /**
     * Each prefix is joined with the creation timestamp in onCreate, so with a timestamp of 1234
     * the camera file is "temp_camera_group_1234.jpg".
     */
    private static final String TEMP_CAMERA_PREFIX = "temp_camera_group";
    private static final String TEMP_CROP_PREFIX = "temp_crop_avatar_group";
    private static final String CUSTOM_AVATAR_PREFIX = "custom_avatar_group";
    /**
     * These request codes are for startActivityForResult and are routed in onActivityResult;
     * permission requests use the dispatcher's own codes.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_LOCAL = 2;
    private static final int REQUEST_CROP = 3;
    ViewGroup mContainer;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvSend;
    EditText etText;
    ImageView imageGroup;
    Button buttonCamera;
    Button buttonLocal;
    LinearLayout llChangeImage;
    CustomSnackBar mPermissionSnack;

    /**
     * Selects the mode: 0 is the name, 1 the description and 2 the image. With any other value no
     * title is set, and clickSend sends nothing.
     */
    private int mType;
    private int mGroupId;
    private String mGroupImage;
    private String mGroupName;
    private String mGroupDesc;
    private WaitDialog mWaitDialog;

    private EditGroupTextPresenter mPresenter;
    /**
     * tempCamera and customAvatar are file names inside the avatar directory, while tempCrop is
     * only used as a MediaStore display name.
     */
    private String tempCamera;
    private String tempCrop;
    private String customAvatar;

    /**
     * The extra keys must match the ones read in onCreate; note that the description travels under
     * "groupTip".
     */
    public static Intent buildIntent(Context context, int groupId, String image, String name, String Desc, int mType){
        Intent intent = new Intent(context, EditGroupTextActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupImage", image);
        intent.putExtra("groupName", name);
        intent.putExtra("groupTip", Desc);
        intent.putExtra("type", mType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_edit_group_text);
        mContainer=findViewById(R.id.container);
        ivBack=findViewById(R.id.iv_back);
        tvTitle=findViewById(R.id.tv_title);
        tvSend=findViewById(R.id.tv_send);
        etText=findViewById(R.id.et_text);
        imageGroup=findViewById(R.id.image_group);
        buttonCamera=findViewById(R.id.button_camera);
        buttonLocal=findViewById(R.id.button_local);
        llChangeImage=findViewById(R.id.ll_change_image);
        tvSend.setOnClickListener(this::clickSend);
        buttonCamera.setOnClickListener(this::clickCamera);
        buttonLocal.setOnClickListener(this::clickLocal);
        ivBack.setOnClickListener(this::clickBack);

        // The presenter is created here but attached only in onPostCreate, before any click can
        // start a request.
        mPresenter= new EditGroupTextPresenter();
        mWaitDialog=new WaitDialog(this).setContent(getString(R.string.personal_modifying));
        // The avatar directory must exist before the camera writes tempCamera or copyCropToSave
        // writes customAvatar into it.
        File avatarDir = new File(PathUtils.getAvatarPath(this));
        if (!avatarDir.exists()) {
            avatarDir.mkdirs();
        }
        mGroupId=getIntent().getIntExtra("groupId", 0);
        mType=getIntent().getIntExtra("type",0);
        mGroupImage=getIntent().getStringExtra("groupImage");
        mGroupName=getIntent().getStringExtra("groupName");
        mGroupDesc=getIntent().getStringExtra("groupTip");

        // A single timestamp is shared so that the three names belonging to this screen carry the
        // same suffix.
        long otp = System.currentTimeMillis();
        tempCamera = TEMP_CAMERA_PREFIX + "_" + otp + ".jpg";
        tempCrop = TEMP_CROP_PREFIX + "_" + otp + ".jpg";
        customAvatar = CUSTOM_AVATAR_PREFIX + "_" + otp + ".jpg";
        Timber.i("tempCamera: %s, tempCrop: %s, customAvatar: %s", tempCamera, tempCrop, customAvatar);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mPresenter.attachView(this);
        // Image mode hides the text field, shows the camera and picker row, and previews the
        // current image URL, using the round placeholder until it loads.
        if(mType==2){
            tvTitle.setText("修改群头像");
            etText.setVisibility(View.GONE);
            llChangeImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(mGroupImage)
                    .placeholder(R.drawable.personal_avatar_round)
                    .circleCrop()
                    .dontAnimate()
                    .into(imageGroup);
        }else if(mType==0){
            // The current name is prefilled so that clickSend can tell when nothing was changed.
            tvTitle.setText("修改群名称");
            etText.setText(mGroupName);
            etText.setVisibility(View.VISIBLE);
            llChangeImage.setVisibility(View.GONE);
        }else if(mType==1){
            tvTitle.setText("修改群描述");
            etText.setText(mGroupDesc);
            etText.setVisibility(View.VISIBLE);
            llChangeImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also disposes any request in flight, so its callbacks do not reach this
        // finished screen.
        mPresenter.detachView();
        checkDismissPermissionSnack();

        // Only the camera capture and the copied avatar live in the avatar directory; the crop
        // entry in MediaStore is removed by copyCropToSave.
        File img = new File(PathUtils.getAvatarPath(this), tempCamera);
        if (img.exists()) {
            boolean suc = img.delete();
            Timber.i("temp camera file delete result: %s", suc);
        }
        img = new File(PathUtils.getAvatarPath(this), customAvatar);
        if (img.exists()) {
            boolean suc = img.delete();
            Timber.i("custom avatar file delete result: %s", suc);
        }

    }

    /**
     * In the text modes, empty text sends nothing and text equal to the original shows a "no
     * change" toast. Otherwise the edited field is sent and the other field is kept from the
     * intent. For example, in mode 1 with name "A" and typed text "new", the call is
     * changeInfo(uid, id, "A", "new").
     */
    private void clickSend(View view){
        String text=etText.getText().toString();
       if(mType==2){
        }else if(text.isEmpty()){
        }else {
            if(mType==0&&text.equals(mGroupName)){
                showToast("没有修改！");
            }else if(mType==1&&text.equals(mGroupDesc)){
                showToast("没有修改！");
            }else {
                if(mType==0){
                    mPresenter.changeInfo(IyuUserManager.getInstance().getUserId(), mGroupId, text, mGroupDesc);
                }else if(mType==1){
                    mPresenter.changeInfo(IyuUserManager.getInstance().getUserId(), mGroupId, mGroupName, text);
                }

            }
        }
       // Image mode uploads only when a cropped copy already exists under customAvatar. Name and
       // description are sent unchanged, and the presenter receives the file path.
       if(mType==2){
           File cus = new File(PathUtils.getAvatarPath(this), customAvatar);
           if (cus.exists()) {
             String path=cus.getPath();
               mPresenter.changeInfo(IyuUserManager.getInstance().getUserId(), mGroupId, mGroupName, mGroupDesc,path);
           } else {
               showToast("图片地址为空");
           }

       }
    }

    /**
     * This runs before each new snack is made and in every permission outcome, so at most one
     * explanation snack is on screen.
     */
    private void checkDismissPermissionSnack() {
        if (mPermissionSnack != null && mPermissionSnack.isShown()) {
            mPermissionSnack.dismiss();
        }
    }

    /**
     * RationaleDialogUtil handles the rationale first. When it reports false, a snack explaining
     * camera use is shown over the container. In both cases the dispatcher is then asked to check
     * CAMERA.
     */
    private void clickCamera(View view){
        RationaleDialogUtil.checkAndShowAheadRationale(this, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (!result) {
                            checkDismissPermissionSnack();
                            mPermissionSnack = CustomSnackBar.make(mContainer, "相机权限使用说明", "当前应用正在使用您的相机权限，用于拍摄照片并进行后续资料提交");
                            mPermissionSnack.show();
                        }
                        EditGroupTextActivityPermissionsDispatcher.requestCameraWithPermissionCheck(EditGroupTextActivity.this);
                    }
                }
                , "需要相机权限以拍摄照片，将申请相机权限", Manifest.permission.CAMERA);
    }

    /**
     * The dispatcher calls this once CAMERA is granted. The camera app writes the full image to
     * tempCamera through a FileUtil URI, and the grant flags let that app write to it.
     */
    void requestCamera() {
        checkDismissPermissionSnack();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileUtil.getFileUri(this, new File(PathUtils.getAvatarPath(this), tempCamera)));
        addIntentFlag(intent);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Called by the dispatcher when CAMERA is refused; it only clears the snack and informs the
     * user.
     */
    void requestCameraDenied() {
        checkDismissPermissionSnack();
        showToast("未能获取读相机权限，无法拍照");
    }

    /**
     * From API 33 (TIRAMISU) the picker is gated on READ_MEDIA_IMAGES through requestGalleryImage;
     * older versions go through the storage path and requestRead. Both end in the same picker with
     * REQUEST_LOCAL.
     */
    private void clickLocal(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RationaleDialogUtil.checkAndShowAheadRationale(this, new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            if (!result) {
                                checkDismissPermissionSnack();
                                mPermissionSnack = CustomSnackBar.make(mContainer, "相册权限使用说明", "当前应用正在使用您的相册权限，用于选择图片并进行后续资料提交");
                                mPermissionSnack.show();
                            }
                            EditGroupTextActivityPermissionsDispatcher.requestGalleryImageWithPermissionCheck(EditGroupTextActivity.this);
                        }
                    }
                    , "需要读取相册权限以选择图片，将申请读取权限", "android.permission.READ_MEDIA_IMAGES");
        } else {
            RationaleDialogUtil.checkAndShowAheadRationale(this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean result) throws Exception {
                    if (!result) {
                        checkDismissPermissionSnack();
                        mPermissionSnack = CustomSnackBar.make(mContainer, "存储权限使用说明", "当前应用正在使用您的存储权限，用于选择图片并进行后续资料提交");
                        mPermissionSnack.show();
                    }
                    EditGroupTextActivityPermissionsDispatcher.requestReadWithPermissionCheck(EditGroupTextActivity.this);
                }
            }, "需要读取存储权限以选择图片，将申请读取权限", Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * This is the pre-API-33 granted path; it opens the same picker as requestGalleryImage.
     */
    void requestRead() {
        checkDismissPermissionSnack();
        SelectPicUtils.selectPicture(this, REQUEST_LOCAL);
    }

    void requestReadDenied() {
        checkDismissPermissionSnack();
        showToast("未能获取读存储权限，无法选择");
    }

    void requestGalleryImage() {
        checkDismissPermissionSnack();
        SelectPicUtils.selectPicture(this, REQUEST_LOCAL);
    }

    void requestGalleryImageDenied() {
        checkDismissPermissionSnack();
        showToast("未能获取读相册权限，无法选择");
    }

    private void clickBack(View view){
        finish();
    }

    /**
     * Both grants are needed because the receiving camera app must write its output to the URI
     * this screen supplies.
     */
    private void addIntentFlag(Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    public void showToast(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void setWaitDialog(boolean isShow) {
        if (isShow) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    /**
     * The name comes from the text field in mode 0 and from the intent otherwise. The description
     * always comes from the server response, and the image only in mode 2 (otherwise it stays
     * empty). Listeners receive these through RefreshGroupEvent before the screen closes.
     */
    @Override
    public void changeSuccess(AiResponse.GroupData data) {
        showToast("修改成功!");
        String groupName = "";
        String groupDesc = "";
        String groupImage="";
        if (mType == 0) {
            groupName = etText.getText().toString();
            groupDesc = data.groupDesc;
        } else if(mType==1) {
            groupName = mGroupName;
            groupDesc = data.groupDesc;
        }else if(mType==2){
            groupName = mGroupName;
            groupDesc=data.groupDesc;
            groupImage = data.groupImage;
        }
        PersonBus.BUS.post(new RefreshGroupEvent(mGroupId, groupName,  groupDesc,groupImage));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; any leftover temporary files are removed in
        // onDestroy.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A MediaStore entry named tempCrop is created for the crop output. If that insert
                // returns null, no crop is started and the capture is left unused.
                case REQUEST_CAMERA:
                    File cameraFile = new File(PathUtils.getAvatarPath(this), tempCamera);
                    Timber.i("camera crop input file: %s, size: %s", cameraFile.getAbsolutePath(), cameraFile.length());
                    Uri cameraFileUri = SelectPicUtils.makeInsertToDCIMFileUri(this,
                            tempCrop, "image/jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (null != cameraFileUri) {
                        Intent cameraIntent = SelectPicUtils.cropPicture24(this, cameraFile, cameraFileUri);
                        startActivityForResult(cameraIntent, REQUEST_CROP);
                    }
                    break;
                // The picker URI is resolved to a file path for the crop step; when no path can be
                // resolved, nothing further happens.
                case REQUEST_LOCAL:
                    Uri imgUri = data.getData();
                    String imgPath = SelectPicUtils.getPath(this, imgUri);
                    if (null != imgPath) {
                        File imgFile = new File(imgPath);
                        Timber.i("local crop input file: %s, size: %s", imgFile.getAbsolutePath(), imgFile.length());
                        Uri localCropUri = SelectPicUtils.makeInsertToDCIMFileUri(this,
                                tempCrop, "image/jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        if (null != localCropUri) {
                            Intent localIntent = SelectPicUtils.cropPicture24(this, imgFile, localCropUri);
                            startActivityForResult(localIntent, REQUEST_CROP);
                        }
                    }
                    break;
                // The crop output is copied out of MediaStore into customAvatar. It is previewed
                // only when the copy is non-empty, which is also the condition clickSend checks
                // before uploading.
                case REQUEST_CROP:
                    File custom = new File(PathUtils.getAvatarPath(this), customAvatar);
                    copyCropToSave(custom);
                    if (custom.exists() && custom.length() > 0) {
                        Timber.i("save avatar file: %s length: %s", custom.getAbsolutePath(), custom.length());
                        // Both caches are skipped because every crop on this screen is written to
                        // the same customAvatar name, so a cached entry could show the previous
                        // crop.
                        Glide.with(this)
                                .load(custom)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .circleCrop()
                                .into(imageGroup);
                    } else {
                        Timber.w("save avatar file failed!");
                    }
                    break;
            }
        }
    }

    /**
     * Looks up the crop's MediaStore id by the display name tempCrop. An id of 0 is treated as not
     * found, and the method returns without copying. Otherwise it streams the entry into saveFile
     * and then deletes the MediaStore row. An IOException is only logged, and saveFile may then be
     * missing or partial, which the caller checks.
     */
    private void copyCropToSave(File saveFile) {
        long cropId = SelectPicUtils.getFileIdInMediaStore(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                tempCrop, new SelectPicUtils.IDNameMeta("_id", "_display_name", "_id"));
        if (0 == cropId) {
            Timber.w("copy crop but file id is 0!");
            return;
        }
        Uri cropUri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                cropId);
        if (null != cropUri) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(cropUri);
                Timber.i("copy crop input stream available: %s", inputStream.available());
                // The copy runs in chunks until the stream is exhausted, since available() may
                // report less than the full image size. Neither stream is closed here.
                IOUtil.copy(inputStream, new FileOutputStream(saveFile));
                // Removing the row after copying keeps the temporary crop out of the shared image
                // collection; only the private copy remains.
                getContentResolver().delete(cropUri, null, null);
            } catch (IOException e) {
                Timber.e(e);
            }
        } else {
            Timber.w("copy crop but uri is null!");
        }
    }

    /**
     * The result must be forwarded so that the dispatcher can match its request codes and call the
     * granted or denied method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EditGroupTextActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
