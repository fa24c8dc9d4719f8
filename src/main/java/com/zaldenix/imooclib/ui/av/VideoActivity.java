/*
 * Plays one course's video full screen and tracks the study session around it. onCreate reads the
 * course, owner id and pack id from the Intent, and onPostCreate wires the views, requests
 * subtitles, then plays a finished local download or else the stream URL. Player state callbacks
 * drive the UI: prepared sizes the seek bar and texture view, playing starts a 500 ms progress
 * loop and opens a StudyRecord, and pausing or completing closes it, uploads it and saves percent
 * progress through the presenter, which answers via the VideoMvpView methods. Local files outside
 * the app's own folder are played only after VideoActivityPermissionsDispatcher's storage check.
 */
package com.zaldenix.imooclib.ui.av;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.Format;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.imooclib.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.widget.resize.ResizeTextureView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class VideoActivity extends AppCompatActivity implements VideoMvpView {
    FrameLayout mTextureContainer;
    TextView mTitleTv;
    TextView mShareBtn;
    TextView mChangeTextBtn;
    TextView mChangeAudioBtn;

    Toolbar mTopToolbar;
    SeekBar mSeekBar;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;
    ImageView mPlayOrPauseIv;
    TextView mSubtitleSwitchIv;
    SingleLineSubtitleSyncView mSubtitle;
    Toolbar mBottomToolbar;
    ResizeTextureView mTextureView;
    private Surface mSurface;

    private Course mCourse;
    private int mOwnerId;
    /**
     * -233 marks "not set": onCreate reads pack_id with this same default and throws if it is
     * still -233, so a caller must always pass a pack id.
     */
    private int mPackId = -233;
    private EXOPlayer mPlayer;
    /**
     * Session record opened when playback enters the playing state and set back to null once a
     * pause or completion closes it; onDestroy treats a non-null value as a session still open.
     */
    private StudyRecord record;
    /**
     * Set only when onPause itself paused a playing video, so onResume restarts playback the
     * activity stopped but leaves a pause the user chose in place.
     */
    private boolean mOnPauseFlag = false;
    private String mDeviceId = "";

    private DLManager mDLManager;
    private VideoPresenter mPresenter;
    /**
     * Hides both toolbars on any message, whatever its what value; callers post it with a 5000 ms
     * delay so the controls disappear five seconds later.
     */
    private Handler mTopBottomHider = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mTopToolbar.getVisibility() == View.VISIBLE || mBottomToolbar.getVisibility() == View.VISIBLE) {
                mTopToolbar.setVisibility(View.GONE);
                mBottomToolbar.setVisibility(View.GONE);
            }
            return true;
        }
    });

    /**
     * Self-rescheduling loop: each run copies the player position in milliseconds into the seek
     * bar, time label and subtitle view, then posts itself again 500 ms later, until the what=0
     * messages are removed on pause, completion or destroy.
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final int currentTime = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(currentTime);
            mCurrentTimeTv.setText(Util.formatTime(currentTime));

            mSubtitle.syncProgress(currentTime);
            mProgressMover.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    });

    /**
     * The surface and the player's prepared state can arrive in either order, so the surface is
     * attached here if the player reports it is already prepared, and otherwise by the prepared
     * state callback.
     */
    private TextureView.SurfaceTextureListener mSTListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mSurface = new Surface(surface);
            if (mPlayer.isAlreadyGetPrepared()) {
                mPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Clearing mSurface keeps the prepared callback from attaching a surface whose texture
            // has been released.
            surface.release();
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
    /**
     * Maps player states onto the UI and the study record; the record opened on entering playing
     * is closed, uploaded and dropped on pausing or completion, so each play-to-pause stretch is
     * reported as its own session.
     */
    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state) {
                case 3: // prepared
                    final int totalTime = mPlayer.getDuration();
                    // The seek bar range is the duration in milliseconds, which is why its
                    // progress values go straight to seekTo and formatTime.
                    mSeekBar.setMax(totalTime);
                    mTotalTimeTv.setText("/" + Util.formatTime(totalTime));
                    if (mSurface != null) {
                        mPlayer.setSurface(mSurface);
                    }

                    // Lets the texture view keep the video aspect ratio, e.g. 1280x720 stays 16:9
                    // in any container; media with no video format (sound only) get 854x480.
                    Format format = mPlayer.getMediaPlayer().getVideoFormat();
                    mTextureView.setVideoSize(format != null ? format.width : 854, format != null ? format.height : 480);
                    break;
                case 4: // playing
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_pause);

                    // Starts the progress loop and schedules the toolbars to hide 5 s after
                    // playback begins.
                    mProgressMover.sendEmptyMessage(0);
                    mTopBottomHider.sendEmptyMessageDelayed(0, 5000);

                    // A new record is opened on every transition into playing, including a resume
                    // after a pause, keyed by course id, lesson and current user id.
                    record = Util.initialize(mCourse.id, mCourse.lesson, IyuUserManager.getInstance().getUserId());
                    break;
                case -1: // error
                    Util.showFinishDialog(VideoActivity.this, "\u64ad\u653e\u9519\u8bef", "\u64ad\u653e\u65f6\u51fa\u73b0\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5!");
                    break;
                case 5: // pausing
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_play);

                    mProgressMover.removeMessages(0);
                    // Closes the open record with flag "0", the same flag onDestroy uses, while
                    // completion passes "1".
                    StudyRecord record = Util.accomplish(VideoActivity.this.record, "0");
                    mPresenter.uploadStudyRecord(record, mDeviceId);
                    // The max stays 0 until prepared sets the duration, so this guard avoids
                    // dividing by zero; e.g. progress 45000 of max 90000 ms saves 45000*100/90000
                    // = 50 percent.
                    if (mSeekBar.getMax() > 0) {
                        mPresenter.saveProgress(record, mSeekBar.getProgress() * 100 / mSeekBar.getMax());
                    }
                    // Dropping the record stops onDestroy from uploading this session a second
                    // time.
                    VideoActivity.this.record = null;
                    break;
                case 7: // complete
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_play);

                    mProgressMover.removeMessages(0);
                    StudyRecord record2 = Util.accomplish(VideoActivity.this.record, "1");
                    mPresenter.uploadStudyRecord(record2, mDeviceId);
                    // Completion saves 100 percent without reading the seek bar.
                    mPresenter.saveProgress(record2, 100);
                    VideoActivity.this.record = null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @deprecated 改用构建函数 {@link #buildIntent(Context, Course, int, int)}
     * @see #buildIntent(Context, Course, int, int)
     */
    @Deprecated
    public static Intent buildIntent(Context context, Course course, int ownerId, int packId, String atType) {
        // The atType argument is dropped, so the result is the same Intent the four-argument
        // builder makes.
        return buildIntent(context, course, ownerId, packId);
    }

    /**
     * @param context 上下文
     * @param course  课程
     * @param ownerId 所有者id
     * @param packId  分类id
     * @return 构建启动VideoActivity的intent
     */
    public static Intent buildIntent(Context context, Course course, int ownerId, int packId) {
        Intent intent = new Intent(context, VideoActivity.class);
        // These extra keys must match the ones onCreate reads; the course travels as a Parcelable.
        intent.putExtra("course", course);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("pack_id", packId);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.imooc_activity_video);

        mTextureContainer = findViewById(R.id.texture_container);
        mTextureView = findViewById(R.id.texture_view);
        mTitleTv = findViewById(R.id.text_title);
        mShareBtn = findViewById(R.id.image_button_share);
        mChangeTextBtn = findViewById(R.id.image_button_change_text);
        mChangeAudioBtn = findViewById(R.id.image_button_change_audio);

        mCurrentTimeTv = findViewById(R.id.text_current_time);
        mTotalTimeTv = findViewById(R.id.text_total_time);
        mSeekBar = findViewById(R.id.seek_bar);
        mPlayOrPauseIv = findViewById(R.id.image_play_or_pause);
        mSubtitleSwitchIv = findViewById(R.id.image_subtitle);
        mSubtitle = findViewById(R.id.subtitle);
        mBottomToolbar = findViewById(R.id.toolbar_bottom);
        mTopToolbar = findViewById(R.id.toolbar_top);

        findViewById(R.id.image_button_back).setOnClickListener(this::back);
        mChangeTextBtn.setOnClickListener(this::changeText);
        mChangeAudioBtn.setOnClickListener(this::changeAudio);
        mShareBtn.setOnClickListener(this::share);
        mPlayOrPauseIv.setOnClickListener(this::toggle);
        // Touches on the video container go to the gesture listener: a tap toggles the toolbars
        // and a long press plays at double speed.
        mTextureContainer.setOnTouchListener(new VideoTouchListener(this));
        mSubtitleSwitchIv.setOnClickListener(this::clickSubtitleSwitch);

        mPresenter = new VideoPresenter();
        mDLManager = DLManager.getInstance();
        mPlayer = new EXOPlayer(this);
        mPlayer.setInstantPlay(true);
        // The listener is set here, before onPostCreate starts playback, so no state change is
        // missed.
        mPlayer.setOnStateChangeListener(mStateChangeListener);

        mCourse = getIntent().getParcelableExtra("course");
        mOwnerId = getIntent().getIntExtra("owner_id", 0);
        mPackId = getIntent().getIntExtra("pack_id", -233);
        mDeviceId = Util.getDeviceId(this);
        Timber.i("load device id: %s", mDeviceId);

        // Both checks run before onPostCreate uses the course, so a bad launch fails here with an
        // exception rather than later.
        if (mCourse == null) {
            throw new NullPointerException("course can not be null!");
        }

        if (mPackId == -233) {
            throw new RuntimeException("packId must be set!");
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter is attached before getSubtitle is requested below, so its callbacks have a
        // view to reach.
        mPresenter.attachView(this);
        mTextureView.setSurfaceTextureListener(mSTListener);

        mTitleTv.setText(mCourse.name);
        mShareBtn.setVisibility(ImoocManager.enableShare ? View.VISIBLE : View.GONE);
        mChangeAudioBtn.setVisibility(mCourse.hasPPT() ? View.VISIBLE : View.GONE);
        mChangeTextBtn.setVisibility(mCourse.hasText() ? View.VISIBLE : View.GONE);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; setProgress calls from the progress loop also
                // land here with fromUser false and just refresh the time label.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }
                mCurrentTimeTv.setText(Util.formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Timber.i("hasText: %s, hasVideo: %s", mCourse.hasText(), mCourse.hasVideo());
        // Subtitles need both text and video; if either is missing the switch and subtitle view
        // are hidden and no subtitle request is made.
        if (!(mCourse.hasText() && mCourse.hasVideo())) {
            mSubtitleSwitchIv.setVisibility(View.GONE);
            mSubtitle.setVisibility(View.GONE);
        } else {
            mSubtitleSwitchIv.setVisibility(View.VISIBLE);
            mSubtitle.setVisibility(View.VISIBLE);
            mPresenter.getSubtitle(mPackId, mCourse.id);
        }

        EventBus.getDefault().post(new ImoocPlayEvent());

        // The stream URL is built up front because it is also the fallback when the downloaded
        // file can't be used.
        final String videoPlayUrl = mCourse.getVideoUrl(mOwnerId, mPackId);
        DLTaskInfo downloadVideo = mDLManager.getDLTaskInfo(mCourse.getVideoDownloadTag(mPackId));
        // state 5: download finished
        if (downloadVideo != null && downloadVideo.state == 5) {
            File videoFile = downloadVideo.getDownloadFile();
            // A finished task is used only if its file still exists and its name contains ".mp4".
            if (videoFile.exists() && videoFile.getName().contains(".mp4")) {
                Timber.i("local file %s is able to be played", videoFile.getAbsolutePath());
                final String filePath = videoFile.getAbsolutePath();
                // Files under the app's micro-class path are played directly; any other location
                // goes through the storage permission check first.
                if (filePath.contains(PathUtil.getMicroClassPath(this))) {
                    mPlayer.startToPlay(filePath);
                } else {
                    VideoActivityPermissionsDispatcher.playVideoWithPermissionCheck(this, videoFile.getAbsolutePath());
                }
            } else {
                // A finished task whose file is gone or not an mp4 is cancelled and the video
                // streams instead.
                mDLManager.cancelTask(downloadVideo);
                mPlayer.startToPlay(videoPlayUrl);
            }
        } else {
            mPlayer.startToPlay(videoPlayUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only when onPause set the flag and the player is still pausing; the flag is
        // cleared so the next resume does not restart again.
        if (mOnPauseFlag && mPlayer.isPausing()) {
            mOnPauseFlag = false;
            mPlayer.restart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video in its playing state is paused and flagged; a video already paused by the
        // user leaves the flag false.
        if (mPlayer.isInPlayingBackState()) {
            mOnPauseFlag = true;
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null record means no pause or completion callback closed the session, so it is
        // closed with flag "0" and its percent saved here; the max check skips this when the
        // duration was never known.
        if (this.record != null && mSeekBar.getMax() > 0) {
            StudyRecord record = Util.accomplish(this.record, "0");
            mPresenter.uploadStudyRecord(record, mDeviceId);
            mPresenter.saveProgress(record, mSeekBar.getProgress() * 100 / mSeekBar.getMax());
        }
        // The presenter is detached and the progress loop cleared before stopAndRelease, so no
        // queued tick reads the released player; pending hide messages are dropped as well.
        mPresenter.detachView();
        mProgressMover.removeCallbacksAndMessages(null);
        mPlayer.stopAndRelease();
        mTopBottomHider.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which either plays the pending local file or
        // shows the denial dialog.
        VideoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share executor so it can finish shares it launched.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }

    void back(View view) {
        finish();
    }

    void share(View view) {
        // Sharing runs only after the privacy check passes; the link carries the course lesson and
        // pack id, and the picture URL is built from the common domain and the pack id.
        PrivacyCheckUtil.checkThenDo(this, new Runnable() {
            @Override
            public void run() {
                final String urlContent = String.format("https://www.microclass.example/iyuClass/detail?type=%s&id=%s", mCourse.lesson, mPackId);
                final String picUrl = "http://static3." + CommonVars.domain + "/resource/categoryIcon/" + mPackId + ".png";
                final String text = "\u5c0f\u4f19\u4f34\u4eec\u6765\u542c\u4e00\u4e0b\u6211\u4eec\u7684\u7231\u8bed\u5fae\u8bfe\u5427\uff5e";
                final String title = mCourse.name;
                Util.showShare(VideoActivity.this, title, urlContent, picUrl, text, urlContent, urlContent);
            }
        });

    }

    void changeAudio(View view) {
        // The other player screen gets the same course, owner and pack ids and this one finishes,
        // so the two screens replace each other rather than stacking.
        startActivity(PPTActivity.buildIntent(this, mCourse, mOwnerId, mPackId));
        finish();
    }

    void changeText(View view) {
        startActivity(TextActivity.buildIntent(this, mCourse, mOwnerId, mPackId));
        finish();
    }

    void toggle(View view) {
        mPlayer.toggle();
    }

    void clickSubtitleSwitch(View view) {
        if (mSubtitle.getVisibility() == View.VISIBLE) {
            mSubtitle.setVisibility(View.GONE);
        } else {
            mSubtitle.setVisibility(View.VISIBLE);
        }
    }

    private void clickVideoView(View view) {
        // If either toolbar is hidden both are shown and a hide is scheduled 5 s later; otherwise,
        // if either is visible, both are hidden.
        if (mTopToolbar.getVisibility() == View.GONE || mBottomToolbar.getVisibility() == View.GONE) {
            mTopToolbar.setVisibility(View.VISIBLE);
            mBottomToolbar.setVisibility(View.VISIBLE);
            mTopBottomHider.sendEmptyMessageDelayed(1, 5000);
        } else if (mTopToolbar.getVisibility() == View.VISIBLE || mBottomToolbar.getVisibility() == View.VISIBLE) {
            mTopToolbar.setVisibility(View.GONE);
            mBottomToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Plays a local file path; called directly or by the permission dispatcher once storage access
     * is granted.
     */
    void playVideo(String path) {
        mPlayer.startToPlay(path);
    }

    /**
     * Called by the dispatcher when storage permission is refused; shows a dialog through
     * Util.showFinishDialog.
     */
    void denied() {
        Util.showFinishDialog(this, "\u65e0\u6743\u9650", "\u65e0\u6743\u9650\u65e0\u6cd5\u8fdb\u884c\u64ad\u653e!");
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .create().show();
    }

    @Override
    public void onStudyRecordUploaded(StudyGain gain) {
        // Nothing is stored or shown unless something was earned and a user is logged in. With
        // both credit and reward, both are added to the current user and an alert shows the money;
        // reward alone does the same for money; credit alone adds credit and shows only a toast
        // with the credit amount.
        if (gain.credit > 0 || gain.reward > 0) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                if (gain.credit > 0 && gain.reward > 0) {
                    final User user = IyuUserManager.getInstance().getCurrentUser();
                    user.credit += gain.credit;
                    user.money += gain.reward;
                    IyuUserManager.getInstance().updateUser(user, false);
                    showAlert(getString(R.string.imooc_congratulate), getString(R.string.imooc_upload_add_money, gain.getMoney()));
                } else if (gain.reward > 0) {
                    final User user = IyuUserManager.getInstance().getCurrentUser();
                    user.money += gain.reward;
                    IyuUserManager.getInstance().updateUser(user, false);
                    showAlert(getString(R.string.imooc_congratulate), getString(R.string.imooc_upload_add_money, gain.getMoney()));
                } else if (gain.credit > 0) {
                    final User user = IyuUserManager.getInstance().getCurrentUser();
                    user.credit += gain.credit;
                    IyuUserManager.getInstance().updateUser(user, false);
                    showToast(getString(R.string.imooc_upload_add_score, gain.credit));
                }
            }
        }
    }

    @Override
    public void onSubtitleLoaded(List<Subtitle> subtitles) {
        // The list goes to the subtitle view, which the progress loop then keeps in step with the
        // player position.
        mSubtitle.setSubtitles(subtitles);
        mSubtitle.updateContentViews();
    }

    @Override
    public void onSubtitleLoadFail() {
        //do nothing
    }

    /**
     * Turns raw touches on the video container into taps and long presses; a long press plays at
     * 2x until the finger lifts.
     */
    private class VideoTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;
        private boolean isPressed; // 是否处于长按状态

        public VideoTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the detector first so it can recognise taps and long presses;
            // returning true claims the gesture, so the container keeps receiving its later
            // events.
            gestureDetector.onTouchEvent(event);
            // Speed is reset only on ACTION_UP after a long press, so ordinary taps leave the
            // speed alone.
            if ((event.getAction() == MotionEvent.ACTION_UP) && isPressed) {
                isPressed = false;
                mPlayer.setPlaySpeed(1f);
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            isPressed = true;
            mPlayer.setPlaySpeed(2f);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap excludes the first tap of a double tap, so the toolbars
            // toggle once per tap.
            clickVideoView(mTextureContainer);
            return true;
        }
    }
}
