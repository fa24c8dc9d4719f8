/*
 * Lets a logged-in user write and publish a text, photo or video post. The "type" extra ("text",
 * "images" or "video") set by buildIntent picks the layout in onPostCreate and the checks in
 * clickSubmit. Media comes from the camera or gallery through a rationale prompt, a runtime
 * permission request and onActivityResult, which records selectedFilePath and sendType for the
 * later steps. On submit, text goes to the presenter's sendMood, images over 1 MiB are compressed
 * first, and large videos are converted by ConvertVideoUtil before upload. The PublishDoingMvpView
 * methods at the end receive the presenter's results and finish the screen after posting a
 * PublishEvent on PersonBus.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import io.reactivex.functions.Consumer;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.model.AlbumList;
import personal.iyuba.personalhomelibrary.data.model.LocationInfo;
import personal.iyuba.personalhomelibrary.event.PublishEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicWhiteActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoPlayActivity;
import personal.iyuba.personalhomelibrary.ui.widget.CustomSnackBar;
import personal.iyuba.personalhomelibrary.utils.ConvertVideoUtil;
import personal.iyuba.personalhomelibrary.utils.FileUtil;
import personal.iyuba.personalhomelibrary.utils.PathUtils;
import personal.iyuba.personalhomelibrary.utils.RationaleDialogUtil;
import personal.iyuba.personalhomelibrary.utils.SelectPicUtils;
import personal.iyuba.personalhomelibrary.utils.StringUtils;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * @title: 发布说说
 */
@RuntimePermissions
public class PublishDoingActivity extends BasicWhiteActivity implements PublishDoingMvpView {

    // 是否为日语应用
    @Deprecated
    public static boolean IS_JAPANESE_APP = false;

    /**
     * Request codes tell apart the results handled in onActivityResult. The camera and gallery
     * codes also choose the permission branch in showAheadRationaleDialog. REQUEST_DELETE is the
     * code the video preview is started with, so an OK result from it clears the chosen video.
     */
    private static final int REQUEST_GALLERY = 2 ;
    private static final int REQUEST_CAMERA = 1 ;
    private static final int REQUEST_CAMERA_VIDEO = 3 ;
    private static final int REQUEST_DELETE = 404 ;
    private static final int REQUEST_GALLERY_VIDEO = 4;
    private static final int REQUEST_SELECT_ALBUM = 5;

    /**
     * 1048576 bytes is 1024 × 1024, so 1 MiB. A picked image larger than this is compressed by the
     * presenter before upload, for example 1,500,000 bytes, while 900,000 bytes is uploaded as it
     * is.
     */
    private static final int PIC_SIZE_LIMIT = 1048576;

    ViewGroup mContainer;
    EditText mEtInput;
    ImageView mIvVolumeCover;
    ImageView mImagePic;
    TextView mTranslateIv;
    LinearLayout mLlShadow;
    TextView mSubmitTv;
    TextView mTitleTv;
    LinearLayout mLlSelect;
    TextView mTvVolumeName;

    /* 进度条 */
    private WaitDialog mWaitDialog;
    /* 权限请求snackBar */
    CustomSnackBar mPermissionSnack;

    /**
     * Created in onCreate, attached to this view in onPostCreate and detached in onDestroy, so
     * presenter calls are made only after onPostCreate has run.
     */
    PublishDoingPresenter mPresenter;
    // 选择的相册id
    private int mSelectAlbumId;
    /**
     * Copied from the "type" extra in onPostCreate. buildIntent must have supplied it, since the
     * string switch there cannot take null.
     */
    private String mPublishType;

    /**
     * Its longitude and latitude are passed to every upload, and onSendMoodSuccess checks both for
     * emptiness to choose its toast.
     */
    private LocationInfo locationInfo = new LocationInfo();
    /**
     * Set only in onActivityResult: 1 after a photo, 2 after a video and back to 0 after the
     * previewed video is deleted. clickImagePic uses it to offer preview instead of the source
     * picker, and upload passes sendType == 2 as the video flag.
     */
    private int sendType;// 判断选择文件的类型 0默认 1图片 2视频
    /**
     * The three fixed names live in the publish directory, so each new capture or conversion
     * replaces the previous file of the same name.
     */
    private String temp = "temp.jpg";//拍照生成的文件
    private String tempVideo = "tempVideo.mp4";//拍照录像生成的文件
    private String tempConvertVideo = "temp_convert_video.mp4";//压缩的视频存放地址
    /**
     * Empty or null means no media was chosen. clickSubmit then treats the post as text-only, or
     * refuses it for the images and video types.
     */
    private String selectedFilePath;  //存放获取到的文件路径

    /**
     * The type should be "text", "images" or "video". Any other value matches no case in
     * onPostCreate and leaves the layout as inflated.
     */
    public static Intent buildIntent(Context context, String type) {
        Intent intent = new Intent(context, PublishDoingActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_publish_doing);
        mContainer = findViewById(R.id.container);
        mEtInput = findViewById(R.id.et_input);
        mImagePic = findViewById(R.id.image_pic);
        mTranslateIv = findViewById(R.id.iv_translate);
        mLlShadow = findViewById(R.id.ll_shadow);
        mSubmitTv = findViewById(R.id.tv_publish);
        mTitleTv = findViewById(R.id.text_title);
        mLlSelect = findViewById(R.id.ll_select);
        mTvVolumeName  = findViewById(R.id.tv_type);
        mIvVolumeCover = findViewById(R.id.iv_cover);

        //发送
        mSubmitTv.setOnClickListener(this::clickSubmit);
        //选择专辑
        mLlSelect.setOnClickListener(this::clickSelect);
        //翻译
        mTranslateIv.setOnClickListener(this::clickTranslate);
        //选择图片或视频
        mImagePic.setOnClickListener(this::clickImagePic);
        //取消
        findViewById(R.id.tv_back).setOnClickListener(this::clickBack);

        // The dialog is reused for every submission and is also handed to ConvertVideoUtil.
        // Because it cannot be cancelled, the user cannot leave mid-upload through it.
        mWaitDialog = new WaitDialog(this).setContent(getString(R.string.submitting_personal));
        // 提交过程不可取消
        mWaitDialog.setCancelable(false);
        //创建文件夹存放拍照照片
        File file = new File(PathUtils.getPublishPath(this));
        // If the publish path exists as a plain file, it is deleted and recreated as a directory,
        // so the camera output files in getUri have a folder to live in.
        if(file.exists()){
            if(!file.isDirectory()){
                file.delete();
                file.mkdirs();
            }
        }else{
            file.mkdirs();
        }

        mPresenter = new PublishDoingPresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching happens before getAlbumList below, so the presenter has a view to report the
        // default album to.
        mPresenter.attachView(this);
        mPublishType = getIntent().getStringExtra("type");

        // For "text" the media picker, its shadow and the album selector are hidden. For "images"
        // and "video" the user's albums of that type are requested, and the default album comes
        // back through onDefaultAlbumLoaded.
        switch (mPublishType) {
            case "text":
                mTitleTv.setText(R.string.personal_publish_iyu);
                mImagePic.setVisibility(View.GONE);
                mLlShadow.setVisibility(View.GONE);
                mLlSelect.setVisibility(View.GONE);
                break;
            case "images":
                mTitleTv.setText(R.string.personal_publish_photo);
                mLlSelect.setVisibility(View.VISIBLE);
                mPresenter.getAlbumList(IyuUserManager.getInstance().getUserId(), mPublishType);
                break;
            case "video":
                mTitleTv.setText(R.string.personal_publish_video);
                mLlSelect.setVisibility(View.VISIBLE);
                mPresenter.getAlbumList(IyuUserManager.getInstance().getUserId(), mPublishType);
                break;
        }

        // The static flag hides translation and shows a Japanese hint. clickSubmit also skips the
        // Chinese-text reminder when it is set.
        if (IS_JAPANESE_APP) {
            mTranslateIv.setVisibility(View.GONE);
            mEtInput.setHint("ここに書いてください");
        }

        // The permission is only checked and logged here; no location request is made.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Timber.i("no location permission");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        // The snackbar is attached to this activity's container, so any one still showing is
        // dismissed with it.
        checkDismissPermissionSnack();
    }

    // ----------------------------------- 交互 -----------------------------------

    /**
     * 点击发送
     */
    private void clickSubmit(View view) {
        // The checks run in a fixed order: login, empty text for a text post, missing media for a
        // photo or video post, the Chinese-text reminder, and only then sending.
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            // 需要登陆
            showToast(getString(R.string.personal_sign_in_hint));
            return;
        }

        String txt = mEtInput.getText().toString();
        if ("text".equals(mPublishType)) {
            //说说内容为空
            if (TextUtils.isEmpty(txt)) {
                ToastFactory.showShort(this, "写点什么再发表吧！");
                return;
            }
        }
        if ("images".equals(mPublishType) || "video".equals(mPublishType)) {
            //无图无视频
            if (TextUtils.isEmpty(selectedFilePath)) {
                showNoImage("images".equals(mPublishType));
                return;
            }
        }
        //判断用户是否有输入中文，对中文进行翻译的提醒
        if (StringUtils.isChinese(txt.trim()) && !IS_JAPANESE_APP) {
            showTransDialog();
        } else {
            // Only a "text" post can reach here with no file. Photo and video types without a file
            // already returned above, and the text layout hides the media picker.
            if (TextUtils.isEmpty(selectedFilePath)) {
                //文字说说
                mPresenter.sendMood(IyuUserManager.getInstance().getUserId(), IyuUserManager.getInstance().getUsername(), txt);
            } else {
                File f = new File(selectedFilePath);
                // The file may have been removed after it was picked, so its existence is checked
                // again before any upload.
                if(f.exists()){
                    if (sendType == 2) {//视频类型
                        // When ConvertVideoUtil.biggerThan25M reports true, the user is asked to
                        // choose another video and nothing is sent.
                        if (ConvertVideoUtil.biggerThan25M(f)) {
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.hint_personal)
                                    .setMessage("所选的视频超过25M，\n请重新选择！")
                                    .setPositiveButton(R.string.confirm, null)
                                    .create().show();
                            return;
                        }
                        Timber.i("压缩前: %s", f.length());
                        // Conversion runs only when PersonalHomeManager.isCompress is on and the
                        // file exceeds 3,000,000 bytes. For example, 8,000,000 bytes goes to
                        // convertVideoMedium and 18,000,000 to convertVideoHigh. A 2,500,000-byte
                        // file, or any file with the flag off, is uploaded unchanged.
                        if(PersonalHomeManager.isCompress && f.length() > 3000000) {
                            // The converted file always overwrites temp_convert_video.mp4 in the
                            // publish directory. Its path comes back through onConvertFinished.
                            File outputFile = new File(PathUtils.getPublishPath(this), tempConvertVideo);
                            if (f.length() < 15000000){
                                ConvertVideoUtil.convertVideoMedium(this, selectedFilePath, outputFile.getAbsolutePath(), mWaitDialog,
                                        this::onConvertFinished);
                            }else {
                                ConvertVideoUtil.convertVideoHigh(this, selectedFilePath, outputFile.getAbsolutePath(), mWaitDialog,
                                        this::onConvertFinished);
                            }
                            // 压缩完成后在回调中上传
                            return;
                        }
                        upload(new Mood(f, mEtInput.getText().toString(), IyuUserManager.getInstance().getUserId()));
                        return;
                    }
                    // 图片
                    if(f.length() > PIC_SIZE_LIMIT){
                        //压缩文件夹 不存在就新建
                        File compressFileDir = new File(PathUtils.getExtraPath(this));
                        if(!compressFileDir.exists())
                            compressFileDir.mkdirs();
                        File compressFile = new File(compressFileDir, "mood.jpg");
                        // An older mood.jpg from a previous post is deleted first, so the
                        // compressor writes a new file.
                        if(compressFile.exists()) compressFile.delete();
                        mPresenter.compressImage(f, compressFile, txt);
                    } else {
                        upload(new Mood(f, txt, IyuUserManager.getInstance().getUserId()));
                    }
                }else {
                    ToastFactory.showShort(this, "所选图片已被删除!");
                }
            }
        }
    }

    /**
     * 点击选择专辑
     */
    private void clickSelect(View view) {
        // The chooser returns RESULT_OK with "path", "name" and "id" extras, which
        // onActivityResult reads under REQUEST_SELECT_ALBUM.
        startActivityForResult(PVChooseListActivity.buildIntent(this, mPublishType, true), REQUEST_SELECT_ALBUM);
    }

    /**
     * 点击翻译
     */
    private void clickTranslate(View view) {
        // Empty input is sent as "". The translated text comes back through onTranslateSuccess and
        // replaces what was typed.
        String content =  !TextUtils.isEmpty(mEtInput.getText().toString())? mEtInput.getText().toString():"";
        mPresenter.translate(content, "toenglish");
    }

    /**
     * 点击选择图片或者视频
     */
    private void clickImagePic(View view) {
        // Once a photo (1) or video (2) has been chosen, tapping the picture offers preview or
        // reselect instead of asking for a source again.
        if (sendType == 2 || sendType == 1) {
            //视频为2  图片为 1
            showVideoDialog();
        } else {
            if ("images".equals(mPublishType)) {
                //照片模式
                showSelectDialog(true);
            } else {
                //视频模式
                showSelectDialog(false);
            }
        }
    }

    private void clickBack(View view) {
        finish();
    }

    /**
     * The caption is read when conversion ends, not when submit was tapped, so edits made during
     * conversion are sent.
     */
    private void onConvertFinished(String videoPathIn) {
        File f = new File(videoPathIn);
        upload(new Mood(f, mEtInput.getText().toString(), IyuUserManager.getInstance().getUserId()));
    }

    /**
     * 上传图片或视频
     * @param mood
     */
    private void upload(Mood mood) {
        // Resets the shared wait dialog's text, because ConvertVideoUtil also receives this dialog
        // before upload.
        mWaitDialog.setContent(getString(R.string.submitting_personal));
        // The album id stays 0 until onDefaultAlbumLoaded or an album selection sets it.
        mPresenter.upload(mood, locationInfo.longitude, locationInfo.latitude, mSelectAlbumId, sendType == 2);
    }

    /**
     * 选择类型 选择相机，图库
     */
    private void showSelectDialog(final boolean isImage) {
        // Item 0 is the camera and item 1 the gallery. isImage turns each into its image or video
        // request code, so isImage false with item 1 gives REQUEST_GALLERY_VIDEO.
        final String[] items = {isImage ? "相机拍照" : "相机拍摄",
                isImage ? "本地相册" : "本地视频"};

        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which){
                            case 0:
                                showAheadRationaleDialog(isImage ? REQUEST_CAMERA : REQUEST_CAMERA_VIDEO);
                                break;
                            case 1:
                                showAheadRationaleDialog(isImage ? REQUEST_GALLERY : REQUEST_GALLERY_VIDEO);
                                break;
                        }
                    }
                })
                .create().show();
    }

    private void showAheadRationaleDialog(int requestCode) {
        switch (requestCode) {
            case REQUEST_CAMERA:
            case REQUEST_CAMERA_VIDEO:
                RationaleDialogUtil.checkAndShowAheadRationale(this, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ok) throws Exception {
                        if (!ok) {
                            checkDismissPermissionSnack();
                            mPermissionSnack = CustomSnackBar.make(mContainer, "相机权限使用说明", "当前应用正在使用您的相机权限，用于拍摄个人头像并进行后续资料提交");
                            mPermissionSnack.show();
                        }
                        //请求相机
                        PublishDoingActivityPermissionsDispatcher.requestCameraWithPermissionCheck(PublishDoingActivity.this, requestCode);
                    }
                }, "需要获取相机权限进行拍照/拍摄后上传，将申请相机权限", Manifest.permission.CAMERA);
                break;
            case REQUEST_GALLERY:
            case REQUEST_GALLERY_VIDEO: {
                // From Android 13, images and videos need separate media permissions. Each gets
                // its own @NeedsPermission method, so the request code is not forwarded on this
                // branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    final String permission = requestCode == REQUEST_GALLERY ?
                            Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_MEDIA_VIDEO;
                    String mediaName = requestCode == REQUEST_GALLERY ? "图片" : "视频";
                    RationaleDialogUtil.checkAndShowAheadRationale(this, new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean ok) throws Exception {
                                    if (!ok) {
                                        checkDismissPermissionSnack();
                                        mPermissionSnack = CustomSnackBar.make(mContainer, "相册权限使用说明",
                                                "当前应用正在使用您的相册权限，用于选择" + mediaName + "并进行后续资料提交");
                                        mPermissionSnack.show();
                                    }
                                    //请求相册
                                    if (requestCode == REQUEST_GALLERY) {
                                        PublishDoingActivityPermissionsDispatcher.requestGalleryImageWithPermissionCheck(PublishDoingActivity.this);
                                    } else {
                                        PublishDoingActivityPermissionsDispatcher.requestGalleryVideoWithPermissionCheck(PublishDoingActivity.this);
                                    }
                                }
                            }, "需要获取读取相册权限读取相册内容后上传，将申请读取相册权限", permission);
                } else {
                    RationaleDialogUtil.checkAndShowAheadRationale(this, new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean ok) throws Exception {
                            if (!ok) {
                                checkDismissPermissionSnack();
                                mPermissionSnack = CustomSnackBar.make(mContainer, "存储权限使用说明", "当前应用正在使用您的存储权限，用于选择个人头像图片并进行后续资料提交");
                                mPermissionSnack.show();
                            }
                            //请求相册
                            PublishDoingActivityPermissionsDispatcher.requestGalleryWithPermissionCheck(PublishDoingActivity.this, requestCode);
                        }
                    }, "需要获取读取存储权限读取相册内容后上传，将申请读取存储权限",
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }
    }

    /**
     * 选择视图  预览或者重新选择
     */
    private void showVideoDialog(){
        // Preview (0) opens VideoPlayActivity for a video, where a later RESULT_OK under
        // REQUEST_DELETE clears the choice, or showPhoto for an image. Reselect (1) reopens the
        // source picker for the current post type.
        String[] items = new String[]{"预览", "重选"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0: {// 预览
                                if (sendType == 2) {// 视频
                                    startActivityForResult(VideoPlayActivity.buildIntent(PublishDoingActivity.this, selectedFilePath, true),
                                            REQUEST_DELETE);
                                } else {
                                    showPhoto(selectedFilePath);
                                }
                                break;
                            }
                            case 1:{
                                if ("images".equals(mPublishType)) {
                                    showSelectDialog(true);
                                } else {
                                    showSelectDialog(false);
                                }
                                break;
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * 预览图片
     * @param filePath
     */
    private void showPhoto(String filePath){
        // Builds a full-screen dialog with the DialogFill_personal style. Tapping the frame or the
        // image closes it.
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.DialogFill_personal).create();
        View layout = getLayoutInflater().inflate(R.layout.dialog_photo_personal, null);
        dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dlg.show();
        dlg.getWindow().setContentView(layout);
        // The size is set after show() and setContentView, so the picture fills the whole screen.
        dlg.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        FrameLayout flLayout = (FrameLayout) layout.findViewById(R.id.fl_layout);
        flLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_photo);
        Glide.with(this).load(filePath)
                .placeholder(getResources().getDrawable(R.drawable.personal_loading))
                .dontAnimate()
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 显示是否翻译对话框
     */
    private void showTransDialog(){
        // Informational only: the OK button has no listener, so the post stays unsent until submit
        // is tapped again.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.hint_personal))
                .setMessage("为了营建良好的英语学习交流圈，请发送英语评论，点击下方的翻译按钮可以将内容翻译成英文")
                .setPositiveButton(getString(R.string.alert_btn_ok_personal), null)
                .create().show();
    }

    /**
     * 显示未选择照片或者是视频
     * @param isImage
     */
    private void showNoImage(boolean isImage){
        // The message names a photo for true and a video for false. clickSubmit passes true only
        // for the "images" type.
        String string = "";
        if(isImage)
            string = "照片";
        else
            string = "视频";
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.hint_personal))
                .setMessage("您还未选择任何"+string)
                .setPositiveButton(getString(R.string.alert_btn_ok_personal), null)
                .create().show();
    }


    /**
     * 获取视频，图片的地址Uri
     * @param isVideo
     * @return
     */
    private Uri getUri(boolean isVideo) {
        // Returns a URI from FileUtil.getFileUri for the fixed temp.jpg or tempVideo.mp4 in the
        // publish directory. The camera app writes there, and onActivityResult reads the same path
        // back.
        Uri imageUri;
        File file;
        file = isVideo ? new File(PathUtils.getPublishPath(this), tempVideo) :
                    new File(PathUtils.getPublishPath(this), temp);
        Timber.i("photo Path: %s", file.getAbsolutePath());
        imageUri = FileUtil.getFileUri(this, file);
        return imageUri;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or picker leaves the previous selection
        // in place.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                {//使用系统相机拍照
                    // The camera wrote to the EXTRA_OUTPUT file, so the result intent is not read.
                    // Glide skips both caches and uses a time signature, because the path never
                    // changes and a cached earlier photo would otherwise show.
                    File photo = new File(PathUtils.getPublishPath(this), temp);
                    Glide.with(this).load(photo)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE) // 不缓存
                            .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                            .dontAnimate()
                            .into(mImagePic);
                    selectedFilePath = photo.getAbsolutePath();
                    // The shadow overlay is hidden for photos and shown for videos.
                    mLlShadow.setVisibility(View.GONE);
                    sendType = 1;
                }
                break;
                case REQUEST_GALLERY:
                {//选择相册中图片
                    if(data != null) {
                        // SelectPicUtils turns the returned content URI into a file path. A null
                        // or empty path returns early and keeps the previous selection.
                        String path = SelectPicUtils.getPath(this, data.getData());
                        if(path == null || TextUtils.isEmpty(path)) return;
                        File f = new File(path);
                        selectedFilePath = f.getAbsolutePath();
                        Glide.with(this).load(f)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE) // 不缓存
                                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                                .dontAnimate()
                                .into(mImagePic);
                        mLlShadow.setVisibility(View.GONE);
                        sendType = 1;
                    }
                }
                break;
                case REQUEST_CAMERA_VIDEO:
                {//摄像
                    // As with photos, the recording sits at the fixed output path, so the result
                    // intent is not read.
                    File video = new File(PathUtils.getPublishPath(this), tempVideo);
                    selectedFilePath = video.getAbsolutePath();
                    Glide.with(this).load(video)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE) // 不缓存
                            .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                            .dontAnimate()
                            .into(mImagePic);
                    mLlShadow.setVisibility(View.VISIBLE);
                    sendType = 2;
                }
                break;
                case REQUEST_GALLERY_VIDEO :
                {//选择相册视频
                    if(data == null)
                        return;
                    // Same path lookup as for gallery images. Without data or a usable path,
                    // nothing changes.
                    String path = SelectPicUtils.getPath(this, data.getData());
                    if(path == null || TextUtils.isEmpty(path))
                        return;
                    File f = new File(path);
                    selectedFilePath = f.getPath();

                    Glide.with(this).load(f)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE) // 不缓存
                            .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                            .dontAnimate()
                            .into(mImagePic);

                    mLlShadow.setVisibility(View.VISIBLE);
                    sendType = 2;
                }
                break;
                case REQUEST_SELECT_ALBUM:
                {
                    // 选择相册
                    String picPath = data.getStringExtra("path");
                    String albumName = data.getStringExtra("name");
                    // A missing "id" extra gives album 0. A cover path is loaded with 4 dp rounded
                    // corners; without one, the default cover is shown.
                    mSelectAlbumId = data.getIntExtra("id", 0);
                    mTvVolumeName.setText(albumName);
                    if (!TextUtils.isEmpty(picPath)) {
                        Glide.with(this).load(picPath)
                                .placeholder(R.drawable.personal_default_cover)
                                .transform(new RoundedCornersTransformation(DensityUtil.dp2px(this, 4), 0))
                                .dontAnimate()
                                .into(mIvVolumeCover);
                    } else {
                        mIvVolumeCover.setImageResource(R.drawable.personal_default_cover);
                    }
                }
                break;
                // VideoPlayActivity returned OK after its delete, so the picker icon comes back
                // and sendType drops to 0. Tapping the picture then asks for a source again.
                case REQUEST_DELETE://视频删除
                    mImagePic.setImageResource(R.drawable.ic_photo_add_personal);
                    mLlShadow.setVisibility(View.GONE);
                    sendType = 0;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the PermissionsDispatcher helper for this class. Without
        // this, neither the @NeedsPermission methods nor the denial handlers would run after the
        // system dialog.
        PublishDoingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called whenever a permission request is settled, so the explanatory snackbar never outlives
     * its request.
     */
    private void checkDismissPermissionSnack() {
        if (mPermissionSnack != null && mPermissionSnack.isShown())
            mPermissionSnack.dismiss();
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void requestCamera(int requestCode) {
        checkDismissPermissionSnack();
        switch (requestCode) {
            case REQUEST_CAMERA:
                //调用系统相机拍照
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //将拍照后的图片输出到指定文件夹
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, getUri(false));
                // The flags let the camera app read and write the content URI that getUri
                // returned.
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent1, REQUEST_CAMERA);
                break;

            case REQUEST_CAMERA_VIDEO:
                //调用系统相机摄像
                Intent intent3 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                //设置视频质量
                intent3.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                //设置视频录制的最长时间  5s
                intent3.putExtra(MediaStore.EXTRA_DURATION_LIMIT,5);
                //设置视频保存路径
                intent3.putExtra(MediaStore.EXTRA_OUTPUT,getUri(true));
                startActivityForResult(intent3, REQUEST_CAMERA_VIDEO);
                break;

            default:break;
        }

    }

    /**
     * Runs when the user has refused the camera with "don't ask again"; only a toast is shown.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void onCameraNAA() {
        onNeverAskAgain("相机");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE})
    void onGalleryNAA() {
        onNeverAskAgain("存储");
    }

    /**
     * The toast points the user to system settings, since the app can no longer show the
     * permission dialog itself.
     */
    private void onNeverAskAgain(String name) {
        checkDismissPermissionSnack();
        ToastFactory.showShort(this, "如需正常操作，请在系统设置中打开" + name + "权限!");
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onCameraPD() {
        onPermissionDenied("相机");
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE})
    void onGalleryPD() {
        onPermissionDenied("存储");
    }

    /**
     * The Android 13 media permissions have their own denial handlers, and both show the same
     * message.
     */
    @OnPermissionDenied({Manifest.permission.READ_MEDIA_IMAGES})
    void onGalleryImagePD() {
        onPermissionDenied("相册");
    }

    @OnPermissionDenied({Manifest.permission.READ_MEDIA_VIDEO})
    void onGalleryVideoPD() {
        onPermissionDenied("相册");
    }

    /**
     * The pending picker or camera action is dropped, and a toast names the missing permission.
     */
    private void onPermissionDenied(String name) {
        checkDismissPermissionSnack();
        ToastFactory.showShort(this, "未能获取到" + name + "权限，操作取消!");
    }

    /**
     * Used before Android 13. The request code is forwarded, so one storage permission serves both
     * image and video picking.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void requestGallery(int requestCode) {
        checkDismissPermissionSnack();
        readGalleryDirectly(requestCode);
    }

    /**
     * Android 13 and later: each media permission has its own method with a fixed request code.
     */
    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    void requestGalleryImage() {
        checkDismissPermissionSnack();
        readGalleryDirectly(REQUEST_GALLERY);
    }

    @NeedsPermission(Manifest.permission.READ_MEDIA_VIDEO)
    void requestGalleryVideo() {
        checkDismissPermissionSnack();
        readGalleryDirectly(REQUEST_GALLERY_VIDEO);
    }

    /**
     * SelectPicUtils launches the picker with the same request code that onActivityResult matches.
     * Any other code does nothing.
     */
    private void readGalleryDirectly(int requestCode) {
        switch (requestCode) {
            case REQUEST_GALLERY:
                //选择系统相册相片
                SelectPicUtils.selectPicture(this, REQUEST_GALLERY);
                break;

            case REQUEST_GALLERY_VIDEO:
                //选择手机相册视频
                SelectPicUtils.selectVideo(this, REQUEST_GALLERY_VIDEO);
                break;
            default:break;
        }
    }

    // ----------------------------------- PublishDoingMvpView -----------------------------------

    @Override
    public Context getContext() {return this;}

    @Override
    public void showToast(String msg) {ToastFactory.showShort(this, msg);}

    @Override
    public void setSubmitEnable(boolean enable) {
        // INVISIBLE keeps the button's space in the layout, and turning off clickability blocks
        // taps while it is hidden.
        mSubmitTv.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        mSubmitTv.setClickable(enable);
    }

    @Override
    public void setTranslateEnable(boolean enable) {
        mTranslateIv.setEnabled(enable);
    }

    @Override
    public void setWaitDialog(boolean show) {
        // The same dialog object is shown and dismissed for compression, conversion and upload.
        if (show)
            mWaitDialog.show();
        else
            mWaitDialog.dismiss();
    }

    @Override
    public void onUploadSucceed() {
        // Posting the event lets subscribers on PersonBus learn of the new post before this screen
        // closes.
        PersonBus.BUS.post(new PublishEvent());
        finish();
    }

    @Override
    public void onSendMoodSuccess(int result, int id) {
        // 请求上传内容位置信息提醒
        if(locationInfo.latitude.isEmpty() && locationInfo.longitude.isEmpty()) {
            showToast("没有获得您的位置信息，该视频将会隐藏地址发布");
        } else {
            showToast("发送成功!");
        }
        PersonBus.BUS.post(new PublishEvent());
        finish();
    }

    @Override
    public void onCompressSucceed(File f, String txt) {
        // f is the compressed copy written by the presenter, and txt is the caption captured when
        // submit was tapped.
        upload(new Mood(f, txt, IyuUserManager.getInstance().getUserId()));
    }

    @Override
    public void onTranslateSuccess(String txt) {
        mEtInput.setText(txt);
    }

    @Override
    public void onDefaultAlbumLoaded(AlbumList defaultAlbumInfo) {
        // The album id set here becomes the upload's album until the user picks another through
        // clickSelect.
        mTvVolumeName.setText(defaultAlbumInfo.albumName);
        mSelectAlbumId = defaultAlbumInfo.albumId;
        if (!TextUtils.isEmpty(defaultAlbumInfo.getPic())) {
            Glide.with(this).load(defaultAlbumInfo.getPic())
                    .placeholder(R.drawable.personal_default_cover)
                    .transform(new RoundedCornersTransformation(DensityUtil.dp2px(this, 4), 0))
                    .dontAnimate()
                    .into(mIvVolumeCover);
        } else {
            mIvVolumeCover.setImageResource(R.drawable.personal_default_cover);
        }
    }

    private void getLocationInfo() {
    }
}
