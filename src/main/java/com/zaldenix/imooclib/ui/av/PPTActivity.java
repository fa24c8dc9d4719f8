/*
 * Plays a lesson's audio while showing the slide image whose start time matches the playback
 * position. It also offers controls to seek, step between slides, switch to the video or text
 * screen, and share. onCreate reads the course, owner id and pack id from the intent. onPostCreate
 * picks a local file or the online URL for the audio and asks PPTPresenter for the slide list;
 * playback starts only once that list arrives in onPPTImagesLoaded. Player state changes drive the
 * UI: one handler polls the position every 500 ms to move the seek bar and swap slides, and
 * another hides the toolbars. A StudyRecord opened when playback starts is closed, uploaded and
 * saved as progress on pause, completion or destroy.
 */
package com.zaldenix.imooclib.ui.av;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.imooclib.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareExecutor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;

/**
 * 微课页面的PPT部分
 */

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
@RuntimePermissions
public class PPTActivity extends AppCompatActivity implements PPTMvpView {

    // Older overload. The ppturl argument is ignored, and the intent is built exactly as by the
    // four-argument version.
    @Deprecated
    public static Intent buildIntent(Context context, Course course, int ownerId,
                                     int packId, String ppturl) {
        return buildIntent(context, course, ownerId, packId);
    }

    // Stores the extras under the keys onCreate reads back. The course must not be null, and the
    // pack id must be passed, because onCreate rejects the default it gets when pack_id is
    // missing.
    public static Intent buildIntent(Context context, Course course, int ownerId, int packId) {
        Intent intent = new Intent(context, PPTActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("pack_id", packId);
        return intent;
    }


    ImageView mPPTIv;
    TextView mTitleTv;
    TextView mShareBtn;
    TextView mChangeVideoBtn;
    TextView mChangeTextBtn;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;
    SeekBar mSeekBar;
    ImageView mPlayOrPauseIv;

    Toolbar mBottomToolbar;
    Toolbar mTopToolbar;

    private Course mCourse;
    private int mOwnerId;
    // -233 equals the -0xe9 default that onCreate uses when the intent has no pack_id; onCreate
    // throws if the value is still that.
    private int mPackId = -233;

    // Slide entries, which getImagePosition expects in ascending order of seconds. This stays null
    // until the presenter delivers them.
    private List<MbText> pptImages;
    // Either a local file path or the online audio URL, chosen in onPostCreate. onPPTImagesLoaded
    // checks its prefix and directory to decide whether a storage permission check is needed
    // first.
    private String pptplayurl = "";
    // Index of the slide on screen. -1 means none yet, so the first progress tick always loads an
    // image.
    private int mCurrentPosition = -1;

    private DLManager mDLManager;
    private Player mPlayer;
    private PPTPresenter mPresenter;

    private String mDeviceId = "";

    // Open study record for the current play session. It is set when the player reaches state 4
    // and cleared to null after pause or completion, so onDestroy only reports a session that is
    // still open.
    private StudyRecord record;

    TextView mRefreshBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.imooc_activity_ppt);
        mPPTIv = findViewById(R.id.image_ppt);
        mTitleTv = findViewById(R.id.text_title);
        mShareBtn = findViewById(R.id.image_button_share);
        mChangeVideoBtn = findViewById(R.id.image_button_change_video);
        mChangeTextBtn = findViewById(R.id.image_button_change_text);
        mCurrentTimeTv = findViewById(R.id.text_current_time);
        mTotalTimeTv = findViewById(R.id.text_total_time);
        mSeekBar = findViewById(R.id.seek_bar);
        mPlayOrPauseIv = findViewById(R.id.image_play_or_pause);
        mBottomToolbar = findViewById(R.id.toolbar_bottom);
        mTopToolbar = findViewById(R.id.toolbar_top);

        findViewById(R.id.image_button_back).setOnClickListener(this::back);
        mChangeVideoBtn.setOnClickListener(this::changeVideo);
        mChangeTextBtn.setOnClickListener(this::changeText);
        mShareBtn.setOnClickListener(this::share);
        findViewById(R.id.image_next).setOnClickListener(this::toNext);
        findViewById(R.id.image_previous).setOnClickListener(this::toPrevious);
        mPlayOrPauseIv.setOnClickListener(this::toggle);
        mPPTIv.setOnClickListener(this::clickPPT);

        mRefreshBtn = findViewById(R.id.image_button_refresh);
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the slide list for the same pack and course. The outcome arrives in
                // onPPTRefreshedSucceed or onPPTRefreshFailed, and setRefreshEnable lets the
                // presenter enable or disable this button.
                mPresenter.refreshPPTImages(mPackId, mCourse.id);
            }
        });

        mDLManager = DLManager.getInstance();

        mPresenter = new PPTPresenter();

        mPlayer = new Player();
        // Both listeners are registered here, before onPostCreate's path ever calls startToPlay.
        mPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
        mPlayer.setOnStateChangeListener(mStateChangeListener);

        Intent intent = getIntent();
        mCourse = intent.getParcelableExtra("course");
        mOwnerId = intent.getIntExtra("owner_id", 0);
        // -0xe9 is -233, the same sentinel as the field's initial value.
        mPackId = intent.getIntExtra("pack_id", -0xe9);
        mDeviceId = Util.getDeviceId(this);
        Timber.i("load device id: %s", mDeviceId);

        // Both checks run after the views, presenter and player are built. A missing course or
        // pack id raises an exception here rather than leaving a blank screen.
        if (mCourse == null) {
            throw new NullPointerException("course can not be null!");
        }

        if (mPackId == -0xe9) throw new RuntimeException("packId must be set!");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter is attached here, after the intent checks in onCreate have passed, and it
        // is detached in onDestroy.
        mPresenter.attachView(this);
        // 显示相关数据
        mTitleTv.setText(mCourse.name);
        mShareBtn.setVisibility(ImoocManager.enableShare ? View.VISIBLE : View.GONE);
        mChangeVideoBtn.setVisibility(mCourse.hasVideo() ? View.VISIBLE : View.GONE);
        mChangeTextBtn.setVisibility(mCourse.hasText() ? View.VISIBLE : View.GONE);

        // 阻止父布局拦截seekbar的触摸事件
        mSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. setProgress calls from the progress handler
                // also fire this listener, but with fromUser false, so they never feed back into
                // the player. Progress is in milliseconds, because the max is set from
                // getDuration.
                if (fromUser) mPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 发送微课播放事件
        EventBus.getDefault().post(new ImoocPlayEvent());

        // Online audio URL. It is also the fallback whenever no usable local copy is found below.
        String url = mCourse.getAudioUrl(mOwnerId, mPackId);

        DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(mCourse.getPPTDownloadTag(mPackId));
        // With no task for this pack's download tag, or a task in any state other than 5, the
        // audio is streamed from the URL.
        if (taskInfo == null || taskInfo.state != 5) {
            // 没有下载任务或没有下载完成
            pptplayurl = url;
        } else {
            String baseDir = PathUtil.getMicroClassPath(this);
            String mp3Path = baseDir + mCourse.id + "/" + mCourse.id + ".mp3";
            String m4aPath = baseDir + mCourse.id + "/" + mCourse.id + ".m4a";
            String gclePath = Environment.getExternalStorageDirectory() + "/zaldenix/iyubaclient/res/"
                    + mCourse.id + "/" + mCourse.id + ".mp3";
            String gcleM4aPath = Environment.getExternalStorageDirectory() + "/zaldenix/iyubaclient/res/"
                    + mCourse.id + "/" + mCourse.id + ".m4a";
            File mp3File = new File(mp3Path);
            File m4aFile = new File(m4aPath);
            File gcleMp3File = new File(gclePath);
            File gcleM4aFile = new File(gcleM4aPath);
            // Local sources are tried in a fixed order: m4a then mp3 in the micro-class directory,
            // then m4a then mp3 under the external-storage res directory. Zero-length files are
            // skipped.
            if (m4aFile.exists() && m4aFile.length() > 0) {
                pptplayurl = m4aPath;
            } else if (mp3File.exists() && mp3File.length() > 0) {
                pptplayurl = mp3Path;
            } else if (gcleM4aFile.exists() && gcleM4aFile.length() > 0) {
                pptplayurl = gcleM4aPath;
            } else if (gcleMp3File.exists() && gcleMp3File.length() > 0) {
                pptplayurl = gclePath;
            } else {
                // 音频不存在，检查下载的压缩包
                File file = taskInfo.getDownloadFile();
                // 如果文件已被删除或者压缩包不在微课目录下
                if (!file.exists() || !file.getName().contains(".zip") || !file.getAbsolutePath().contains(baseDir)) {
                    // 取消下载任务，改为在线播放
                    Timber.w("task is completed but file is deleted OR zip file is in legacy place and not unzipped!");
                    // The zip is treated as unusable if it is gone, not named as a .zip, or
                    // outside the micro-class directory. In that case the finished task is
                    // cancelled and playback falls back to streaming.
                    mDLManager.cancelTask(taskInfo);
                    pptplayurl = url;
                } else {
                    try {
                        // Extracts into the course's own folder under the micro-class directory,
                        // the same folder the m4a and mp3 paths point into. It then checks again
                        // with m4a preferred; here only existence is tested, not file length.
                        Util.unzip(file, PathUtil.getMicroClassPath(this) + mCourse.id + "/");
                        File testMp3File = new File(mp3Path);
                        File testM4aFile = new File(m4aPath);
                        if (testM4aFile.exists()) pptplayurl = m4aPath;
                        else if (testMp3File.exists()) pptplayurl = mp3Path;
                        else pptplayurl = url;
                    } catch (IOException e) {
                        Timber.e(e);
                        // A failed extraction falls back to the online URL instead of stopping
                        // playback.
                        pptplayurl = url;
                    }
                }
            }
        }
        Timber.i("pptplayurl: %s", pptplayurl);
        // Playback waits for the slide list, which arrives in onPPTImagesLoaded. If loading fails,
        // onPPTLoadFail shows a dialog through Util.showFinishDialog.
        mPresenter.getPPTImages(mPackId, mCourse.id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Glide image requests are paused while the screen is in the background and resumed here.
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.record != null) {
            // A positive max is required before reporting. It also keeps the percentage division
            // from dividing by zero. For example, progress 45000 of max 180000 saves 25.
            if (mSeekBar.getMax() > 0) {
                // 如果录音没有播放, 不进行统计

                StudyRecord record = Util.accomplish(this.record, "0");
                mPresenter.uploadStudyRecord(record, mDeviceId);
                mPresenter.saveProgress(record, (mSeekBar.getProgress() * 100) / mSeekBar.getMax());
            }
        }
        // Cleanup runs in this order. First the presenter is detached, so a late upload result is
        // not delivered. Then the player is released. Finally pending handler messages are
        // dropped, so the 500 ms poll cannot touch the released player.
        mPresenter.detachView();
        mPlayer.stopAndRelease();
        mTopBottomHider.removeCallbacksAndMessages(null);
        mProgressMover.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PPTActivityPermissionsDispatcher, which, following the
        // @NeedsPermission and @OnPermissionDenied annotations, calls playPPT or denied.
        PPTActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share component finish any share flow started from share().
        ShareExecutor.getInstance()
                .onShareActivityResult(this, requestCode, resultCode, data);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    void playPPT() {
        // Reached only through the permission dispatcher, for audio paths that are neither http
        // URLs nor inside the micro-class directory.
        mPlayer.startToPlay(pptplayurl);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    void denied() {
        Util.showFinishDialog(this, "无权限", "无权限无法进行播放!");
    }

    void back(View v) {
        finish();
    }

    void changeVideo(View v) {
        // Each switch passes on the same course, owner id and pack id, then finishes this screen,
        // so onDestroy reports any open study session.
        startActivity(VideoActivity.buildIntent(this, mCourse, mOwnerId, mPackId));
        finish();
    }

    void changeText(View v) {
        startActivity(TextActivity.buildIntent(this, mCourse, mOwnerId, mPackId));
        finish();
    }

    void share(View v) {
        PrivacyCheckUtil.checkThenDo(this, new Runnable() {
            @Override
            public void run() {
                // The share link and icon are built from the lesson and the pack id, and they are
                // only built once the privacy check runs this Runnable.
                String url = String.format("https://www.microclass.example/iyuClass/detail?type=%s&id=%s",
                        mCourse.lesson, mPackId);
                String imgUrl = "http://static3." + CommonVars.domain + "/resource/categoryIcon/"
                        + mPackId + ".png";
                Util.showShare(PPTActivity.this, mCourse.name, url, imgUrl,
                        "小伙伴们来听一下我们的爱语微课吧～", url, url);
            }
        });
    }

    void toNext(View v) {
        // Slide seconds are scaled to the player's milliseconds. pptImages stays null until the
        // images load, so the click does nothing before loading has finished.
        if (pptImages == null) return;
        if (mCurrentPosition < pptImages.size() - 1) {
            // Example: a next slide at 42 seconds becomes seekTo(42000), and the progress handler
            // shows that slide on its next tick. Before the first tick mCurrentPosition is -1, so
            // this targets slide 0.
            int targetTime = pptImages.get(mCurrentPosition + 1).seconds * 1000;
            mPlayer.seekTo(targetTime);
        } else {
            showToast("已经是最后一张");
        }
    }

    void toPrevious(View v) {
        // mCurrentPosition only rises above 0 after the progress handler has indexed a loaded
        // slide list, so pptImages is non-null on this branch.
        if (mCurrentPosition > 0) {
            int targetTime = pptImages.get(mCurrentPosition - 1).seconds * 1000;
            mPlayer.seekTo(targetTime);
        } else {
            showToast("这里是第一张");
        }
    }

    void toggle(View v) {
        mPlayer.toggle();
    }

    void clickPPT(View v) {
        // 点击屏幕，只有两种情况：隐藏或显示
        if (mTopToolbar.getVisibility() == View.GONE ||
                mBottomToolbar.getVisibility() == View.GONE) {
            // 之前是隐藏，显示
            mTopToolbar.setVisibility(View.VISIBLE);
            mBottomToolbar.setVisibility(View.VISIBLE);
            // 并预设5秒钟后隐藏
            mTopBottomHider.sendEmptyMessageDelayed(0, 5000);
        } else if (mTopToolbar.getVisibility() == View.VISIBLE ||
                mBottomToolbar.getVisibility() == View.VISIBLE) {
            // 之前是显示，则隐藏
            mTopToolbar.setVisibility(View.GONE);
            mBottomToolbar.setVisibility(View.GONE);
        }
    }

    // Hides both toolbars whenever a delayed message arrives. Messages are queued after a tap that
    // shows the bars and 5 seconds after playback starts.
    private Handler mTopBottomHider = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mTopToolbar.getVisibility() == View.VISIBLE
                    || mBottomToolbar.getVisibility() == View.VISIBLE) {
                mTopToolbar.setVisibility(View.GONE);
                mBottomToolbar.setVisibility(View.GONE);
            }
            return true;
        }
    });

    private Handler mProgressMover = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs every 500 ms while playing. It moves the seek bar and time text in
            // milliseconds, then converts to whole seconds for the slide lookup. An image is
            // loaded only when the index changes, so an unchanged slide is not reloaded on each
            // tick.
            int position = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(position);
            mCurrentTimeTv.setText(Util.formatTime(position));
            int currentPptImageIndex = getImagePosition(position / 1000);
            if (mCurrentPosition != currentPptImageIndex) {
                mCurrentPosition = currentPptImageIndex;
                loadImage(pptImages.get(currentPptImageIndex).imageName);
            }
            // Reschedules itself. States 5 and 7 and onDestroy remove message 0, which stops the
            // loop.
            mProgressMover.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    });

    private MediaPlayer.OnBufferingUpdateListener mBufferUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // The buffer percent is scaled to the bar's millisecond range: 40 percent of a
                    // 200000 max gives 80000.
                    mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
                }
            };

    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state) {
                case 3:
                    // Sets the bar range to the duration in milliseconds, so seeking, progress and
                    // the percentage math in the pause and destroy paths all use milliseconds.
                    int duration = mPlayer.getDuration();
                    mSeekBar.setMax(duration);
                    mTotalTimeTv.setText("/" + Util.formatTime(duration));
                    break;
                case 4:
                    // Starts the 500 ms poll, schedules hiding the bars and opens a fresh study
                    // record for the current user. A later pause, completion or destroy closes
                    // that record.
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_pause);
                    mProgressMover.sendEmptyMessage(0);
                    // 开始播放 5秒后隐藏topbar和bottombar
                    mTopBottomHider.sendEmptyMessageDelayed(0, 5000);

                    record = Util.initialize(mCourse.id, mCourse.lesson,
                            IyuUserManager.getInstance().getUserId());
                    break;
                case 5:
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_play);
                    mProgressMover.removeMessages(0);
                    // 暂停时上传记录并保存进度
                    StudyRecord record = Util.accomplish(PPTActivity.this.record, "0");
                    mPresenter.uploadStudyRecord(record, mDeviceId);
                    if (mSeekBar.getMax() > 0) {
                        mPresenter.saveProgress(record, (mSeekBar.getProgress() * 100) / mSeekBar.getMax());
                    }
                    PPTActivity.this.record = null;
                    break;
                case 7:
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_play);
                    mProgressMover.removeMessages(0);
                    // 播放完成了，保存进度
                    StudyRecord record1 = Util.accomplish(PPTActivity.this.record, "1");
                    mPresenter.uploadStudyRecord(record1, mDeviceId);
                    mPresenter.saveProgress(record1, 100);
                    PPTActivity.this.record = null;
                    break;
                case -1:
                    // A playback error shows a dialog through Util.showFinishDialog; there is no
                    // retry.
                    Util.showFinishDialog(PPTActivity.this, "播放错误", "播放时出现错误，请稍后再试!");
                    break;

            }
        }
    };

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show();
    }


    @Override
    public void onStudyRecordUploaded(StudyGain result) {
        // Nothing happens when neither field is positive, and user totals change only for a
        // logged-in user. Credit plus reward, or reward alone, adds to the local user and shows an
        // alert with result.getMoney(). Credit alone adds to the credit total and shows a short
        // toast.
        if (result.credit <= 0 && result.reward <= 0) return;
        if (!IyuUserManager.getInstance().checkUserLogin()) return;

        if (result.credit > 0 && result.reward > 0) {
            User user = IyuUserManager.getInstance().getCurrentUser();
            user.credit += result.credit;
            user.money += result.reward;
            IyuUserManager.getInstance().updateUser(user, false);
            showAlert(getString(R.string.imooc_congratulate),
                    getString(R.string.imooc_upload_add_money, result.getMoney()));
        } else if (result.reward > 0) {
            User user = IyuUserManager.getInstance().getCurrentUser();
            user.money += result.reward;
            IyuUserManager.getInstance().updateUser(user, false);
            showAlert(getString(R.string.imooc_congratulate),
                    getString(R.string.imooc_upload_add_money, result.getMoney()));
        } else if (result.credit > 0) {
            User user = IyuUserManager.getInstance().getCurrentUser();
            user.credit += result.credit;
            IyuUserManager.getInstance().updateUser(user, false);
            showToast(getString(R.string.imooc_upload_add_score, result.credit));
        }
    }

    @Override
    public void onPPTImagesLoaded(List<MbText> result) {
        // The list is stored before playback starts, so the first progress tick can find slides.
        // http URLs and files in the micro-class directory play at once; any other local path goes
        // through the storage permission check first.
        this.pptImages = result;
        if (pptplayurl.startsWith("http") || pptplayurl.contains(PathUtil.getMicroClassPath(this))) {
            mPlayer.startToPlay(pptplayurl);
        } else {
            // 其他本地目录的文件，先检查权限
            PPTActivityPermissionsDispatcher.playPPTWithPermissionCheck(this);
        }

    }

    @Override
    public void onPPTLoadFail() {
        Util.showFinishDialog(PPTActivity.this, getString(R.string.imooc_course_file_error),
                getString(R.string.imooc_load_courseware_fail));
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        mRefreshBtn.setEnabled(enable);
    }

    @Override
    public void onPPTRefreshedSucceed(List<MbText> data) {
        // Replaces the list during playback. mCurrentPosition is kept, so the image only changes
        // when a later tick yields a different index.
        pptImages = data;
        Toast.makeText(this, R.string.imooc_refresh_courseware_succeed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPPTRefreshFailed() {
        Toast.makeText(this, R.string.imooc_refresh_courseware_fail, Toast.LENGTH_SHORT).show();
    }

    // ###################################################################################### //
    // 内部方法
    // ###################################################################################### //

    void makeDeviceId() {

    }

    /**
     * 加载课件
     */
    private void loadImage(String name) {
        // Looks for name.jpg in the course folder of the micro-class directory, then in the
        // external-storage res directory, and otherwise loads the network URL. Local files bypass
        // Glide's memory and disk caches, so a file replaced on disk under the same path is read
        // fresh.
        String path = PathUtil.getMicroClassPath(this) + mCourse.id + "/" + name + ".jpg";
        String path_zhangguo = Environment.getExternalStorageDirectory()+"/zaldenix/iyubaclient/res/"+ mCourse.id+"/" + name +".jpg";
        String url = mCourse.getPPTImageUrl(mOwnerId, mPackId, name);
        File file = new File(path);
        File file_zhangguo = new File(path_zhangguo);

        if (file.exists() && file.length() > 0) {
            Glide.with(this).load(file)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.imooc_ppt_place_holder).into(mPPTIv);
        } else if (file_zhangguo.exists()&& file_zhangguo.length() > 0) {
            Glide.with(this).load(file_zhangguo)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.imooc_ppt_place_holder).into(mPPTIv);
        } else {
            Glide.with(this).load(url)
                    .placeholder(R.drawable.imooc_ppt_place_holder)
                    .error(R.drawable.imooc_ppt_place_holder)
                    .into(mPPTIv);
        }
    }

    /**
     * 根据现在播放到的时间获取应该显示的图片，图片与记录时间意义是一致的
     * 在某个图片记录的时间与下一个图片记录的时间之间时，都应该显示前一张图片
     *
     * @param position 播放的时间点
     * @return 对应图片的位置
     */

    private int getImagePosition(int position) {
        // Example with seconds [0, 10, 25]: position 12 gives 1, 30 gives 2 and 5 gives 0. A
        // position before the first slide's seconds also gives 0, as does a null or empty list.
        // The early break relies on ascending seconds.
        if (pptImages == null || pptImages.size() == 0)
            return 0;

        int posi = 0;
        for (int i = 0; i < pptImages.size(); i++) {
            if (position >= pptImages.get(i).seconds) {
                posi = i;
            } else {
                break;
            }
        }
        return posi;
    }
}
