/*
 * Plays the episodes of one series in an IJKPlayer drawn on a TextureView, and shows each
 * episode's title, view count, favorite state, detail sentences and paged comments. A
 * SeriesPresenter loads the episode list for the series id in the launching Intent, and
 * onEpisodesLoaded then calls playEpisode. playEpisode records the selected index, refreshes the
 * episode adapters, asks the presenter for comments and details, and starts playback from a
 * finished download or from the network. Player state changes drive the seek-bar updater, the
 * loading spinner, study-record uploads and automatic advance to the next episode. In landscape,
 * drags on the video adjust progress, volume or brightness.
 */
package com.zaldenix.module.movies.ui.series;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.movies.IMoviesManager;
import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.movies.data.model.StudyRecord;
import com.zaldenix.module.movies.event.IMovieGoVipCenterEvent;
import com.zaldenix.module.movies.event.IMoviePlayEvent;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.IJKPlayer;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Implements SeriesMvpView so the presenter, attached in onPostCreate and detached in onDestroy,
 * can push loaded data, toasts and dialogs back into these views.
 */
public class SeriesActivity extends AppCompatActivity implements SeriesMvpView {
    private static final String SERIES_ID_KEY = "series_id";
    private static final String VOA_ID_KEY = "voa_id";
    /**
     * Comments requested per page: for the first page on an episode switch, on pull-to-refresh and
     * on load-more.
     */
    private static final int PAGE_SIZE = 10;

    LinearLayout mContainer;

    TextView mTitleTv;
    TextView mReadCountTv;
    TextView mCommentCountTv;
    TextView mEpisodeCountTv;
    RecyclerView mSeriesRecyclerView;
    RecyclerView mCommentRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    TextureView mTextureView;
    ImageView imv_usericon;
    ImageView mShareIv;
    ImageView mCollectIv;
    RelativeLayout mVideoContainer;
    TextView mTopTitleTv;
    SeekBar mSeekBar;
    ImageView mSwitchIv;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;
    ImageView mPlayOrPauseIv;
    TextView mDetailTv;//剧情描述

    NestedScrollView imv_scroll_view;

    RelativeLayout mBrightnessContainer;
    RelativeLayout mVolumeContainer;
    RelativeLayout mProgressContainer;
    TextView imv_bright_tv;
    TextView imv_voice_tv;
    TextView imv_progress_tv;
    ImageView imv_voice_iv;
    ImageView imv_progress_iv;

    ImageView mLoadingIv;
    Toolbar mTopToolbar;
    Toolbar mBottomToolbar;

    /**
     * Both adapters read the same EpisodeDelegate. One fills the horizontal strip under the video
     * and the other fills the popup opened from the episode count, and playEpisode notifies both
     * when the selection changes.
     */
    EpisodeAdapter mEpisodeAdapter;
    EpisodeAdapter mPopupEpisodeAdapter;
    private ChooseEpisodeWindow mChooseWindow;

    private CommentAdapter mCommentAdapter;
    /**
     * Adapter for the download picker dialog; it reads episodes through the same delegate and
     * takes the download manager.
     */
    PickerAdapter mPickerAdapter;
    private PickerDialog mPickerDialog;

    private Animation mLoadingAnimation;
    private ProgressDialog mWaitingDialog;

    private IJKPlayer mPlayer;
    private List<EpisodeInfo> mEpisodes;
    private List<DetailInfo> mDetails;
    /**
     * Index into mEpisodes of the episode being shown. It is -1 until the first episode plays.
     * Refresh, load-more, share, collect and comment input all check for a non-negative value
     * before indexing.
     */
    private int mCurrentEpisodePosition;

    private DLManager mDLManager;
    private BasicFavorDBManager mFavorDBManager;
    private boolean mIsCurrentCollected;
    /**
     * Set only when onPause itself paused active playback, so onResume restarts that playback and
     * leaves a pause the user made alone.
     */
    private boolean mOnPauseFlag = false; // if enter background

    private SeriesPresenter mPresenter;
    private Surface mSurface;

    //以下是相关变量
    private int currentVolume;
    private int maxVolume;
    private int mGestureFlag = 0;// 1,调节进度，2，调节音量,3.调节亮度
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHT = 3;
    private static final float STEP_VOLUME = 10;//协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
    private static final float STEP_PROGRESS = 5;//协调进度滑动时的步长，避免每次滑动都改变，导致改变过快
    private AudioManager mAudioManager;
    private GestureDetector mGestureDetector;
    private int playerWidth = 0;
    private int playerHeight = 0;
    private float mBrightness = -1f; // 亮度
    /**
     * -1 before any media, 0 after a player reset, then the duration in milliseconds once
     * prepared. Progress gestures do nothing unless it is positive.
     */
    private int videototaltime = -1;
    /**
     * Study record for the current playback. The playing state creates it from the episode id, and
     * the stopped and completed states finish and upload it.
     */
    private StudyRecord record;
    private boolean mShowEN = false;
    /**
     * Last comment page loaded: 0 after a reset, 1 after the latest page, then whatever page
     * load-more returned. Load-more asks for this value plus one.
     */
    private int mCurrentCommentPage = 0;

    /**
     * On finger up, ends the current gesture: it clears the mode and the captured brightness and
     * hides all three overlays. Every event, the up event included, is still passed on to the
     * gesture detector.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mGestureFlag = 0;
                mBrightness = -1f;
                mVolumeContainer.setVisibility(View.GONE);
                mBrightnessContainer.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.GONE);
            }
            return mGestureDetector.onTouchEvent(event);
        }
    };

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        // True between onDown and the first onScroll of a gesture. The adjustment mode is chosen
        // only on that first scroll and then kept until the finger lifts.
        private boolean firstScroll = false;

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            firstScroll = true;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float xDist, float yDist) {
            // Gestures adjust nothing in portrait. In landscape, e1 is the gesture's first down
            // event, so mOldX and mOldY are where the drag began.
            if (isLandscape()) {//横屏
                float mOldX = e1.getX(), mOldY = e1.getY();

                // Despite its name, this holds the current finger's raw screen Y. The brightness
                // step compares it with the starting Y.
                int mTouchSlop = (int) e2.getRawY();

                if (firstScroll) {
                    // A mostly horizontal first movement selects seeking, whatever side of the
                    // player it starts on.
                    if (Math.abs(xDist) >= Math.abs(yDist)) {//进度调节
                        mProgressContainer.setVisibility(View.VISIBLE);
                        mVolumeContainer.setVisibility(View.GONE);
                        mBrightnessContainer.setVisibility(View.GONE);
                        mGestureFlag = GESTURE_MODIFY_PROGRESS;
                    } else
                    if (mOldX > playerWidth * 3.0 / 5) {//音量调节
                        mVolumeContainer.setVisibility(View.VISIBLE);
                        mBrightnessContainer.setVisibility(View.GONE);
                        mProgressContainer.setVisibility(View.GONE);
                        mGestureFlag = GESTURE_MODIFY_VOLUME;
                    } else if (mOldX < playerWidth * 2.0 / 5) {//亮度调节
                        mVolumeContainer.setVisibility(View.GONE);
                        mBrightnessContainer.setVisibility(View.VISIBLE);
                        mProgressContainer.setVisibility(View.GONE);
                        mGestureFlag = GESTURE_MODIFY_BRIGHT;
                    }
                }
                switch (mGestureFlag) {
                    case GESTURE_MODIFY_VOLUME:
                        // Reads the live stream volume on every event, so changes made elsewhere,
                        // such as with the volume keys, are the base for the next step.
                        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (Math.abs(yDist) > Math.abs(xDist)) {//音量调节
                            // yDist is the previous Y minus the current Y, so it is positive when
                            // the finger moves up. Each event that moves at least 10 px changes
                            // the volume by one unit, bounded by 0 and maxVolume.
                            if (yDist >= STEP_VOLUME) {
                                if (currentVolume < maxVolume) {
                                    currentVolume += 1;
                                }
                                imv_voice_iv.setImageResource(R.drawable.imovies_ic_voice);
                            } else if (yDist <= -STEP_VOLUME) {
                                if (currentVolume > 0) {
                                    currentVolume -= 1;
                                    if (currentVolume == 0) {//静音，设定静音独有的图片
                                        imv_voice_iv.setImageResource(R.drawable.imovies_ic_no_voice);
                                    }
                                }
                            }
                            // Integer percentage. For example, maxVolume 15 and currentVolume 8
                            // give 800 / 15 = 53, shown as "53%".
                            int percentage = (currentVolume * 100) / maxVolume;
                            imv_voice_tv.setText(percentage + "%");
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                        }
                        break;
                    case GESTURE_MODIFY_BRIGHT:
                        // A negative value means no brightness has been captured yet in this
                        // gesture. The window value starts as a negative "use system default", so
                        // it is replaced by 0.50 before any offset is added.
                        if (mBrightness < 0) {
                            mBrightness = getWindow().getAttributes().screenBrightness;
                            if (mBrightness <= 0.00f) {
                                mBrightness = 0.50f;
                            }
                            if (mBrightness < 0.01f) {
                                mBrightness = 0.01f;
                            }
                        }
                        WindowManager.LayoutParams attr = getWindow().getAttributes();
                        // The offset is the vertical travel as a fraction of the player height.
                        // For example, starting at Y 600 with the finger now at 400 and
                        // playerHeight 1000 gives 0.5 + 0.2 = 0.7, or 70%. The result is then
                        // clamped to 0.01–1.0.
                        attr.screenBrightness = mBrightness + (mOldY - mTouchSlop) / playerHeight;
                        if (attr.screenBrightness > 1.0f) {
                            attr.screenBrightness = 1.0f;
                        } else if (attr.screenBrightness < 0.01f) {
                            attr.screenBrightness = 0.01f;
                        }
                        getWindow().setAttributes(attr);
                        int percent = (int) (attr.screenBrightness * 100);
                        imv_bright_tv.setText("" + percent + "%");
                        break;
                    case GESTURE_MODIFY_PROGRESS:
                        if (videototaltime > 0) {
                            if (Math.abs(xDist) > Math.abs(yDist)) {
                                int temptime = mPlayer.getCurrentPosition();
                                // xDist is positive when the finger moves left, which rewinds.
                                // Each event moving at least 5 px steps 500 ms. For example,
                                // position 3000 becomes 2500, and any position of 600 or less
                                // becomes 0.
                                if (xDist >= STEP_PROGRESS) {
                                    imv_progress_iv.setImageResource(R.drawable.imovies_ic_rewind);
                                    if (temptime > 600) {
                                        temptime -= 500;
                                    } else {
                                        temptime = 0;
                                    }
                                } else if (xDist <= -STEP_PROGRESS) {
                                    imv_progress_iv.setImageResource(R.drawable.imovies_ic_forward);
                                    // Forward steps stop 600 ms before the end. For example, with
                                    // a total of 60000 and a position of 59700, the target becomes
                                    // 59400.
                                    if (temptime < videototaltime - 600) {
                                        temptime += 500;
                                    } else {
                                        temptime = videototaltime - 600;
                                    }
                                }
                                // Catches a total shorter than 600 ms, where total - 600 is
                                // negative.
                                if (temptime < 0) {
                                    temptime = 0;
                                }
                                mPlayer.seekTo(temptime);
                                imv_progress_tv.setText(formatTime(temptime / 1000) + "/" + formatTime(videototaltime / 1000));
                            }
                        }
                        break;
                }
                firstScroll = false;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            return false;
        }
    };

    /**
     * Moves the seek bar and current-time label to the player position, then reposts itself every
     * 500 ms. The playing state starts it, and error, stop, completion and onDestroy remove
     * message 0 to end the loop.
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // update current time
            int currentPosition = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(currentPosition);
            mCurrentTimeTv.setText(formatTime(currentPosition / 1000));
            // repeat after 500 ms
            mProgressMover.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    });

    /**
     * Hides both toolbars. It is posted with a 5 s delay when playback starts and when a tap shows
     * the toolbars.
     */
    private Handler mHider = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            mTopToolbar.setVisibility(View.GONE);
            mBottomToolbar.setVisibility(View.GONE);
            return true;
        }
    });

    private ShareListener mShareListener = new ShareListener() {
        // Maps the share platform name to the code passed to addCredit: 7 for QQ, Wechat and
        // WechatFavorite, and 19 for every other name, unknown ones included.
        private int getPlatformSrid(String platform) {
            if ("QQ".equals(platform) || "Wechat".equals(platform) || "WechatFavorite".equals(platform)) {
                return 7;
            } else if ("QZone".equals(platform) || "WechatMoments".equals(platform)) {
                return 19;
            } else if ("SinaWeibo".equals(platform)) {
                return 19;
            }
            return 19;
        }

        @Override
        public void onComplete(String platform, HashMap<String, Object> data) {
            showToast("分享成功");
            // Credit is requested only for a logged-in user. The current episode's id string is
            // parsed as the integer voa id.
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int platSrid = getPlatformSrid(platform);
                int userId = IyuUserManager.getInstance().getUserId();
                int voaId = Integer.parseInt(mEpisodes.get(mCurrentEpisodePosition).id);
                mPresenter.addCredit(userId, voaId, platSrid);
            }
        }

        @Override
        public void onError(String platform, Throwable throwable, HashMap<String, Object> data) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(String platform, HashMap<String, Object> data) {
            showToast("分享已取消");
        }
    };

    private OnRefreshListener mRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Pull-to-refresh reloads the first comment page of the current episode. With no
            // episode selected it just ends the spinner, so the layout does not stay refreshing.
            if (mCurrentEpisodePosition >= 0) {
                EpisodeInfo info = mEpisodes.get(mCurrentEpisodePosition);
                String uid = String.valueOf(IyuUserManager.getInstance().getUserId());
                mPresenter.getLatestComment(uid, info.id, PAGE_SIZE);
            } else {
                refreshLayout.finishRefresh();
            }
        }
    };

    private OnLoadMoreListener mLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            if (mCurrentEpisodePosition >= 0) {
                EpisodeInfo info = mEpisodes.get(mCurrentEpisodePosition);
                String uid = String.valueOf(IyuUserManager.getInstance().getUserId());
                // Requests the page after the last one loaded. onMoreCommentsLoaded stores the
                // page it got, and finishRefreshLayout(false) ends the footer.
                mPresenter.loadMoreComments(uid, info.id, mCurrentCommentPage + 1, PAGE_SIZE);
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    };

    private CommentAdapter.OnItemClickListener mCommentItemListener = new CommentAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Comment comment) {
            // Opens the comment input for the current episode with the tapped comment attached.
            // The text is sent through mCommentSender like a plain comment.
            String voaId = mEpisodes.get(mCurrentEpisodePosition).id;
            new CommentInputWindow(SeriesActivity.this)
                    .setEpisodeId(voaId)
                    .setComment(comment)
                    .setCommentSender(mCommentSender)
                    .showAtLocation(mContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    };

    /**
     * Gives the three episode adapters a live view of mEpisodes and the selected index, and routes
     * their clicks into playEpisode.
     */
    private EpisodeDelegate mEpisodeDelegate = new EpisodeDelegate() {
        @Override
        public int getEpisodeCount() {
            return mEpisodes.size();
        }

        @Override
        public EpisodeInfo getEpisodeItem(int position) {
            return mEpisodes.get(position);
        }

        @Override
        public int getSelectedPosition() {
            return mCurrentEpisodePosition;
        }

        @Override
        public void onEpisodeClick(int position) {
            playEpisode(position);
        }
    };

    private TextureView.SurfaceTextureListener mSTListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            mSurface = new Surface(surfaceTexture);
            // The surface and player readiness can arrive in either order. If the player is
            // already prepared, the surface is attached here; otherwise the prepared state
            // attaches mSurface when it arrives.
            if (mPlayer.isAlreadyGetPrepared()) {
                mPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true tells the TextureView the texture was released here. mSurface is
            // cleared so the prepared state does not attach a dead surface.
            surfaceTexture.release();
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int newState) {
            switch (newState) {
                // States come as plain integers. An error stops the progress loop, and showError
                // closes the activity once its dialog is dismissed.
                case -1: { // error
                    mProgressMover.removeMessages(0);
                    showError("播放时出现错误，请稍后再试!");
                    break;
                }
                case 0: { // reset
                    // Zeroing videototaltime disables progress gestures until the next prepared
                    // state sets the new duration.
                    videototaltime = 0;
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mCurrentTimeTv.setText("00:00");
                    mTotalTimeTv.setText("00:00");
                    break;
                }
                case 2: { // buffering
                    startLoading();
                    break;
                }
                case 7: { // completed
                    mPlayOrPauseIv.setImageResource(R.drawable.imovies_ic_play);
                    mProgressMover.removeMessages(0);
                    int userId = IyuUserManager.getInstance().getUserId();
                    // Finishes and uploads the study record, passing "1" where the stopped state
                    // passes "0". It then advances to the next episode.
                    record = Util.accomplish(record, "美剧", "1", "0", (userId));
                    String mac = Util.getMacAddress(SeriesActivity.this);
                    mPresenter.uploadStudyRecord(record, mac);
                    checkThenPlayNext();
                    break;
                }
                case 4: { // playing
                    mPlayOrPauseIv.setImageResource(R.drawable.imovies_ic_pause);
                    // Starts the progress loop, schedules the toolbars to hide after 5 s, and
                    // starts a fresh study record for the current episode each time playing
                    // begins.
                    mProgressMover.sendEmptyMessage(0);
                    mHider.sendEmptyMessageDelayed(0, 5000);
                    record = Util.initialize(mEpisodes.get(mCurrentEpisodePosition).id);
                    break;
                }
                case 5: { // stopped
                    mPlayOrPauseIv.setImageResource(R.drawable.imovies_ic_play);
                    mProgressMover.removeMessages(0);
                    int userId = IyuUserManager.getInstance().getUserId();
                    record = Util.accomplish(record, "美剧", "0", "0", (userId));
                    String mac = Util.getMacAddress(SeriesActivity.this);
                    mPresenter.uploadStudyRecord(record, mac);
                    break;
                }
                case 3: { // prepared
                    finishLoading();
                    // The duration in milliseconds becomes the seek bar maximum, so seek bar
                    // progress and player positions share one unit.
                    int duration = mPlayer.getDuration();
                    videototaltime = duration;
                    mSeekBar.setMax(duration);
                    mTotalTimeTv.setText(formatTime(duration / 1000));
                    if (mSurface != null) {
                        mPlayer.setSurface(mSurface);
                    }
                    break;
                }
            }
        }

        private void checkThenPlayNext() {
            // After the last episode only a toast is shown. Otherwise playEpisode moves to the
            // next index, which reloads comments and details as well.
            if (mCurrentEpisodePosition == mEpisodes.size() - 1) {
                showToast("已播放完毕!");
            } else {
                playEpisode(mCurrentEpisodePosition + 1);
            }
        }
    };

    private CommentInputWindow.CommentSender mCommentSender = new CommentInputWindow.CommentSender() {
        @Override
        public void send(String content, String voaId, String shuoshuoType, String topId) {
            int uid = IyuUserManager.getInstance().getUserId();
            // Passes the comment type, current user id, episode id, text and the id of the comment
            // being replied to to the presenter. On success the presenter calls
            // onSendCommentSucceed.
            mPresenter.sendComment(shuoshuoType, uid, voaId, content, topId);
        }
    };

    /**
     * With a voa id, onEpisodesLoaded starts at the matching episode. The overload without one
     * starts at the first episode.
     */
    public static Intent buildIntent(Context context, String seriesId, String voaId) {
        Intent intent = new Intent(context, SeriesActivity.class);
        intent.putExtra(SERIES_ID_KEY, seriesId);
        intent.putExtra(VOA_ID_KEY, voaId);
        return intent;
    }

    public static Intent buildIntent(Context context, String seriesId) {
        Intent intent = new Intent(context, SeriesActivity.class);
        intent.putExtra(SERIES_ID_KEY, seriesId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Makes the hardware volume keys change the music stream, the same stream the volume
        // gesture sets.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.imovies_activity_series);

        mContainer = (LinearLayout) findViewById(R.id.linear_container);
        mTitleTv = (TextView) findViewById(R.id.imv_title);
        mReadCountTv = (TextView) findViewById(R.id.imv_readcounts);
        mCommentCountTv = (TextView) findViewById(R.id.imv_comments);
        mEpisodeCountTv = (TextView) findViewById(R.id.imv_serisecounts);
        mSeriesRecyclerView = (RecyclerView) findViewById(R.id.imv_serises_list);
        mCommentRecyclerView = (RecyclerView) findViewById(R.id.imv_commentlist);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.imv_refresh_layout);
        mTextureView = (TextureView) findViewById(R.id.texture_view);
        imv_usericon = (ImageView) findViewById(R.id.imv_usericon);
        mShareIv = (ImageView) findViewById(R.id.imv_share);
        mCollectIv = (ImageView) findViewById(R.id.imv_collect);
        mVideoContainer = (RelativeLayout) findViewById(R.id.imv_video_container);
        mTopTitleTv = (TextView) findViewById(R.id.imv_titlebar_title);
        mSeekBar = (SeekBar) findViewById(R.id.imv_seekbar_player);
        mSwitchIv = (ImageView) findViewById(R.id.image_switch_screen);
        mCurrentTimeTv = (TextView) findViewById(R.id.imv_current_time);
        mTotalTimeTv = (TextView) findViewById(R.id.imv_total_time);
        mPlayOrPauseIv = (ImageView) findViewById(R.id.imv_pauseorplay);
        mDetailTv = (TextView) findViewById(R.id.imv_detail_text);
        imv_scroll_view = (NestedScrollView) findViewById(R.id.imv_scroll_view);
        mBrightnessContainer = (RelativeLayout) findViewById(R.id.imv_gesture_bright_layout);
        mVolumeContainer = (RelativeLayout) findViewById(R.id.imv_gesture_volume_layout);
        mProgressContainer = (RelativeLayout) findViewById(R.id.imv_gesture_progress_layout);
        imv_bright_tv = (TextView) findViewById(R.id.imv_geture_tv_bright_percentage);
        imv_voice_tv = (TextView) findViewById(R.id.imv_geture_tv_volume_percentage);
        imv_progress_tv = (TextView) findViewById(R.id.imv_gesture_tv_progress_time);
        imv_voice_iv = (ImageView) findViewById(R.id.imv_gesture_iv_player_volume);
        imv_progress_iv = (ImageView) findViewById(R.id.imv_gesture_iv_progress);
        mLoadingIv = (ImageView) findViewById(R.id.imv_circle_progress);
        mTopToolbar = (Toolbar) findViewById(R.id.toolbar_top);
        mBottomToolbar = (Toolbar) findViewById(R.id.toolbar_bottom);
        mShareIv.setOnClickListener(this::clickShare);
        findViewById(R.id.imv_download).setOnClickListener(this::clickDownload);
        findViewById(R.id.imv_back).setOnClickListener(this::clickBack);
        findViewById(R.id.imv_changelanguage).setOnClickListener(this::clickChangeLanguage);
        mEpisodeCountTv.setOnClickListener(this::clickSeriesCount);
        mVideoContainer.setOnClickListener(this::clickVideoContainer);
        mCollectIv.setOnClickListener(this::clickCollect);
        mPlayOrPauseIv.setOnClickListener(this::clickPlayOrPause);
        findViewById(R.id.imv_inputcomment).setOnClickListener(this::inputComment);
        mSwitchIv.setOnClickListener(this::clickFullScreen);
        mCommentCountTv.setOnClickListener(this::clickCommentCount);

        mLoadingAnimation = AnimationUtils.loadAnimation(this, R.anim.imovies_rotate);
        mLoadingAnimation.setInterpolator(new LinearInterpolator());

        mEpisodes = new ArrayList<>();
        // -1 marks that no episode is selected until onEpisodesLoaded calls playEpisode.
        mCurrentEpisodePosition = -1;
        mDetails = new ArrayList<>();
        mIsCurrentCollected = false;

        // The native side is set up before the player is constructed, and onDestroy ends it only
        // after the player is released.
        IJKPlayer.initNative();
        mPlayer = new IJKPlayer();
        mPlayer.setOnStateChangeListener(mStateChangeListener);

        mWaitingDialog = new ProgressDialog(this);
        mWaitingDialog.setMessage(getString(R.string.imovies_comment_sending));

        mDLManager = DLManager.getInstance();
        mFavorDBManager = BasicFavorDBManager.getInstance();

        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mGestureDetector = new GestureDetector(this, mGestureListener);

        // The presenter is built here but only attached in onPostCreate, before any load is
        // started.
        mPresenter = new SeriesPresenter(DBManager.getInstance());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching first ensures the getEpisodes call at the end of this method has a view to
        // deliver to.
        mPresenter.attachView(this);

        // The share button is shown only when sharing is enabled module-wide.
        mShareIv.setVisibility(IMoviesManager.enableShare ? View.VISIBLE : View.GONE);

        mTextureView.setSurfaceTextureListener(mSTListener);

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));

        mRefreshLayout.setOnLoadMoreListener(mLoadMoreListener);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        mEpisodeAdapter = new EpisodeAdapter(false, mEpisodeDelegate);
        mSeriesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSeriesRecyclerView.setAdapter(mEpisodeAdapter);

        mPopupEpisodeAdapter = new EpisodeAdapter(true, mEpisodeDelegate);
        mChooseWindow = new ChooseEpisodeWindow(this);
        mChooseWindow.setAdapter(mPopupEpisodeAdapter);

        mPickerAdapter = new PickerAdapter(mEpisodeDelegate, mDLManager);
        mPickerDialog = new PickerDialog(this).setAdapter(mPickerAdapter);

        mCommentAdapter = new CommentAdapter(IyuUserManager.getInstance().getUserId());
        mCommentAdapter.setOnItemClickListener(mCommentItemListener);

        // Nested scrolling is off so the comment list scrolls together with the surrounding
        // NestedScrollView instead of on its own.
        mCommentRecyclerView.setNestedScrollingEnabled(false);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentRecyclerView.setAdapter(mCommentAdapter);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The progress loop's setProgress calls arrive with fromUser
                // false, so they never seek the player back.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                    mCurrentTimeTv.setText(formatTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // nothing to do
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // nothing to do
            }
        });
        mVideoContainer.setOnTouchListener(mTouchListener);
        mGestureDetector.setIsLongpressEnabled(true);
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }
        });

        // Captures the player size once, from the first layout, and then removes the listener. The
        // gesture code uses this size for its left and right thresholds and for the brightness
        // scale.
        mVideoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVideoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                playerWidth = mVideoContainer.getWidth();
                playerHeight = mVideoContainer.getHeight();
            }
        });

        // maxVolume is the divisor in the volume percentage and the upper bound for volume steps.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        String seriesId = getIntent().getStringExtra(SERIES_ID_KEY);
        // The series id comes from the Intent built by buildIntent. The result arrives in
        // onEpisodesLoaded.
        mPresenter.getEpisodes(seriesId);

        // Announces on the default EventBus each time this screen is created.
        EventBus.getDefault().post(new IMoviePlayEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only playback that onPause paused and that is still paused, then clears the
        // flag.
        if (mOnPauseFlag && mPlayer.isPausing()) {
            mOnPauseFlag = false;
            mPlayer.restart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the player is actively playing, and remembers that so onResume can undo
        // it.
        if (mPlayer.isInPlayingBackState()) {
            mOnPauseFlag = true;
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached first, so results that arrive late don't touch views. The
        // player is released before the native side is ended.
        mPresenter.detachView();

        mPlayer.stopAndRelease();
        IJKPlayer.endNative();

        if (mLoadingIv.getVisibility() == View.VISIBLE) {
            finishLoading();
        }

        // Drops the pending hide and the repeating progress updates, so neither handler runs
        // against the destroyed activity.
        mHider.removeCallbacksAndMessages(null);
        mProgressMover.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the share executor, which needs them to finish a share flow
        // started from clickShare.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the container and texture sizes from the current video dimensions for the new
        // orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setVideoParams(mPlayer.getMediaPlayer().getVideoWidth(), mPlayer.getMediaPlayer().getVideoHeight(), true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setVideoParams(mPlayer.getMediaPlayer().getVideoWidth(), mPlayer.getMediaPlayer().getVideoHeight(), false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the episode popup first, then the download picker, then leaves landscape.
        // Only in portrait with nothing open does it leave the activity.
        if (mChooseWindow.isShowing()) {
            mChooseWindow.dismiss();
        } else if (mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards grant results to SeriesActivityPermissionsDispatcher, the same helper that
        // clickDownload and checkDownloadThenPlay go through.
        SeriesActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void clickShare(View view) {
        // Sharing runs only after the privacy check passes, and only when an episode is selected.
        PrivacyCheckUtil.checkThenDo(this, new Runnable() {
            @Override
            public void run() {
                if (mCurrentEpisodePosition >= 0 && mEpisodes.size() > 0) {
                    EpisodeInfo info = mEpisodes.get(mCurrentEpisodePosition);
                    Util.showShare(SeriesActivity.this, info.pic, info.title, info.titleCn, Util.buildShareURL(info.id), mShareListener);
                }
            }
        });
    }

    void clickDownload(View view) {
        // The download flow goes through the permission helper, which uses checkThenDownload as
        // its target.
        SeriesActivityPermissionsDispatcher.checkThenDownloadWithPermissionCheck(this);
    }

    void checkThenDownload() {
        // VIP users get the download picker. Others get a dialog whose positive button posts an
        // event asking to open the VIP center.
        if (IyuUserManager.getInstance().isVip()) {
            mPickerDialog.show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.imovies_vip_download_hint)
                    .setNegativeButton(R.string.confirm, null)
                    .setPositiveButton(R.string.imovies_to_buy_vip, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new IMovieGoVipCenterEvent());
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Plays a local file path. It is reached through the permission helper when a finished
     * download exists.
     */
    void playFile(String filePath) {
        mPlayer.startToPlay(filePath);
    }

    void denied() {
        showToast(getString(R.string.imovies_please_authorize));
    }

    void clickBack(View view) {
        // In landscape, back returns to portrait instead of closing the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    void clickChangeLanguage(View view) {
    }

    void clickSeriesCount(View view) {
        // Opens the episode popup just below the video container.
        mChooseWindow.showAsDropDown(mVideoContainer);
    }

    void clickVideoContainer(View view) {
        // If either toolbar is hidden, both are shown and scheduled to hide after 5 s. Otherwise
        // both are hidden at once.
        if (mTopToolbar.getVisibility() == View.GONE || mBottomToolbar.getVisibility() == View.GONE) {
            mTopToolbar.setVisibility(View.VISIBLE);
            mBottomToolbar.setVisibility(View.VISIBLE);
            mHider.sendEmptyMessageDelayed(0, 5000);
        } else {
            mTopToolbar.setVisibility(View.GONE);
            mBottomToolbar.setVisibility(View.GONE);
        }
    }

    void clickCollect(View view) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            String uid = String.valueOf(IyuUserManager.getInstance().getUserId());
            if (mCurrentEpisodePosition >= 0 && mEpisodes.size() > 0) {
                // Unfavoriting keeps the stored row and sets its flag to "0". setCollectState
                // counts only rows flagged "1" as favorites.
                if (mIsCurrentCollected) {
                    String voaId = mEpisodes.get(mCurrentEpisodePosition).id;
                    BasicFavorPart part = mFavorDBManager.queryBasicHDsFavorPart(voaId, uid, mEpisodes.get(mCurrentEpisodePosition).type);
                    part.setFlag("0");
                    part.setSynflg("0");
                    mFavorDBManager.updateBasicHDsFavorPart(part);
                    mIsCurrentCollected = false;
                    mCollectIv.setImageResource(R.drawable.imovies_collect);
                    showToast("已取消收藏！");
                } else {
                    // Builds a favorite row for the current episode and saves it. The collected
                    // flag and icon then switch to the favorite state.
                    BasicFavorPart part = Util.transfer(mEpisodes.get(mCurrentEpisodePosition), uid, "0", "imovie", "1");
                    mFavorDBManager.saveBasicHDsFavorPart(part);
                    mIsCurrentCollected = true;
                    mCollectIv.setImageResource(R.drawable.imovies_collect_select);
                    showToast("已加入收藏！");
                }
            }
        } else {
            showToast(getString(R.string.imovies_please_sign_in));
        }
    }

    void clickPlayOrPause(View view) {
        mPlayer.toggle();
    }

    void inputComment(View view) {
        // Logs the selection and list size before the guard, so a tap that opens nothing still
        // leaves a trace.
        Timber.i("current position: %s, episodes size: %s", mCurrentEpisodePosition, mEpisodes.size());
        if (mCurrentEpisodePosition >= 0 && mEpisodes.size() > 0) {
            String voaId = mEpisodes.get(mCurrentEpisodePosition).id;
            new CommentInputWindow(SeriesActivity.this)
                    .setEpisodeId(voaId)
                    .setCommentSender(mCommentSender)
                    .showAtLocation(mContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    void clickFullScreen(View view) {
        // Requests the other orientation and swaps the switch icon. onConfigurationChanged then
        // resizes the video.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSwitchIv.setImageResource(R.drawable.imovies_ic_scale_up_screen);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mSwitchIv.setImageResource(R.drawable.imovies_ic_scale_down_screen);
        }
    }

    void clickCommentCount(View view) {
        // Scrolls the content so it reaches the avatar's on-screen Y coordinate, which sits near
        // the comment input.
        final int[] avatar = new int[2];
        imv_usericon.getLocationOnScreen(avatar);
        imv_scroll_view.scrollTo(0, avatar[1]);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The container always spans the screen width. In portrait its height is 16:9 of that width;
     * in landscape it takes the full height and the window goes fullscreen. The texture is then
     * fitted inside while keeping the video's aspect ratio.
     */
    private void setVideoParams(int vwidth, int vheight, boolean landscape) {
        ViewGroup.LayoutParams videoContainerParams = mVideoContainer.getLayoutParams();
        ViewGroup.LayoutParams textureContainerParams = mTextureView.getLayoutParams();
        float videoWidth = getResources().getDisplayMetrics().widthPixels;
        float videoHeight = getResources().getDisplayMetrics().widthPixels * 9.f / 16;
        // Fullscreen is always cleared first, so going back to portrait also leaves fullscreen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (landscape) {
            videoHeight = getResources().getDisplayMetrics().heightPixels;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        videoContainerParams.width = (int) videoWidth;
        videoContainerParams.height = (int) videoHeight;
        // calculate aspect ratio
        float ratio;
        // vwidth and vheight are divided as floats so the ratio keeps its fraction. An unknown
        // (zero) size sets the ratio to 0, and the texture then fills the container.
        try {
            ratio = vheight > 0 ? (float) vwidth / vheight : 0.f;
        } catch (Exception e) {
            // integer division by a zero height
            ratio = 0.f;
        }
        // With no known video ratio the container's own ratio is used, so the texture fills the
        // container.
        float windowRatio = videoWidth / videoHeight;
        if (ratio <= 0) {
            ratio = windowRatio;
        }
        // A container wider than the video fits the height and pillarboxes. For example, a 1080 px
        // width gives a height of 607.5, stored as 607, and a 640×480 video (ratio 1.333) gets 607
        // × 809. A narrower container fits the width instead.
        if (windowRatio > ratio) {
            textureContainerParams.height = (int) videoHeight;
            textureContainerParams.width = (int) (videoHeight * ratio);
        } else {
            textureContainerParams.width = (int) videoWidth;
            textureContainerParams.height = (int) (videoWidth / ratio);
        }

        mVideoContainer.setLayoutParams(videoContainerParams);
        mTextureView.setLayoutParams(textureContainerParams);
    }

    private String formatTime(int timeInSec) {
        // Splits seconds into minutes and seconds without an hour field. For example, 125 gives
        // "02:05" and 3725 gives "62:05".
        int s = timeInSec % 60;
        int m = timeInSec / 60;
        // A fixed locale keeps the digits the same whatever the device locale is.
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        // Every error is final for the screen: dismissing the dialog, by its button or otherwise,
        // finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void setWaitingDialog(boolean show) {
        if (show) {
            mWaitingDialog.show();
        } else {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void onSendCommentSucceed() {
        // Shows the new comment by running the refresh listener, which reloads the latest page.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onEpisodesLoaded(List<EpisodeInfo> episodes) {
        // Replaces the list the adapters read through the delegate. The count label updates before
        // the first episode is chosen.
        mEpisodes = episodes;
        mEpisodeCountTv.setText(getString(R.string.imovies_episode_count, episodes.size()));
        String voaId = getIntent().getStringExtra(VOA_ID_KEY);
        // Without a voa id in the Intent, the first episode plays. An id that matches no episode
        // also falls back to index 0 through searchPosition.
        if (TextUtils.isEmpty(voaId)) {
            playEpisode(0);
        } else {
            playEpisode(searchPosition(episodes, voaId));
        }
    }

    /**
     * Linear search for the first episode whose id equals voaId. It returns 0 when none matches.
     */
    private int searchPosition(List<EpisodeInfo> episodes, String voaId) {
        for (int index = 0; index < episodes.size(); ++index) {
            if (voaId.equals(episodes.get(index).id)) {
                return index;
            }
        }
        return 0;
    }

    @Override
    public void resetDetails() {
        // Clears the old episode's sentences, so they are not shown while the new details load.
        mDetails.clear();
        mDetailTv.setText("");
    }

    @Override
    public void onDetailsLoaded(List<DetailInfo> details) {
        // mShowEN starts false, so only the Chinese sentences are shown.
        mDetails = details;
        // show only Chinese by default
        mDetailTv.setText(buildDetailInfo(details, mShowEN));
    }

    @Override
    public void resetComments() {
        // Back to page 0 with a zero count, so load-more asks for page 1 until the latest page
        // arrives.
        mCurrentCommentPage = 0;
        mCommentCountTv.setText(getString(R.string.imovies_comment_count, 0));
        mCommentAdapter.clear();
    }

    @Override
    public void onLatestCommentsLoaded(List<Comment> latestComments, int commentCount) {
        mCommentCountTv.setText(getString(R.string.imovies_comment_count, commentCount));
        mCommentAdapter.setData(latestComments);
        // The latest page counts as page 1, so the next load-more asks for page 2.
        mCurrentCommentPage = 1;
    }

    @Override
    public void onMoreCommentsLoaded(List<Comment> moreComments, int page) {
        // Appends to the existing list and records the page actually loaded.
        mCommentAdapter.addData(moreComments);
        mCurrentCommentPage = page;
    }

    @Override
    public void finishRefreshLayout(boolean refresh) {
        // true ends the header refresh and false ends the footer load-more. The presenter picks
        // the one that matches the request.
        if (refresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onAddCreditFinish(int addCredit, int total) {
        // The server total replaces the user's stored credit instead of being added to it.
        showToast(getString(R.string.imovies_credit_change_info, addCredit, total));
        IyuUserManager.getInstance().updateUserCredit(total);
    }

    @Override
    public void onStudyRecordUploaded(int credit) {
        // Only a positive credit is shown and added to the user's stored credit. Zero or a
        // negative value does nothing.
        if (credit > 0) {
            showToast(getString(R.string.imovies_add_credit_info, credit));
            IyuUserManager.getInstance().addUserCredit(credit);
        }
    }

    /**
     * The caller must pass a valid index; it is not checked here.
     */
    private void playEpisode(int position) {
        // The index is set before the adapters are notified, because they read the selection
        // through getSelectedPosition.
        mCurrentEpisodePosition = position;

        mEpisodeAdapter.notifyDataSetChanged();
        mPopupEpisodeAdapter.notifyDataSetChanged();

        EpisodeInfo info = mEpisodes.get(position);
        mTitleTv.setText(info.titleCn);

        mTopTitleTv.setText(info.titleCn);

        mReadCountTv.setText(getString(R.string.imovies_view_count, info.readCount));

        setCollectState(info);

        String uid = String.valueOf(IyuUserManager.getInstance().getUserId());
        // Comments and details for the new episode are requested before playback starts, so they
        // load while the video connects.
        mPresenter.initComment(uid, info.id, PAGE_SIZE);

        mPresenter.getDetails(info, uid);

        checkDownloadThenPlay(info);
    }

    private void setCollectState(EpisodeInfo episode) {
        String uid = String.valueOf(IyuUserManager.getInstance().getUserId());
        BasicFavorPart part = mFavorDBManager.queryBasicHDsFavorPart(episode.id, uid, episode.type);
        // A missing row or any flag other than "1" counts as not collected.
        mIsCurrentCollected = part != null && part.getFlag().equals("1");
        mCollectIv.setImageResource(mIsCurrentCollected ? R.drawable.imovies_collect_select : R.drawable.imovies_collect);
    }

    private void checkDownloadThenPlay(EpisodeInfo episode) {
        // State 5 and a file that still exists with ".mp4" in its name play locally. Anything
        // else, including a missing file, falls through to network playback.
        DLTaskInfo task = mDLManager.getDLTaskInfo(episode.getDownloadTag());
        // state 5: download finished
        if (task != null && task.state == 5) {
            File f = task.getDownloadFile();
            if (f.exists() && f.getName().contains(".mp4")) {
                SeriesActivityPermissionsDispatcher.playFileWithPermissionCheck(SeriesActivity.this, f.getAbsolutePath());
                return;
            }
        }
        checkNetworkThenPlay(episode);
    }

    private void checkNetworkThenPlay(final EpisodeInfo episode) {
        // check if internet is available
        if (Util.isConnectInternet(this)) {
            // On Wi-Fi the stream starts at once. On mobile data it waits for the user to confirm,
            // and cancelling leaves nothing playing.
            if (Util.isConnectWIFI(this)) {
                mPlayer.startToPlay(Util.buildServerURL(episode.seriesId, episode.id));
            } else {
                // show mobile network warning
                new AlertDialog.Builder(this)
                        .setMessage(R.string.imovies_mobile_data_hint)
                        .setPositiveButton(R.string.imovies_keep_on, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mPlayer.startToPlay(Util.buildServerURL(episode.seriesId, episode.id));
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        } else {
            // With no connection, the error dialog closes the activity when dismissed.
            showError(getString(R.string.imovies_no_network));
        }
    }

    private void startLoading() {
        // Shown while buffering. finishLoading hides it on prepared and in onDestroy.
        mLoadingIv.setVisibility(View.VISIBLE);
        mLoadingIv.startAnimation(mLoadingAnimation);
    }

    private void finishLoading() {
        mLoadingIv.clearAnimation();
        mLoadingIv.setVisibility(View.GONE);
    }

    /**
     * Builds one line per sentence as "paraId:<TAB>sentenceCn". English mode puts the English
     * sentence after the tab and the Chinese one on an indented next line.
     */
    private String buildDetailInfo(List<DetailInfo> details, boolean engMode) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < details.size(); ++i) {
            DetailInfo info = details.get(i);
            if (engMode) {
                sb.append(info.paraId).append(":\t").append(info.sentence).append("\n\t\t\t").append(info.sentenceCn);
            } else {
                sb.append(info.paraId).append(":\t").append(info.sentenceCn);
            }
            // Newlines go only between entries, so the text has no trailing blank line, and an
            // empty list gives "".
            if (i != details.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
