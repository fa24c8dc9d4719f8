/*
 * Shows a bottom-sheet menu for one short video. It offers three MP4 downloads (no subtitles,
 * Chinese subtitles, or foreign subtitles in Japanese or English by language), a favourite toggle,
 * two PDF exports and an optional dubbing screen. All three downloads share one download-manager
 * task keyed by the video's download tag, so the task's file name suffix ("", "_zh_" or "_en_")
 * tells which variant it holds. onCreate binds the views, loads the stored favourite and calls
 * setupDownloadViews, which sets icons from the gallery and any existing task and reattaches an
 * SDListener. That listener updates the progress label and, on finish, copies the file into the
 * MediaStore video collection. Downloads and PDF exports pass through checkVIPThenRun, which
 * requires login and then VIP.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.event.HeadlineGoVIPEvent;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * The dialog holds no download state of its own beyond clickOrFinishFilename. Each time it opens,
 * onCreate rebuilds the view state from the shared DLManager task and from MediaStore queries.
 */
public class VideoMiniMenuDialog extends BottomSheetDialog {

    TextView mSeeTv;
    TextView mDownloadingTv;

    ImageView mVideoDownIv;
    ImageView mZhVideoDownIv;
    ImageView mForeignVideoDownIv;
    TextView mForeignVideoDownTv;

    ImageView mCollectIv;

    ImageView mExportForeignPdfIv;
    TextView mExportForeignPdfTv;
    TextView mExportForeignZhPdfTv;

    ImageView mTalkIv;
    TextView mTalkTv;

    private final ActionDelegate mDelegate;

    private final DLManager mDLManager;
    private final BasicFavorDBManager mFavorDBManager;

    /**
     * MIME type written with every MediaStore entry inserted in SDListener.onFinish.
     */
    private static final String mimeType = "video/mp4";
    /**
     * Suffixes that makeFileName puts between the tag and ".mp4". For tag "abc", middle gives
     * "abc.mp4", zhMiddle gives "abc_zh_.mp4" and foMiddle gives "abc_en_.mp4". The same strings
     * are matched with contains() to classify a task's file name, and zhMiddle is always tested
     * before foMiddle.
     */
    private static final String middle = "";
    private static final String zhMiddle = "_zh_";
    private static final String foMiddle = "_en_";

    /**
     * Null until a favourite row is found in onCreate or created by clickCollect. isCollected
     * treats null as not collected.
     */
    BasicFavorPart favorPart;
    /**
     * Display name that clickSee looks up in MediaStore. It is set when a tapped variant is
     * already in the gallery, or when SDListener.onFinish has copied a download there.
     */
    String clickOrFinishFilename;

    /**
     * Host callbacks. getLang is compared with "jp" throughout to choose Japanese or English
     * labels and icons. loadPdfPath gets the video id and type 1 from the foreign-only export
     * button, or type 0 from the foreign-plus-Chinese button.
     */
    public interface ActionDelegate {
        VideoMiniData getVideoMiniData();
        String getLang();
        void loadPdfPath(String id, int type);
    }

    /**
     * Removes the decor view's padding and sets the window to full width and content height, so
     * the sheet spans the screen. The download and favourite managers are shared singletons, so
     * tasks started here outlive the dialog.
     */
    public VideoMiniMenuDialog(Context context, ActionDelegate delegate) {
        super(context);
        mDelegate = delegate;

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        mDLManager = DLManager.getInstance();
        mFavorDBManager = BasicFavorDBManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here rather than in the constructor, so every method that touches a view
        // assumes onCreate has already run.
        setContentView(R.layout.headline_dialog_video_mini_menu);

        mSeeTv = findViewById(R.id.text_see);
        mDownloadingTv = findViewById(R.id.text_downloading);

        mVideoDownIv = findViewById(R.id.image_video);
        mZhVideoDownIv = findViewById(R.id.image_video_zh);
        mForeignVideoDownIv = findViewById(R.id.image_video_en);
        mForeignVideoDownTv = findViewById(R.id.text_video_en);
        mCollectIv = findViewById(R.id.image_collect);

        mExportForeignPdfIv = findViewById(R.id.image_export_pdf_en);
        mExportForeignPdfTv = findViewById(R.id.text_export_pdf_en);
        mExportForeignZhPdfTv = findViewById(R.id.text_export_pdf_en_zh);

        mTalkIv = findViewById(R.id.image_talk);
        mTalkTv = findViewById(R.id.text_talk);

        mTalkIv.setOnClickListener(this::clickTalk);
        mTalkTv.setOnClickListener(this::clickTalk);
        findViewById(R.id.image_close).setOnClickListener(this::clickClose);
        mSeeTv.setOnClickListener(this::clickSee);
        mVideoDownIv.setOnClickListener(this::clickVideo);
        mZhVideoDownIv.setOnClickListener(this::clickZhVideo);
        mForeignVideoDownIv.setOnClickListener(this::clickForeignVideo);
        mCollectIv.setOnClickListener(this::clickCollect);
        mExportForeignPdfIv.setOnClickListener(this::clickExportForeignPdf);
        findViewById(R.id.image_export_pdf_en_zh).setOnClickListener(this::clickExportForeignZhPdf);

        // setDownloadingTvWithPercent casts mDownloadingTv's background to
        // RectangleProgressDrawable. That background must therefore stay this drawable, or the
        // cast will throw.
        int primaryColor = getContext().getResources().getColor(R.color.colorPrimary);
        int progressColor = getContext().getResources().getColor(R.color.headline_download_progress_second_color);
        RectangleProgressDrawable rectangleProgressDrawable =
                new RectangleProgressDrawable(primaryColor, progressColor, DensityUtil.dp2px(getContext(), 8), 0f);
        mDownloadingTv.setBackground(rectangleProgressDrawable);

        // The stored favourite is looked up under the type that clickCollect stores through
        // toFavorPart: "smallvideo_jp" for Japanese, "smallvideo" otherwise.
        favorPart = mFavorDBManager.queryBasicHDsFavorPart(mDelegate.getVideoMiniData().id, String.valueOf(IyuUserManager.getInstance().getUserId()), "jp".equals(mDelegate.getLang()) ? "smallvideo_jp" : "smallvideo");
        // Talk entry visibility follows a static switch read once when the dialog is created.
        if (IHeadlineManager.enableSmallVideoTalk) {
            mTalkIv.setVisibility(View.VISIBLE);
            mTalkTv.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setVisibility(View.GONE);
            mTalkTv.setVisibility(View.GONE);
        }
        // favorPart is loaded above before setupCollectViews runs, so the collect icon reflects
        // the stored state when the sheet first appears.
        setupDownloadViews();
        setupCollectViews();
        setupPdfViews();
    }

    /**
     * Opens the dubbing screen through an implicit intent whose action is the app's package name
     * plus a fixed suffix. The video data and language code go along as extras. If the user is not
     * logged in, a toast is shown, a RequestLoginEvent is posted and the dialog stays open.
     */
    private void clickTalk(View v) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            dismiss();
            String action = getContext().getPackageName() + ".com.zaldenix.module.headlinetalk.ui.dub";
            Intent intent = new Intent(action);
            intent.putExtra("video_mini_data", mDelegate.getVideoMiniData());
            intent.putExtra("lang", mDelegate.getLang());
            getContext().startActivity(intent);
        } else {
            Toast.makeText(getContext(), R.string.headline_please_sign_in, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    private void clickClose(View v) {
        dismiss();
    }

    /**
     * Dismisses first and then opens the gallery. On devices whose Build.BRAND equals the checked
     * brand, it opens the specific video by its MediaStore id. On all other devices it opens a
     * view intent on the image collection URI.
     */
    private void clickSee(View v) {
        dismiss();

        if ("Redmi".equals(Build.BRAND)) {
            if (TextUtils.isEmpty(clickOrFinishFilename)) {
                Timber.i("no filename to open");
            }
            try {
                // getFileIdInMediaStore returns 0 when nothing matches, which gives a URI ending
                // in "/0". Any failure to start the activity is caught and only logged.
                long fileId = getFileIdInMediaStore(clickOrFinishFilename);
                Timber.i("redmi device get id: %s filename: %s", fileId, clickOrFinishFilename);
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            } catch (Exception e) {
                Timber.e(e);
            }
        } else {
            Timber.i("see by device with brand: %s", Build.BRAND);
            Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getContext().startActivity(intent);
        }
    }

    /**
     * Runs the action only for a logged-in VIP user. A logged-out user gets the sign-in toast and
     * a RequestLoginEvent. A logged-in non-VIP user gets the buy-VIP toast and a
     * HeadlineGoVIPEvent.
     */
    private void checkVIPThenRun(Runnable mRunnable) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (IyuUserManager.getInstance().isVip()) {
                mRunnable.run();
            } else {
                Toast.makeText(getContext(), R.string.headline_buy_vip_hint, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new HeadlineGoVIPEvent());
            }
        } else {
            Toast.makeText(getContext(), R.string.headline_please_sign_in, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    private void clickVideo(View v) {
        checkVIPThenRun(this::clickVideoActual);
    }

    /**
     * Handles the no-subtitle download. If no task exists and the file is already in the gallery,
     * it only shows the "see in gallery" label. If no task exists and the file is not there, it
     * starts a new task from getVideo(). If a task exists for this same file and is paused or
     * failed, it reattaches a listener and resumes it. If the tag's task belongs to another
     * variant, it shows the "downloading" toast.
     */
    private void clickVideoActual() {
        String downloadTag = mDelegate.getVideoMiniData().getDownloadTag();
        String filename = makeFileName(downloadTag, middle);

        DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(downloadTag);
        if (taskInfo == null) {
            if (checkInSystemGallery(filename)) {
                clickOrFinishFilename = filename;
                String hint = getContext().getString(R.string.headline_no_subtitle_video);
                mSeeTv.setText(getContext().getString(R.string.headline_go_gallery_see, hint));
                mSeeTv.setVisibility(View.VISIBLE);
            } else {
                taskInfo = new DLTaskInfo();
                taskInfo.tag = mDelegate.getVideoMiniData().getDownloadTag();
                taskInfo.initalizeUrl(mDelegate.getVideoMiniData().getVideo());
                taskInfo.setFilePath(PathUtil.getMediaPath(getContext()));
                taskInfo.setFileName(filename);
                taskInfo.setDListener(new SDListener(taskInfo, filename));
                mDLManager.addDownloadTask(taskInfo);
            }
        } else {
            // Because the three variants share one tag, a task whose file name differs means
            // another variant currently owns the tag.
            if (taskInfo.fileName.equals(filename)) {
                if (taskInfo.isPausing() || taskInfo.isError()) {
                    taskInfo.setDListener(new SDListener(taskInfo, filename));
                    mDLManager.resumeTask(taskInfo);
                }
            } else {
                Toast.makeText(getContext(), R.string.headline_downloading, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void clickZhVideo(View v) {
        checkVIPThenRun(this::clickZhVideoActual);
    }

    /**
     * Same flow as clickVideoActual, using the "_zh_" file name and the srtChVideo URL. When the
     * tag's task belongs to another variant, this does nothing.
     */
    private void clickZhVideoActual() {
        String downloadTag = mDelegate.getVideoMiniData().getDownloadTag();
        String filename = makeFileName(downloadTag, zhMiddle);

        DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(downloadTag);
        if (taskInfo == null) {
            if (checkInSystemGallery(filename)) {
                clickOrFinishFilename = filename;
                String hint = getContext().getString(R.string.headline_zh_subtitle_video);
                mSeeTv.setText(getContext().getString(R.string.headline_go_gallery_see, hint));
                mSeeTv.setVisibility(View.VISIBLE);
            } else {
                taskInfo = new DLTaskInfo();
                taskInfo.tag = mDelegate.getVideoMiniData().getDownloadTag();
                taskInfo.initalizeUrl(mDelegate.getVideoMiniData().srtChVideo);
                taskInfo.setFilePath(PathUtil.getMediaPath(getContext()));
                taskInfo.setFileName(filename);
                taskInfo.setDListener(new SDListener(taskInfo, filename));
                mDLManager.addDownloadTask(taskInfo);
            }
        } else {
            // A task that is already running for this file needs no action here, because
            // setupDownloadViews already reattached its listener.
            if (taskInfo.fileName.equals(filename)) {
                if (taskInfo.isPausing() || taskInfo.isError()) {
                    taskInfo.setDListener(new SDListener(taskInfo, filename));
                    mDLManager.resumeTask(taskInfo);
                }
            }
        }
    }

    private void clickForeignVideo(View v) {
        checkVIPThenRun(this::clickForeignVideoActual);
    }

    /**
     * Same flow as clickZhVideoActual, using the "_en_" file name and the srtEngVideo URL. The
     * "_en_" suffix is used for both English and Japanese, and only the label text and icons
     * change with the language.
     */
    private void clickForeignVideoActual() {
        String downloadTag = mDelegate.getVideoMiniData().getDownloadTag();
        String filename = makeFileName(downloadTag, foMiddle);

        DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(downloadTag);
        if (taskInfo == null) {
            if (checkInSystemGallery(filename)) {
                clickOrFinishFilename = filename;
                String hint = "jp".equals(mDelegate.getLang())
                        ? getContext().getString(R.string.headline_jp_subtitle_video) : getContext().getString(R.string.headline_en_subtitle_video);
                mSeeTv.setText(getContext().getString(R.string.headline_go_gallery_see, hint));
                mSeeTv.setVisibility(View.VISIBLE);
            } else {
                taskInfo = new DLTaskInfo();
                taskInfo.tag = mDelegate.getVideoMiniData().getDownloadTag();
                taskInfo.initalizeUrl(mDelegate.getVideoMiniData().srtEngVideo);
                taskInfo.setFilePath(PathUtil.getMediaPath(getContext()));
                taskInfo.setFileName(filename);
                taskInfo.setDListener(new SDListener(taskInfo, filename));
                mDLManager.addDownloadTask(taskInfo);
            }
        } else {
            if (taskInfo.fileName.equals(filename)) {
                if (taskInfo.isPausing() || taskInfo.isError()) {
                    taskInfo.setDListener(new SDListener(taskInfo, filename));
                    mDLManager.resumeTask(taskInfo);
                }
            }
        }
    }

    /**
     * Toggles the favourite for a logged-in user. With no stored row, a new part is built with the
     * type "smallvideojp" or "smallvideo". With a stored row, the flag flips: "1" becomes "0", and
     * any other value becomes "1". In that case synflg is reset to "0". The part is saved and the
     * icon is refreshed, and the toast then reads isCollected on the saved state.
     */
    private void clickCollect(View v) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            int uid = IyuUserManager.getInstance().getUserId();

            if (favorPart == null) {
                String sort = "jp".equals(mDelegate.getLang()) ? "smallvideojp" : "smallvideo";
                favorPart = HeadlineTransformUtils.toFavorPart(mDelegate.getVideoMiniData(), sort, String.valueOf(uid), "0", "1", Constant.SDF.format(new Date()));
            } else {
                if ("1".equals(favorPart.getFlag())) {
                    favorPart.setFlag("0");
                } else {
                    favorPart.setFlag("1");
                }
                favorPart.setSynflg("0");
            }
            mFavorDBManager.saveBasicHDsFavorPart(favorPart);
            setupCollectViews();

            String hint;
            if (isCollected()) {
                hint = getContext().getString(R.string.headline_collect_finished);
            } else {
                hint = getContext().getString(R.string.headline_collect_cancelled);
            }
            Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.headline_please_sign_in, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * The dialog is dismissed before the VIP check, so it closes even when login or VIP is
     * missing.
     */
    private void clickExportForeignPdf(View v) {
        dismiss();
        checkVIPThenRun(new Runnable() {
            @Override
            public void run() {
                mDelegate.loadPdfPath(mDelegate.getVideoMiniData().id, 1);
            }
        });
    }

    private void clickExportForeignZhPdf(View v) {
        dismiss();
        checkVIPThenRun(new Runnable() {
            @Override
            public void run() {
                mDelegate.loadPdfPath(mDelegate.getVideoMiniData().id, 0);
            }
        });
    }

    /**
     * True only after onCreate has bound all five download-related views.
     */
    private boolean isAllViewExist() {
        return mSeeTv != null
                && mDownloadingTv != null
                && mVideoDownIv != null
                && mZhVideoDownIv != null
                && mForeignVideoDownIv != null;
    }

    /**
     * Collected means a stored part exists and its flag is exactly "1".
     */
    private boolean isCollected() {
        return favorPart != null && "1".equals(favorPart.getFlag());
    }

    private void setupCollectViews() {
        mCollectIv.setImageResource(isCollected() ? R.drawable.headline_ic_video_mini_collected : R.drawable.headline_ic_video_mini_collect);
    }

    /**
     * Japanese mode swaps the PDF export icon and both export labels. Every other language gets
     * the English variants.
     */
    private void setupPdfViews() {
        boolean jp = "jp".equals(mDelegate.getLang());
        mExportForeignPdfIv.setImageResource(jp ? R.drawable.headline_ic_video_mini_export_pdf_jp : R.drawable.headline_ic_video_mini_export_pdf_en);
        mExportForeignPdfTv.setText(jp ? R.string.headline_pdf_export_jp_p : R.string.headline_pdf_export_en_p);
        mExportForeignZhPdfTv.setText(jp ? R.string.headline_pdf_export_jp_ch_p : R.string.headline_pdf_export_en_ch_p);
    }

    /**
     * With no task for the tag, all three icons come from gallery lookups. With a task, the two
     * variants it does not own come from the gallery, and the owned variant is set only when the
     * task has completed. Active tasks get a fresh SDListener so their progress reaches this
     * dialog. Paused or failed tasks only show their last percentage, and a listener is attached
     * again when the user taps to resume.
     */
    private void setupDownloadViews() {
        mSeeTv.setVisibility(View.GONE);
        mForeignVideoDownTv.setText("jp".equals(mDelegate.getLang()) ? R.string.headline_jp_subtitle_video : R.string.headline_en_subtitle_video);

        String tag = mDelegate.getVideoMiniData().getDownloadTag();
        DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(tag);
        if (taskInfo == null) {
            Timber.i("no task for %s exists", tag);
            mDownloadingTv.setVisibility(View.GONE);
            setZhVideoIv(checkInSystemGallery(makeFileName(tag, zhMiddle)));
            setForeignVideoIv(checkInSystemGallery(makeFileName(tag, foMiddle)));
            setVideoIv(checkInSystemGallery(makeFileName(tag, middle)));
        } else {
            // The task's file name decides which variant it owns: "_zh_" is checked first, then
            // "_en_", and a name with neither means the no-subtitle video.
            if (taskInfo.fileName.contains(zhMiddle)) {
                setForeignVideoIv(checkInSystemGallery(makeFileName(tag, foMiddle)));
                setVideoIv(checkInSystemGallery(makeFileName(tag, middle)));
            } else if (taskInfo.fileName.contains(foMiddle)) {
                setZhVideoIv(checkInSystemGallery(makeFileName(tag, zhMiddle)));
                setVideoIv(checkInSystemGallery(makeFileName(tag, middle)));
            } else {
                setZhVideoIv(checkInSystemGallery(makeFileName(tag, zhMiddle)));
                setForeignVideoIv(checkInSystemGallery(makeFileName(tag, foMiddle)));
            }

            if (taskInfo.isInit() || taskInfo.isWaiting() || taskInfo.isPreparing() || taskInfo.isDownloading()) {
                mDownloadingTv.setVisibility(View.VISIBLE);
                setDownloadingTvWithPercent(taskInfo.fileName, taskInfo.getCurrentPercentage());
                taskInfo.setDListener(new SDListener(taskInfo, taskInfo.fileName));
            } else if (taskInfo.isPausing() || taskInfo.isError()) {
                mDownloadingTv.setVisibility(View.VISIBLE);
                setDownloadingTvWithPercent(taskInfo.fileName, taskInfo.getCurrentPercentage());
            } else if (taskInfo.isCompleted()) {
                mDownloadingTv.setVisibility(View.GONE);
                if (taskInfo.fileName.contains(zhMiddle)) {
                    setZhVideoIv(true);
                } else if (taskInfo.fileName.contains(foMiddle)) {
                    setForeignVideoIv(true);
                } else {
                    setVideoIv(true);
                }
            }
        }

    }

    /**
     * The label names the variant, with the subtitle language taken from the file name, plus the
     * percent. The drawable gets percent / 100f, so for example 45 becomes a ratio of 0.45.
     */
    private void setDownloadingTvWithPercent(String filename, int percent) {
        String language;
        if (filename.contains(zhMiddle)) {
            language = getContext().getString(R.string.headline_zh_subtitle_video);
        } else if (filename.contains(foMiddle)) {
            language = "jp".equals(mDelegate.getLang())
                    ? getContext().getString(R.string.headline_jp_subtitle_video) : getContext().getString(R.string.headline_en_subtitle_video);
        } else {
            language = getContext().getString(R.string.headline_no_subtitle_video);
        }
        mDownloadingTv.setText(getContext().getString(R.string.headline_video_downloading_info, language, percent));
        ((RectangleProgressDrawable) mDownloadingTv.getBackground()).setProgressRatioPosition(percent / 100f);
    }

    private void setVideoIv(boolean downloaded) {
        if (downloaded) {
            mVideoDownIv.setImageResource(R.drawable.headline_ic_video_mini_downloaded);
        } else {
            mVideoDownIv.setImageResource(R.drawable.headline_ic_video_mini_undownload);
        }
    }

    private void setZhVideoIv(boolean downloaded) {
        if (downloaded) {
            mZhVideoDownIv.setImageResource(R.drawable.headline_ic_video_mini_zh_downloaded);
        } else {
            mZhVideoDownIv.setImageResource(R.drawable.headline_ic_video_mini_zh_undownload);
        }
    }

    private void setForeignVideoIv(boolean downloaded) {
        if (downloaded) {
            mForeignVideoDownIv.setImageResource("jp".equals(mDelegate.getLang()) ? R.drawable.headline_ic_video_mini_jp_downloaded : R.drawable.headline_ic_video_mini_en_downloaded);
        } else {
            mForeignVideoDownIv.setImageResource("jp".equals(mDelegate.getLang()) ? R.drawable.headline_ic_video_mini_jp_undownload : R.drawable.headline_ic_video_mini_en_undownload);
        }
    }

    private String makeFileName(String tag, String middle) {
        return tag + middle + ".mp4";
    }

    /**
     * Matches MediaStore video entries by exact display name. Only the "_id" column is requested,
     * and Images.Media._ID and Video.Media._ID both name that same column. A null cursor counts as
     * not present, and the cursor is closed before returning.
     */
    private boolean checkInSystemGallery(String filename) {
        ContentResolver cr = getContext().getContentResolver();
        String[] projection = new String[] {MediaStore.Images.Media._ID};
        String where = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, new String[] {String.valueOf(filename)}, null);
        if (cursor != null) {
            Timber.i("check %s in system gallery cursor count: %s", filename, cursor.getCount());
            boolean exist = cursor.getCount() > 0;
            cursor.close();
            return exist;
        } else {
            Timber.i("cursor is null");
            return false;
        }
    }

    /**
     * Returns the "_id" of the first video entry whose display name matches, or 0 when the cursor
     * is null or empty. The cursor is closed on both paths.
     */
    private long getFileIdInMediaStore(String filename) {
        ContentResolver cr = getContext().getContentResolver();
        String[] projection = new String[] {MediaStore.Images.Media._ID};
        String where = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
        // a missing filename is looked up as the text "null"
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, new String[] {String.valueOf(filename)}, null);

        if (cursor != null && cursor.moveToFirst()) {
            long videoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            cursor.close();
            return videoId;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            Timber.i("get file %s id in mediaStore cursor is null", filename);
            return 0;
        }
    }

    /**
     * Download callbacks bound to one task and to the target file name chosen when the listener
     * was made. That name, not the callback's own file name argument, drives the labels and the
     * MediaStore entry.
     */
    private class SDListener extends SimpleDListener {

        private final DLTaskInfo task;
        private final String fileName;

        public SDListener(DLTaskInfo task, String fileName) {
            this.task = task;
            this.fileName = fileName;
        }

        /**
         * Resets the view to the downloading state at 0% for this variant.
         */
        @Override
        public void onStart(String fileName, String realUrl, int fileLength) {
            mSeeTv.setVisibility(View.GONE);
            mDownloadingTv.setVisibility(View.VISIBLE);
            setDownloadingTvWithPercent(this.fileName, 0);
        }

        /**
         * The progress argument is ignored, and the percentage is read from the task itself.
         */
        @Override
        public void onProgress(int progress) {
            setDownloadingTvWithPercent(fileName, task.getCurrentPercentage());
        }

        /**
         * Registers a MediaStore video entry named after the target file. On Android Q and later,
         * the entry is placed in DCIM through RELATIVE_PATH. On older versions, an absolute DCIM
         * path goes into DATA. The downloaded file's bytes are then copied into the returned URI.
         * Nothing happens if the context is gone or the insert returns null.
         */
        @Override
        public void onFinish(File file) {
            if (getContext() != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);

                ContentResolver contentResolver;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentResolver = getContext().getContentResolver();
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                } else {
                    contentResolver = getContext().getContentResolver();
                    values.put(MediaStore.Video.Media.DATA, Environment.getExternalStorageDirectory().getPath()
                            + "/" + Environment.DIRECTORY_DCIM + "/" + fileName);
                }
                Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try {
                        // try-with-resources closes both streams before the task is cancelled. An
                        // IOException is only logged, and the views keep showing the downloading
                        // state.
                        try (OutputStream outputStream = getContext().getContentResolver().openOutputStream(uri);
                             FileInputStream inputStream = new FileInputStream(file)) {
                            inputStream.getChannel().transferTo(0, file.length(), Channels.newChannel(outputStream));
                        }
                        // After this, the tag's task is cancelled through the manager. A later
                        // opening of the dialog finds the variant through checkInSystemGallery by
                        // its display name.
                        mDLManager.cancelTask(task, true);

                        mDownloadingTv.setVisibility(View.GONE);
                        mSeeTv.setVisibility(View.VISIBLE);
                        // Each branch stores the finished name for clickSee, labels the "see" text
                        // with that variant's language, and marks only that variant's icon as
                        // downloaded.
                        if (fileName.contains(zhMiddle)) {
                            clickOrFinishFilename = fileName;
                            String hint = getContext().getString(R.string.headline_zh_subtitle_video);
                            mSeeTv.setText(getContext().getString(R.string.headline_go_gallery_see, hint));
                            setZhVideoIv(true);
                        } else if (fileName.contains(foMiddle)) {
                            clickOrFinishFilename = fileName;
                            String hint = "jp".equals(mDelegate.getLang())
                                    ? getContext().getString(R.string.headline_jp_subtitle_video) : getContext().getString(R.string.headline_en_subtitle_video);
                            mSeeTv.setText(getContext().getString(R.string.headline_go_gallery_see, hint));
                            setForeignVideoIv(true);
                        } else {
                            clickOrFinishFilename = fileName;
                            String hint = getContext().getString(R.string.headline_no_subtitle_video);
                            mSeeTv.setText(getContext().getString(R.string.headline_go_gallery_see, hint));
                            setVideoIv(true);
                        }
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
            }
        }
    }
}
