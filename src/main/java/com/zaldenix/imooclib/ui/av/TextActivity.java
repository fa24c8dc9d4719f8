/*
 * Plays a course's audio with its text subtitles kept in step, and records study sessions.
 * onCreate binds the views and reads the course, owner id and pack id from the intent.
 * onPostCreate picks a downloaded file or the stream URL and asks the TextPresenter for subtitles,
 * and playback begins only once onSubtitleLoaded delivers them. Player state changes drive a 400
 * ms handler loop that moves the seek bar and subtitles, and each span from play to pause or
 * completion becomes a StudyRecord that is uploaded and saved.
 */
package com.zaldenix.imooclib.ui.av;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareExecutor;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class TextActivity extends AppCompatActivity implements TextMvpView {

    SubtitleView mSubtitleView;

    TextView mTitleTv;

    TextView mShareBtn;

    TextView mChangeVideoBtn;

    TextView mChangeAudioBtn;

    TextView mCurrentTimeTv;

    void back(View view) {
        finish();
    }

    /**
     * Opens the video screen for the same course, owner and pack, then finishes this screen so it
     * is not returned to.
     */
    void changeVideo(View view) {
        startActivity(VideoActivity.buildIntent(this, mCourse, mOwnerId, mPackId));
        finish();
    }

    /**
     * Same as changeVideo, but opens PPTActivity instead.
     */
    void changeAudio(View view) {
        startActivity(PPTActivity.buildIntent(this, mCourse, mOwnerId, mPackId));
        finish();
    }

    /**
     * The share link is built from the course lesson and the pack id, and the icon URL from the
     * pack id, only after PrivacyCheckUtil lets the runnable run.
     */
    void share(View view) {
        PrivacyCheckUtil.checkThenDo(this, new Runnable() {
            @Override
            public void run() {
                String url = String.format("https://www.course-share.example/iyuClass/detail?type=%s&id=%s", mCourse.lesson, mPackId);
                String img = "http://static3." + CommonVars.domain + "/resource/categoryIcon/" + mPackId + ".png";
                Util.showShare(TextActivity.this, mCourse.name, url, img, "小伙伴们来听一下我们的爱语微课吧～", url, url);
            }
        });

    }

    TextView mTotalTimeTv;

    SeekBar mSeekBar;

    ImageView mPlayOrPauseIv;

    void toggle(View view) {
        mPlayer.toggle();
    }

    /**
     * Seeks to the start of the paragraph after the current one; on the last paragraph the index
     * equals the count and nothing happens, while a current index of -1 gives 0, the first
     * paragraph.
     */
    void toNext(View view) {
        int nextParagraph = mSubtitleView.getCurrParagraph() + 1;
        if (nextParagraph >= 0 && nextParagraph < mSubtitleView.getSubtitleCount()) {
            int startMillis = (int) mSubtitleView.getSubtitle(nextParagraph).getStartTime();
            mPlayer.seekTo(startMillis);
        }
    }

    /**
     * Mirror of toNext; from paragraph 0 the index becomes -1 and the call does nothing.
     */
    void toPrevious(View view) {
        int previousParagraph = mSubtitleView.getCurrParagraph() - 1;
        if (previousParagraph >= 0 && previousParagraph < mSubtitleView.getSubtitleCount()) {
            int startMillis = (int) mSubtitleView.getSubtitle(previousParagraph).getStartTime();
            mPlayer.seekTo(startMillis);
        }
    }

    TextPresenter mPresenter;
    private Player mPlayer;

    TextView mRefreshBtn;

    private Course mCourse;
    private int mOwnerId;
    /**
     * -233 marks a pack id that was never supplied; onCreate throws if the intent still leaves it
     * at this value.
     */
    private int mPackId = -233;
    /**
     * Local file path or remote URL chosen in onPostCreate and later played by play or
     * onSubtitleLoaded.
     */
    private String playurl = "";
    /**
     * Open study session: created when the player reports state 4 and set to null after the pause
     * or completion upload, so non-null means a session is still running.
     */
    private StudyRecord record;
    private String mDeviceId = "";
    private DLManager mDLManager;

    private MediaPlayer.OnBufferingUpdateListener mBufferUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Scales the buffered percentage onto the seek bar's millisecond range; for example,
            // 30 percent of a 200000 max gives a secondary progress of 60000.
            mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
        }
    };

    /**
     * Self-rescheduling tick: each message reads the player position, updates the seek bar, time
     * label and subtitle highlight, then posts the next tick 400 ms later, until message 0 is
     * removed on pause, completion or destroy.
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int position = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(position);
            mCurrentTimeTv.setText(Util.formatTime(position));
            mSubtitleView.syncProgress(position);
            mProgressMover.sendEmptyMessageDelayed(0, 400);
            return true;
        }
    });

    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state) {

                // prepared
                case 3: {
                    // The seek bar max becomes the duration in milliseconds, so seek bar progress
                    // and player positions share one scale.
                    int duration = mPlayer.getDuration();
                    mSeekBar.setMax(duration);
                    mTotalTimeTv.setText("/" + Util.formatTime(duration));
                    break;
                }

                // paused
                case 5: {
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_play);
                    mProgressMover.removeMessages(0);

                    // The paused session is closed with "0", and the saved percentage comes from
                    // the seek bar; for example, progress 45000 of max 180000 gives 25. The max
                    // check avoids dividing by zero before the duration is known.
                    StudyRecord temp = Util.accomplish(record, "0");
                    mPresenter.uploadStudyRecord(temp, mDeviceId);
                    if (mSeekBar.getMax() > 0) {
                        mPresenter.saveProgress(temp, mSeekBar.getProgress() * 100 / mSeekBar.getMax());
                    }
                    record = null;
                    break;
                }

                // playing
                case 4: {
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_pause);
                    mProgressMover.sendEmptyMessage(0);
                    // Starts a new session for the current user each time playback resumes,
                    // replacing any record still held.
                    record = Util.initialize(mCourse.id, mCourse.lesson, IyuUserManager.getInstance().getUserId());
                    break;
                }

                // completed
                case 7: {
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_play);
                    mProgressMover.removeMessages(0);
                    // Completion closes the session with "1" and saves 100 percent whatever the
                    // seek bar shows.
                    StudyRecord temp = Util.accomplish(record, "1");
                    mPresenter.uploadStudyRecord(temp, mDeviceId);
                    mPresenter.saveProgress(temp, 100);
                    record = null;
                    break;
                }

                // error
                case -1: {
                    Util.showFinishDialog(TextActivity.this, "播放错误", "播放时出现错误，请稍后再试!");
                    break;
                }
            }
        }
    };

    /**
     * Kept for older callers; the title argument is ignored.
     */
    @Deprecated
    public static Intent buildIntent(Context context, Course course, int ownerId, int packId, String title) {
        return buildIntent(context, course, ownerId, packId);
    }

    public static Intent buildIntent(Context context, Course course, int ownerId, int packId) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("pack_id", packId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.imooc_activity_text);
        mSubtitleView = (SubtitleView) findViewById(R.id.subtitle);
        mTitleTv = (TextView) findViewById(R.id.text_title);
        mShareBtn = (TextView) findViewById(R.id.image_button_share);
        mChangeVideoBtn = (TextView) findViewById(R.id.image_button_change_video);
        mChangeAudioBtn = (TextView) findViewById(R.id.image_button_change_audio);
        mCurrentTimeTv = (TextView) findViewById(R.id.text_current_time);
        mTotalTimeTv = (TextView) findViewById(R.id.text_total_time);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mPlayOrPauseIv = (ImageView) findViewById(R.id.image_play_or_pause);
        findViewById(R.id.image_button_back).setOnClickListener(this::back);
        mChangeVideoBtn.setOnClickListener(this::changeVideo);
        mChangeAudioBtn.setOnClickListener(this::changeAudio);
        mShareBtn.setOnClickListener(this::share);
        findViewById(R.id.image_next).setOnClickListener(this::toNext);
        findViewById(R.id.image_previous).setOnClickListener(this::toPrevious);
        mPlayOrPauseIv.setOnClickListener(this::toggle);
        mRefreshBtn = (TextView) findViewById(R.id.image_button_refresh);
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.refreshSubtitle(mPackId, mCourse.id);
            }
        });
        mDLManager = DLManager.getInstance();
        mPresenter = new TextPresenter();
        mPlayer = new Player();
        mPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
        //data
        mCourse = getIntent().getParcelableExtra("course");
        mOwnerId = getIntent().getIntExtra("owner_id", 0);
        mPackId = getIntent().getIntExtra("pack_id", -233);
        mDeviceId = Util.getDeviceId(this);
        Timber.i("load device id: %s", mDeviceId);

        // Both checks run after the extras are read, so a missing course or pack id stops the
        // activity before onPostCreate can use them.
        if (mCourse == null)
            throw new NullPointerException("course can not be null!");
        if (mPackId == -233)
            throw new RuntimeException("packId must be set!");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The view is attached here, after onCreate has set every field, so presenter callbacks
        // find the bound widgets.
        mPresenter.attachView(this);

        mTitleTv.setText(mCourse.name);
        mShareBtn.setVisibility(ImoocManager.enableShare ? View.VISIBLE : View.GONE);
        mChangeAudioBtn.setVisibility(mCourse.hasPPT() ? View.VISIBLE : View.GONE);
        mChangeVideoBtn.setVisibility(mCourse.hasVideo() ? View.VISIBLE : View.GONE);

        // Keeps the parent from taking over drags on the seek bar.
        mSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the handler's own setProgress calls arrive with fromUser
                // false and would otherwise feed back into the player.
                if (fromUser)
                    mPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // nothing
            }
        });
        EventBus.getDefault().post(new ImoocPlayEvent());
        String url = mCourse.getAudioUrl(mOwnerId, mPackId);

        // A downloaded file is used only when its task is in state 5 and the file exists with
        // ".mp3" in its name. A task in state 5 whose file fails that test is cancelled and the
        // stream URL is used instead.
        DLTaskInfo info = mDLManager.getDLTaskInfo(mCourse.getTextDownloadTag(mPackId));
        if (info != null && info.state == 5) {
            File file = info.getDownloadFile();
            if (file.exists() && file.getName().contains(".mp3")) {
                playurl = file.getAbsolutePath();
            } else {
                mDLManager.cancelTask(info);
                playurl = url;
            }
        } else {
            playurl = url;
        }

        // Playback is not started here; it waits for onSubtitleLoaded.
        mPresenter.getSubtitle(mPackId, mCourse.id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null record means playback was still running when the screen closed, so that
        // session is uploaded and saved as on pause. This is skipped while the duration is still
        // unknown.
        if (record != null) {
            if (mSeekBar.getMax() > 0) {
                StudyRecord temp = Util.accomplish(record, "0");
                mPresenter.uploadStudyRecord(temp, mDeviceId);
                mPresenter.saveProgress(temp, mSeekBar.getProgress() * 100 / mSeekBar.getMax());
            }
        }
        mPresenter.detachView();
        mPlayer.stopAndRelease();
        // Removing every handler message ends the progress loop, which would otherwise keep
        // reading the player.
        mProgressMover.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a grant for request code 1 can start playback.
        TextActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the share flow back to ShareExecutor.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }


    // permission: start play
    void play() {
        // Called by TextActivityPermissionsDispatcher once storage read access is held or granted.
        mPlayer.startToPlay(playurl);
    }

    /**
     * Called by the dispatcher when the storage permission is refused.
     */
    void denied() {
        Util.showFinishDialog(this, "无权限", "无权限无法进行播放!");
    }


    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String text) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.confirm, null)
                .create();
        dialog.show();
    }

    @Override
    public void onStudyRecordUploaded(StudyGain record) {
        // Nothing changes unless the upload earned credit or reward and a user is logged in. If
        // both were earned, both are added and an alert is shown; if only reward was earned, the
        // money is added and an alert is shown; if only credit was earned, the credit is added and
        // only a toast appears.
        if ((record.credit > 0 || record.reward > 0) && IyuUserManager.getInstance().checkUserLogin()) {
            if (record.credit > 0 && record.reward > 0) {
                User user = IyuUserManager.getInstance().getCurrentUser();
                user.credit += record.credit;
                user.money += record.reward;
                IyuUserManager.getInstance().updateUser(user, false);
                showAlert(getString(R.string.imooc_congratulate), getString(R.string.imooc_upload_add_money, record.getMoney()));
            } else if (record.reward > 0) {
                User user = IyuUserManager.getInstance().getCurrentUser();
                user.money += record.reward;
                IyuUserManager.getInstance().updateUser(user, false);
                showAlert(getString(R.string.imooc_congratulate), getString(R.string.imooc_upload_add_money, record.getMoney()));
            } else if (record.credit > 0) {
                User user = IyuUserManager.getInstance().getCurrentUser();
                user.credit += record.credit;
                IyuUserManager.getInstance().updateUser(user, false);
                showToast(getString(R.string.imooc_upload_add_score, record.credit));
            }
        }
    }

    @Override
    public void onSubtitleLoadFail() {
        Util.showFinishDialog(this, getString(R.string.imooc_course_file_error), getString(R.string.imooc_load_courseware_fail));
    }

    @Override
    public void onSubtitleLoaded(List<Subtitle> subtitles) {
        mSubtitleView.setSubtitles(subtitles);
        mSubtitleView.refreshContentViews();
        // HTTP URLs and files under the micro-class directory play directly; any other local path
        // goes through the storage permission check first.
        if (playurl.startsWith("http") || playurl.contains(PathUtil.getMicroClassPath(this))) {
            mPlayer.startToPlay(playurl);
        } else {
            TextActivityPermissionsDispatcher.playWithPermissionCheck(this);
        }
    }

    @Override
    public void setRefreshEnable(boolean enabled) {
        mRefreshBtn.setEnabled(enabled);
    }

    @Override
    public void onSubtitleRefreshFail() {
        Toast.makeText(this, R.string.imooc_refresh_courseware_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Refresh calls updateContentViews rather than refreshContentViews and does not restart
     * playback.
     */
    @Override
    public void onSubtitleRefreshSucceed(List<Subtitle> subtitles) {
        mSubtitleView.setSubtitles(subtitles);
        mSubtitleView.updateContentViews();
        Toast.makeText(this, R.string.imooc_refresh_courseware_succeed, Toast.LENGTH_SHORT).show();
    }

}
