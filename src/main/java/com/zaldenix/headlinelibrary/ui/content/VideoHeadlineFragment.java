/*
 * Plays one headline's video in a fragment, with subtitles, a selectable text list, a word lookup
 * card, a banner ad and an optional pre-roll video ad. Playback starts when the main surface is
 * first created: checkThenStartHeadline picks a local or remote URL, asks the presenter for
 * subtitle details, and either plays at once or hands the URL to VideoAdStateWatcher, which plays
 * it once the ad ends or fails. State reports from the main player drive the progress loop, the
 * auto-hiding controls and the study record, which is uploaded on pause, completion or view
 * teardown. Presenter callbacks come back through the AVMvpView methods, and landscape-only swipe
 * gestures adjust seek position, volume and brightness.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.HeadlineVideoAdEvent;
import com.zaldenix.headlinelibrary.ui.content.event.PlayHeadlineEvent;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;
import com.zaldenix.widget.popmenu.ActionItem;
import com.zaldenix.widget.popmenu.PopMenu;
import com.zaldenix.widget.resize.ResizeSurfaceView;
import com.zaldenix.widget.wd.WaitDialog;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoNative;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;

/**
 * A video fragment to play the corresponding headline passed by args.
 */
@RuntimePermissions
public class VideoHeadlineFragment extends VideoContentAbsFragment implements AVMvpView {

    /**
     * View references bound in onCreateView; they stay null until then, so nothing that touches
     * them may run before the view exists.
     */
    FrameLayout mSurfaceContainer;
    ResizeSurfaceView mSurfaceView;
    ResizeSurfaceView mAdSurfaceView;
    ConstraintLayout mLandscapeTitleContainer;
    TextView mADHintTv;
    FocusedTextView mLandscapeTitleTv;
    ConstraintLayout mVideoControlContainer;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;
    ImageView mScreenIv;
    SeekBar mSeekBar;
    SingleLineSubtitleView mLandscapeSubtitle;//一行模式字幕
    ImageView mSubtitleSwitchIv;
    ImageView mToggleIv;
    ConstraintLayout mVolumeContainer;
    ImageView mVolumeIv;
    TextView mVolumeTv;
    ConstraintLayout mBrightnessContainer;
    ImageView mBrightnessIv;
    TextView mBrightnessTv;
    ConstraintLayout mProgressContainer;
    ImageView mProgressIv;
    TextView mProgressTv;
    LinearLayout mBottomContainer;
    SingleLineSubtitleTextPage mPortraitSubtitle;
    RecyclerView mRecyclerView;
    WordCard mWordCard;

    /**
     * Subtitle mode popup; its isShow flag also decides whether the one-line landscape subtitle is
     * visible after rotation or after the ad ends.
     */
    private ChangeSubtitleWindow mChangeWindow;

    /**
     * Runs the delayed hideControlPart posts. It is cleared when the main player reports state 5
     * and in onDestroy, so a pending hide cannot fire after those points.
     */
    private Handler mHider;

    /**
     * Three separate players: mPlayer for the headline video, mAdPlayer for the pre-roll ad on its
     * own surface, and mCardPlayer lent to the word card through its delegate. All three are
     * released in onDestroy.
     */
    private EXOPlayer mPlayer;
    private Player mAdPlayer;
    private Player mCardPlayer;
    private AudioManager mAudioManager;
    private GestureTouchListener mGestureTouchListener;
    private DLManager mDLManager;
    private WaitDialog mWaitDialog;
    private PrivacyInfoHelper mPrivacyHelper;

    private BannerAdManager mBannerAdManager;
    private VideoAdStateWatcher mVideoAdStateWatcher;//视频广告

    private TextContentAdapter mAdapter;

    private AVPresenter<AVMvpView> mPresenter;
    /**
     * Overwritten in onCreate by Util.getDeviceId; this is the value sent with each study record
     * upload.
     */
    private String mDeviceId = Build.SERIAL;
    private Headline mHeadline;
    /**
     * Listening record for the current play session. It is created each time the main player
     * reports state 4 and consumed by checkAndSaveRecord, which sets it back to null, so each
     * session is uploaded at most once.
     */
    private StudyRecord record;
    /**
     * Reading record created in onViewCreated. It is cleared after a finish that passes the speed
     * check, so the read reward can be claimed only once per fragment.
     */
    private StudyRecord readRecord;

    /**
     * Factory that only attaches the arguments; the Bundle must come from buildArguments, because
     * onViewCreated throws when no arguments are set.
     */
    public static VideoHeadlineFragment newInstance(Bundle arguments) {
        VideoHeadlineFragment fragment = new VideoHeadlineFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only the clicked element is kept; ArrayList.get throws IndexOutOfBoundsException when
     * clickedPosition is out of range.
     */
    public static Bundle buildArguments(ArrayList<Headline> headlines, int clickedPosition) {
        return buildArguments(headlines.get(clickedPosition));
    }

    /**
     * The "headline" key must match the getParcelable call in onViewCreated.
     */
    public static Bundle buildArguments(Headline headline) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("headline", headline);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds everything that does not need the view: players, dialogs, presenter and managers.
        // The presenter is attached to this view later, in onViewCreated, so presenter callbacks
        // cannot arrive before the views are bound.
        super.onCreate(savedInstanceState);
        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.headline_loading));
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mDLManager = DLManager.getInstance();
        mPrivacyHelper = PrivacyInfoHelper.getInstance();
        mChangeWindow = new ChangeSubtitleWindow(getContext());
        mPlayer = new EXOPlayer(getContext());
        mAdPlayer = new Player();
        mCardPlayer = new Player();
        mHider = new Handler();
        mPresenter = new AVPresenter<>();
        // The banner manager reaches back into the fragment through this delegate: it gets the
        // context and bottom container for layout, asks the presenter for ad info, and reports
        // clicks so signed-in users get an ad-click reward.
        mBannerAdManager = new BannerAdManager(new BannerAdManager.ActionDelegate() {
            @Override
            public Context getContext() {
                return VideoHeadlineFragment.this.getContext();
            }

            @Override
            public LinearLayout getContainer() {
                return mBottomContainer;
            }

            @Override
            public void getBannerAdInfo() {
                mPresenter.getBannerAdInfo(IyuUserManager.getInstance().getUserId());
            }

            @Override
            public void onYoudaoBannerClicked() {
                // Ad-click rewards go only to signed-in users; otherwise the click is just logged.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.adClickReward(IyuUserManager.getInstance().getUserId(), 0, 1);
                } else {
                    Timber.i("banner youdao native ad clicked, but not sign in.");
                }
            }
        });
        mVideoAdStateWatcher = new VideoAdStateWatcher();
        // Replaces the Build.SERIAL default with the helper's ID before any record can be
        // uploaded.
        mDeviceId = Util.getDeviceId(getContext());
        Timber.i("load device id: %s", mDeviceId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // Inflates the layout and binds every view field. Click handlers are wired here as method
        // references, but the touch, seek and surface listeners are set in onViewCreated.
        View contentView = inflater.inflate(R.layout.headline_fragment_video_headline, container
                , false);

        mSurfaceContainer = (FrameLayout) contentView.findViewById(R.id.surface_container);
        mSurfaceView = (ResizeSurfaceView) contentView.findViewById(R.id.surface_view);
        mAdSurfaceView = (ResizeSurfaceView) contentView.findViewById(R.id.surface_view_ad);
        mADHintTv = (TextView) contentView.findViewById(R.id.text_ad_hint);
        mLandscapeTitleContainer = (ConstraintLayout) contentView.findViewById(R.id.landscape_title_container);
        mLandscapeTitleTv = (FocusedTextView) contentView.findViewById(R.id.text_title);
        mVideoControlContainer = (ConstraintLayout) contentView.findViewById(R.id.video_control_container);
        mSubtitleSwitchIv = (ImageView) contentView.findViewById(R.id.image_switch_subtitle);
        mCurrentTimeTv = (TextView) contentView.findViewById(R.id.text_current_time);
        mTotalTimeTv = (TextView) contentView.findViewById(R.id.text_total_time);
        mScreenIv = (ImageView) contentView.findViewById(R.id.image_screen);
        mSeekBar = (SeekBar) contentView.findViewById(R.id.seekbar);
        mLandscapeSubtitle = (SingleLineSubtitleView) contentView.//一行模式字幕
                findViewById(R.id.subtitle_landscape);
        mToggleIv = (ImageView) contentView.findViewById(R.id.image_toggle);
        mVolumeContainer = (ConstraintLayout) contentView.findViewById(R.id.gesture_volume_container);
        mVolumeTv = (TextView) contentView.findViewById(R.id.text_gesture_volume);
        mVolumeIv = (ImageView) contentView.findViewById(R.id.image_gesture_volume);
        mBrightnessContainer = (ConstraintLayout) contentView.findViewById(R.id.gesture_bright_container);
        mBrightnessTv = (TextView) contentView.findViewById(R.id.text_gesture_bright);
        mBrightnessIv = (ImageView) contentView.findViewById(R.id.image_gesture_bright);
        mProgressContainer = (ConstraintLayout) contentView.findViewById(R.id.gesture_progress_container);
        mProgressTv = (TextView) contentView.findViewById(R.id.text_gesture_progress);
        mProgressIv = (ImageView) contentView.findViewById(R.id.image_gesture_progress);
        mBottomContainer = (LinearLayout) contentView.findViewById(R.id.bottom_container);
        mPortraitSubtitle = (SingleLineSubtitleTextPage) contentView.findViewById(R.id.subtitle_portrait);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);
        mWordCard = (WordCard) contentView.findViewById(R.id.word);

        contentView.findViewById(R.id.image_back).setOnClickListener(this::clickBack);
        mSubtitleSwitchIv.setOnClickListener(this::clickSwitch);
        mToggleIv.setOnClickListener(this::clickToggle);
        mScreenIv.setOnClickListener(this::clickScreen);
        return contentView;
    }

    @Override // 初始化
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Wires listeners and adapters, reads the headline argument and registers the surface
        // callback. Playback itself does not start here; it waits until the main surface is
        // created.
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        // Main player events are split into two paths: buffering percent feeds the seek bar's
        // secondary progress, and state changes go to mStateChangeListener.
        mPlayer.setInstantPlay(true);
        mPlayer.setBufferListener(this::onBufferingUpdate);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
        // 广告状态
        mAdPlayer.setOnStateChangeListener(mVideoAdStateWatcher);
        // 单词卡片
        mWordCard.setActionDelegate(new WordCard.ActionDelegate() {
            // The word card plays pronunciations on its own player, so they do not disturb the
            // video or ad player.
            @Override
            public Player getPlayer() {
                return mCardPlayer;
            }

            @Override
            public void collectWord(String word) {
                // Collecting a word requires sign-in; without it the user sees a toast and a
                // RequestLoginEvent asks the host to show login.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    // 收藏单词
                    mPresenter.addWordToCollection(word, IyuUserManager.getInstance().getUserId());
                } else {
                    showToast(getString(R.string.headline_please_sign_in));
                    EventBus.getDefault().post(new RequestLoginEvent());
                }
            }
        });
        // The seek bar range is the duration in milliseconds, set on state 3. Only user drags
        // seek; the setProgress calls from mProgressMover arrive with fromUser false, so they
        // never feed back into seekTo.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //NOP
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //NOP
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mGestureTouchListener = new GestureTouchListener(getContext());
        mSurfaceContainer.setOnTouchListener(mGestureTouchListener);
        // Missing arguments are a programming error and fail fast here, before mHeadline is used
        // below.
        Bundle bundle = getArguments();
        if (null == bundle) {
            throw new IllegalArgumentException();
        }
        // mHeadline is treated as non-null from here on; nearly every method in the fragment
        // dereferences it.
        mHeadline = bundle.getParcelable("headline");
        readRecord = Util.initialize(mHeadline.id);
        // This adapter shows the text paragraphs with no player or progress handler of its own.
        // The delegate returns null for those and ignores the callbacks, so the video subtitles
        // are synced only by mProgressMover.
        mAdapter = new TextContentAdapter(false, new TextContentAdapter.ActionDelegate() {
            @Override
            public Player getPlayer() {
                return null;
            }

            @Override
            public Handler getProgressMover() {
                return null;
            }

            @Override
            public void setupProgressCallback(Handler.Callback callback) {
                //NOP
            }

            @Override
            public Headline getHeadline() {
                return mHeadline;
            }

            @Override
            public void showVIPHint() {
                //NOP
            }

            // Called when the reader reaches the end of the text. The record is completed with the
            // total paragraph count, then checked with Util.calculateSpeed: a speed above 5 shows
            // a retry toast and keeps readRecord, so a later finish can be tried again.
            @Override
            public void onFinish(int position) {//已读
                int total = mAdapter.getDataSize();
                if (readRecord != null) {
                    readRecord = Util.accomplishType(readRecord
                            , mHeadline.type 
                            , "1"
                            , 3
                            , position
                            , IyuUserManager.getInstance().getUserId()
                            , total
                            , total);
                    // Example: a speed of 6 only shows the "too fast" toast and keeps the record;
                    // a speed of 5 passes and goes to the upload or the done toast.
                    int speed = Util.calculateSpeed(readRecord);
                    if (speed > 5) {
                        String msg = "您的阅读速度为:" + speed + ",过快，请重新阅读！";
                        showToast(msg);
                    } else {
                        String msg = "您已完成阅读~";
                        // Signed-in users get no toast here; the reward message comes back from
                        // the presenter through onStudyRecordUploaded.
                        if (IyuUserManager.getInstance().checkUserLogin()) {
                            // 阅读 -> 奖励
                            mPresenter.uploadReadStudyRecord(readRecord, mDeviceId, mHeadline.type);
                        } else {
                            showToast(msg);
                        }
                        // Cleared whether or not the user is signed in, so any further finish only
                        // logs.
                        readRecord = null;
                    }
                } else {
                    Timber.i("readRecord is missing or already submitted");
                }
            }

            // matches() needs the whole selection to be letters, apostrophes or hyphens plus
            // exactly one final character of any kind. Example: "hello." passes and becomes
            // "hello"; "hello," passes but keeps its comma, since only a trailing period is
            // stripped; "two words" and "" fail and show the hint. The card is hidden first, and
            // onSearch shows its searching state until onWordFound delivers the result.
            @Override
            public void onDetailTextSelect(String e) {
                mWordCard.setVisibility(View.GONE);
                if (e.matches("^[a-zA-Z'-]*.")) {
                    String word = e.endsWith(".") ? e.substring(0, e.length() - 1): e;
                    mPresenter.getWord(word); // 获得单词 -> onWordFound
                    mWordCard.onSearch();
                } else {
                    showToast(getString(R.string.headline_wrong_word_hint));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Only the "japanvideos" type switches the subtitle popup and the switch icon to the
        // Chinese and Japanese pair; every other type uses English and Chinese.
        boolean jps = "japanvideos".equals(mHeadline.type); //日语
        mChangeWindow.setForeignType(jps)
                .setStuff(true, mPortraitSubtitle.getShowCHN())
                .setActionListener(mActionListener);
        mSubtitleSwitchIv.setImageResource(jps ? R.drawable.headline_ic_switch_ch_jp
                : R.drawable.headline_ic_switch_en_ch);
        // Announced on the global EventBus before any playback starts.
        EventBus.getDefault().post(new HeadlinePlayEvent());
        // One callback object serves both surfaces, and each holder is told apart by identity. The
        // flags live in the anonymous instance, so they last as long as the fragment's view.
        SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
            private boolean firstReady = false;
            private boolean surfaceReady = false;
            private boolean adSurfaceReady = false;

            @Override
            public void surfaceCreated(SurfaceHolder holder) { // surface 创建
                if (holder == mSurfaceView.getHolder()) {
                    Timber.i("surface view created");
                    surfaceReady = true;
                    if (!firstReady) {
                        firstReady = true;
                        // The first creation of the main surface starts the whole headline: URL
                        // choice, subtitle load, ad or play. Banner start is passed as the
                        // runnable, so it runs right after that decision.
                        checkThenStartHeadline(mHeadline, mBannerAdManager::start);
                    } else {
                        // Later creations, such as returning to a hidden view, only reattach the
                        // surface. Playback restarts only if the player was paused and the
                        // fragment is resumed; a player in any other state is left as it is.
                        if (mPlayer.isPausing()) {
                            mPlayer.setSurface(mSurfaceView.getHolder().getSurface());
                            if (isResumed()) {
                                mPlayer.restart();
                            }
                        }
                    }
                } else if (holder == mAdSurfaceView.getHolder()) {
                    Timber.i("ad surface view created");
                    adSurfaceReady = true;
                    // The ad surface is attached every time it is created, before the restart
                    // check, so an ad that was paused resumes on the new surface.
                    mAdPlayer.setSurface(mAdSurfaceView.getHolder().getSurface());
                    if (mAdPlayer.isPausing()) {
                        if (isResumed()) {
                            mAdPlayer.restart();
                        }
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { // surface 刷新
                //NOP
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) { // surface 回收 暂停播放
                // Before the surface goes away the main player is paused and detached from it, so
                // it never draws to a released surface; surfaceCreated attaches it again. For the
                // ad surface the code only pauses the ad player.
                if (holder == mSurfaceView.getHolder()) {
                    Timber.i("surface view destroyed");
                    surfaceReady = false;
                    if (mPlayer.isInPlayingBackState()) {
                        mPlayer.pause();
                    }
                    mPlayer.setSurface(null);
                } else if (holder == mAdSurfaceView.getHolder()) {
                    Timber.i("ad surface view destroyed");
                    adSurfaceReady = false;
                    if (mAdPlayer.isInPlayingBackState()) {
                        mAdPlayer.pause();
                    }
                }
            }
        };
        mSurfaceView.getHolder().addCallback(surfaceCallback);
        mAdSurfaceView.getHolder().addCallback(surfaceCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume");
    }

    /**
     * Keeps the player alive across pause. A playing player is paused, so the surface callback or
     * the user can resume it; one that is paused, completed or interrupted is left alone; any
     * other state is reset.
     */
    @Override
    public void onPause() {
        super.onPause();
        Timber.i("onPause");
        if (null == mPlayer) {
            return;
        }
        if (mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        } else if (mPlayer.isPausing() || mPlayer.isCompleted() || mPlayer.isInterrupted()) {
            Timber.i("onPause mPlayer is not playing.");
        } else {
            mPlayer.reset();
        }
    }
    // 视频播放确认
    private void checkThenStartHeadline(Headline headline, Runnable runnable) {
        // Resolves the play source, then starts everything that depends on the headline. A
        // download whose task state is 5 and whose file still exists plays from disk; otherwise
        // the remote URL is built. An empty URL shows an error dialog that finishes the activity
        // on dismiss, and nothing else starts.
        String play;
        DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(headline.getDownloadTag());
        // 5: 下载已完成
        if (null != taskInfo && 5 == taskInfo.state) {
            File file = taskInfo.getDownloadFile();
            if (file.exists()) {
                play = file.getAbsolutePath();
            } else {
                play = buildRemoteUrl(headline);
            }
        } else {
            play = buildRemoteUrl(headline);
        }
        Timber.i("play url: %s", play);
        if (TextUtils.isEmpty(play)) {
            showError("数据有误，请重新加载或者下载该视频。");
            return;
        }
        // Both subtitle views are reset before the new details are requested, so lines from an
        // earlier headline never show while onDetailsLoaded is pending.
        mLandscapeTitleTv.setText(headline.title);
        mPortraitSubtitle.reset();
        mLandscapeSubtitle.reset();
        // 加載字幕 -> onDetailsLoaded
        mPresenter.getHeadlineDetail(headline.type, headline.id);
        Timber.i("ContentBus will send PlayHeadlineEvent now, headline: %s", headline);
        // Sent on the content bus, separate from the global EventBus, so other content views learn
        // which headline is playing.
        ContentBus.BUS.post(new PlayHeadlineEvent(headline));
        // 视频播放前 广告？  -> onNativeLoad 播放广告 或者直接播放当前视频
        if (!IHeadlineManager.enableAd || IyuUserManager.getInstance().isVip() ||
                AdBlocker.getInstance().shouldBlockAd() || !mPrivacyHelper.getApproved()) {
            // vip or has banned ad
            checkIfExternalThenPlay(play);
        } else {
            // Reached only when ads are enabled, the user is not VIP, the ad blocker allows ads
            // and privacy has been approved. The URL is parked in the watcher and played through
            // recoverPlay once the ad ends or fails.
            mVideoAdStateWatcher.getVideoAd(play);// 广告的监听和广告视频的播放
        }
        // Runs on both paths, right after playback or the ad request has started.
        if (null != runnable) {
            runnable.run();
        }
    }// 视频播放确认结束
    // 获得远程视频的地址
    private String buildRemoteUrl(Headline headline) {
        String play;
        String prefix = IyuUserManager.getInstance().isVip() ? "http://staticvip." :
                "http://static0.";
        if (!TextUtils.isEmpty(headline.video)) {
            play = prefix + CommonVars.domain + headline.video;
        } else if ("headline".equals(headline.type)) {
            play = (prefix + CommonVars.domain + "/news/essay/" + headline.sound)
                    .toLowerCase();
            play = play.replace(".mp3", ".mp4");
        } else if ("bbcwordvideo".equals(headline.type)) {
            play = prefix + CommonVars.domain + "/video/minutes/" + headline.id + ".mp4";
        } else {
            play = prefix + CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
        }
        return play;
    }
    // 远程视频或应用目录内的文件直接播放 外部存储的文件先获得权限再播放
    private void checkIfExternalThenPlay(String play) {
        // "http" also matches "https" URLs. Paths inside the app's own files directory need no
        // runtime permission; any other local path goes through the permission dispatcher.
        if (play.startsWith("http") || play.contains(PathUtil.getFilesDir(getContext()))) {
            mPlayer.startToPlay(play);
        } else {
            // The dispatcher requests both storage permissions and calls playLocal once they are
            // granted, or onExternalDenied when they are refused.
            VideoHeadlineFragmentPermissionsDispatcher.playLocalWithPermissionCheck(this, play);
        }
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE})
    void onExternalDenied() {
        showToast("请授予权限后进行播放!");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE})
    void playLocal(String path) {
        mPlayer.startToPlay(path);
    }

    @Override
    public void onDestroyView() {
        // Saves an unfinished session with flag "0" when the view goes away. It is a no-op if the
        // player's state 5 or 7 handling already consumed the record.
        super.onDestroyView();
        checkAndSaveRecord(mHeadline, "0");
    }

    @Override
    public void onDestroy() {
        // Order matters: both handlers are cleared before the players are released, so no queued
        // progress tick or hide calls into a released player. The watcher's countdown stops before
        // the ad player is released, and the presenter is detached last.
        super.onDestroy();
        mHider.removeCallbacksAndMessages(null);
        mProgressMover.removeCallbacksAndMessages(null);
        mCardPlayer.stopAndRelease();
        mPlayer.stopAndRelease();
        mVideoAdStateWatcher.destroy();
        mAdPlayer.stopAndRelease();
        mBannerAdManager.destroy();
        mPresenter.detachView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoHeadlineFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode
                , grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏 全屏
            mScreenIv.setSelected(true);
            setLandscapeSurfaceContainer();
            setControlPart(true);
            int visibility = mVideoControlContainer.getVisibility();
            if (mLandscapeTitleContainer.getVisibility() != visibility) {
                mLandscapeTitleContainer.setVisibility(visibility);
            }
            if (mSubtitleSwitchIv.getVisibility() != visibility) {
                mSubtitleSwitchIv.setVisibility(visibility);
            }
            mSubtitleSwitchIv.setVisibility(View.GONE);
            mLandscapeSubtitle.setVisibility(mChangeWindow.isShow() ? View.VISIBLE : View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏 充满
            mScreenIv.setSelected(false);
            setPortraitSurfaceContainer();
            setControlPart(false);
            if (mLandscapeTitleContainer.getVisibility() != View.GONE) {
                mLandscapeTitleContainer.setVisibility(View.GONE);
            }
            if (mSubtitleSwitchIv.getVisibility() != View.GONE) {
                mSubtitleSwitchIv.setVisibility(View.GONE);
            }
            if (mLandscapeSubtitle.getVisibility() != View.GONE) {
                mLandscapeSubtitle.setVisibility(View.GONE);
            }
        }
    }

    private void setControlPart(boolean isLandscape) {
        // The "H, w:h" ratio makes ConstraintLayout derive height from width. Example: a 1920 px
        // wide landscape bar is 120 px tall (16:1), and a 1080 px wide portrait bar is 108 px tall
        // (10:1). The title bar gets the same ratio so both strips match.
        String ratio = isLandscape ? "H, 16:1" : "H, 10:1";
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                mVideoControlContainer.getLayoutParams();
        params.dimensionRatio = ratio;
        mVideoControlContainer.setLayoutParams(params);
        params = (ConstraintLayout.LayoutParams) mLandscapeTitleContainer.getLayoutParams();
        params.dimensionRatio = ratio;
        mLandscapeTitleContainer.setLayoutParams(params);
    }

    /**
     * Width -1 is MATCH_PARENT and height 0 is MATCH_CONSTRAINT, so the 16:9 ratio sets the
     * height. Example: a 1080 px width gives about 608 px. topToTop 0 is the parent ID, pinning
     * the surface to the top.
     */
    private void setPortraitSurfaceContainer() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                mSurfaceContainer.getLayoutParams();
        params.width = -1;
        params.height = 0;
        params.dimensionRatio = "H, 16:9";
        params.topToTop = 0;
        mSurfaceContainer.setLayoutParams(params);
    }

    /**
     * Both dimensions are MATCH_PARENT, so the surface fills the screen; the ratio applies only
     * while the height is 0.
     */
    private void setLandscapeSurfaceContainer() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                mSurfaceContainer.getLayoutParams();
        params.width = -1;
        params.height = -1;
        mSurfaceContainer.setLayoutParams(params);
    }

    /**
     * Looks up the favor row for this headline, user and type; only a flag of "1" counts as
     * collected, and a missing row counts as not collected.
     */
    private boolean isCollect() {
        int uid = IyuUserManager.getInstance().getUserId();
        BasicFavorPart part = BasicFavorDBManager
                .getInstance().queryBasicHDsFavorPart(mHeadline.id, String.valueOf(uid), mHeadline.type);
        return null != part && part.getFlag().equals("1");
    }

    /**
     * Toggles the favorite. A row flagged "1" is switched to "0" with its sync flag reset. In
     * every other case, including a row already flagged "0", a new part is built and saved.
     */
    private void collect() {
        int uid = IyuUserManager.getInstance().getUserId();
        BasicFavorPart part = BasicFavorDBManager
                .getInstance().queryBasicHDsFavorPart(mHeadline.id, String.valueOf(uid), mHeadline.type);
        if (null != part && part.getFlag().equals("1")) {
            part.setFlag("0");
            part.setSynflg("0");
            BasicFavorDBManager.getInstance().updateBasicHDsFavorPart(part);
            Toast.makeText(getContext(), R.string.headline_collect_cancelled, Toast.LENGTH_SHORT)
                    .show();
        } else {
            BasicFavorPart f = HeadlineTransformUtils.toFavorPart(mHeadline, String.valueOf(uid)
                    , "0", "headline_library", "1", Constant.SDF.format(new Date()));
            BasicFavorDBManager.getInstance().saveBasicHDsFavorPart(f);
            Toast.makeText(getContext(), R.string.headline_collect_finished, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isLandScape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    // 菜单列表
    private PopMenu menu;

    /**
     * The menu is rebuilt on each open, so the collect icon reflects the current favor state.
     */
    @Override
    void clickMoreFunc(View v) {
        menu = buildMenu();
        menu.show(v);
    }

    /**
     * Items are added only for enabled features, and each carries a resource id. The click
     * listener dispatches on that id, not on position, so optional items can be missing without
     * shifting the others.
     */
    private PopMenu buildMenu() {
        List<ActionItem> actionItems = new ArrayList<>(7);
        if (IHeadlineManager.enableComment) {
            ActionItem comment = new ActionItem(getContext(), getString(R.string.headline_menu_comment)
                    , R.drawable.headline_ic_comment);
            comment.id = R.id.headline_func_comment;
            actionItems.add(comment);
        }
        if (IHeadlineManager.enableShare) {
            ActionItem share = new ActionItem(getContext(), getString(R.string.headline_menu_share)
                    , R.drawable.headline_ic_share);
            share.id = R.id.headline_func_share;
            actionItems.add(share);
        }
        ActionItem chEn = new ActionItem(getContext(), getString(R.string.headline_menu_ch_en)
                , R.drawable.headline_ic_switch_en_ch);
        chEn.id = R.id.headline_func_switch;
        actionItems.add(chEn);
        ActionItem collect;
        if (isCollect()) {
            collect = new ActionItem(getContext(), getString(R.string.headline_menu_collect)
                    , R.drawable.headline_ic_collected);
        } else {
            collect = new ActionItem(getContext(), getString(R.string.headline_menu_collect)
                    , R.drawable.headline_ic_collect);
        }
        collect.id = R.id.headline_func_collect;
        actionItems.add(collect);
        ActionItem pdf = new ActionItem(getContext(), getString(R.string.headline_menu_pdf)
                , R.drawable.headline_ic_pdf);
        pdf.id = R.id.headline_func_pdf;
        actionItems.add(pdf);
        if (IHeadlineManager.enableGoStore) {
            ActionItem goAppStore = new ActionItem(getContext(), getString(R.string.headline_menu_app_download)
                    , R.drawable.headline_ic_download_app);
            goAppStore.id = R.id.headline_func_store;
            actionItems.add(goAppStore);
        }
        if (IHeadlineManager.enableIyuCircle) {
            ActionItem childModule = new ActionItem(getContext(), getString(R.string.headline_menu_circle)
                    , R.drawable.headline_ic_iyucircle);
            childModule.id = R.id.headline_func_iyucircle;
            actionItems.add(childModule);
        }
        ActionItem evaluate = new ActionItem(getContext(), getString(R.string.headline_evaluate)
                , R.drawable.headline_ic_evaluate);
        evaluate.id = R.id.headline_func_evaluate;
        actionItems.add(evaluate);
        // 分享链接
        String siteUrl = "http://m." + CommonVars.domain + "/news.html?id=" +
                mHeadline.id + "&type=" + mHeadline.type;
        // siteUrl, built just above from the domain, id and type, is captured by the share
        // callback as the link to share.
        menu = new PopMenu(getContext(), actionItems);
        menu.setItemClickListener(new PopMenu.PopMenuOnItemClickListener() {
            @Override
            public void setItemOnclick(ActionItem ai, int position) {
                // Comment, collect, PDF, circle and evaluate all need sign-in; without it each
                // shows the same toast and posts RequestLoginEvent.
                if (ai.id == R.id.headline_func_comment) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(CommentActivity.buildIntent(getContext(), mHeadline.type,
                                mHeadline.id));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (ai.id == R.id.headline_func_share) {
                    // Sharing runs only after the privacy check passes. A completed share by a
                    // signed-in user earns credit for the platform's ID.
                    PrivacyCheckUtil.checkThenDo(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            ShareListener listener = new ShareListener() {
                                @Override
                                public void onComplete(String platform, HashMap<String, Object> hashMap) {
                                    // share reward
                                    if (IyuUserManager.getInstance().checkUserLogin()) {
                                        // Integer.parseInt throws NumberFormatException when the
                                        // headline id is not numeric.
                                        int srId = Util.getPlatformSRId(platform);
                                        mPresenter.addCredit(srId
                                                , IyuUserManager.getInstance().getUserId()
                                                , Integer.parseInt(mHeadline.id));
                                    }
                                }

                                @Override
                                public void onError(String platform, Throwable t
                                        , HashMap<String, Object> hashMap) {
                                    Timber.e("share onError, platform: %s", platform);
                                    Timber.e(t);
                                }

                                @Override
                                public void onCancel(String platform, HashMap<String, Object> hashMap) {
                                    Timber.d("share onCancel, platform: %s", platform);
                                }
                            };
                            Util.showShare(getContext(), mHeadline.titleCn, mHeadline.title, siteUrl
                                    , mHeadline.getPic(), listener);
                        }
                    });
                } else if (ai.id == R.id.headline_func_switch) {
                    // Switches the text list's display mode, which is separate from the video
                    // subtitle mode set through the popup.
                    mAdapter.toggleMode();
                } else if (ai.id == R.id.headline_func_collect) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        collect();
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (ai.id == R.id.headline_func_pdf) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        PDFDialogs.showGetPDFDialog(getContext(), mHeadline, mPresenter);
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (ai.id == R.id.headline_func_store) {
                    Util.goAppStore(mHeadline.type, getContext());
                } else if (ai.id == R.id.headline_func_iyucircle) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(ShareCircleActivity.buildIntent(getContext(), mHeadline));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (ai.id == R.id.headline_func_evaluate) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(VideoContentActivityNew.buildIntent(getContext(), mHeadline));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                }
            }
        });
        return menu;
    }
    // 字幕
    private void clickSwitch(View v) {
        // Opens the popup with its current show flag and the portrait subtitle's Chinese setting,
        // so it reflects the state in use.
        boolean jps = mChangeWindow.isShow();
        mChangeWindow.setStuff(jps, mPortraitSubtitle.getShowCHN());
        mChangeWindow.showAtLocation(mSurfaceContainer, Gravity.LEFT, 0, 0);
    }
    // 字幕的设置
    private ChangeSubtitleWindow.ActionListener mActionListener = new ChangeSubtitleWindow.ActionListener() {
        // Both subtitle views get the same mode code: 2 for dual-line, 0 otherwise. The same codes
        // go to Util.transform in onDetailsLoaded. A mode change makes the landscape subtitle
        // visible, and close hides it.
        @Override
        public void onModeChange(boolean dualLine) {
            mLandscapeSubtitle.setVisibility(View.VISIBLE);
            int mode = dualLine ? 2 : 0;
            mLandscapeSubtitle.setSubtitleMode(mode);
            mPortraitSubtitle.setSubtitleMode(mode);
        }

        @Override
        public void onClose() {
            mLandscapeSubtitle.setVisibility(View.GONE);
        }
    };

    private void clickBack(View v) {
        // Hands back navigation to the hosting activity.
        if (null == getActivity() && !isLandScape()) {
            return;
        }
        getActivity().onBackPressed();
    }

    private void clickScreen(View v) {
        if (null == getActivity()) {
            return;
        }
        // In landscape the button goes through the activity's back handling; in portrait it asks
        // for landscape, and onConfigurationChanged then lays the views out again.
        if (isLandScape()) {
            getActivity().onBackPressed();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void clickToggle(View v) {
        // Play and pause go through the player; the icon's selected state follows from state
        // events 4, 5 and 7, not from this click.
        mPlayer.toggle();
    }
    // 播放进度的刷新
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        // Progress loop. Each tick reads the position in milliseconds, moves the seek bar, shows
        // whole seconds and syncs both subtitle views, then reschedules itself 500 ms later. It
        // starts on state 4 and stops when states 5, 7 or -1 remove message 0. Example: position
        // 75400 ms shows "01:15".
        @Override
        public boolean handleMessage(Message msg) {
            int current = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(current);
            mCurrentTimeTv.setText(formatTime(current / 1000));
            mLandscapeSubtitle.syncProgress(current);
            mPortraitSubtitle.syncProgress(current);
            // Self-rescheduling keeps the loop going; without this line the display would update
            // only once per play.
            mProgressMover.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    });

    @Override
    public void onStudyRecordUploaded(StudyGain gain) {
        if (gain.credit > 0 || gain.reward > 0) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                if (gain.credit > 0 && gain.reward > 0) {
                    User user = IyuUserManager.getInstance().getCurrentUser();
                    user.credit += gain.credit;
                    user.money += gain.reward;
                    showAlert(getString(R.string.headline_congratulate)
                            , getString(R.string.headline_increase_money_hint, gain.getMoney()));
                    IyuUserManager.getInstance().updateUser(user, false);
                } else if (gain.reward > 0) {
                    User user = IyuUserManager.getInstance().getCurrentUser();
                    user.money += gain.reward;
                    showAlert(getString(R.string.headline_congratulate)
                            , getString(R.string.headline_increase_money_hint, gain.getMoney()));
                    IyuUserManager.getInstance().updateUser(user, false);
                } else if (gain.credit > 0) {
                    User user = IyuUserManager.getInstance().getCurrentUser();
                    user.credit += gain.credit;
                    showToast(getString(R.string.headline_increase_credit_hint, gain.credit));
                    IyuUserManager.getInstance().updateUser(user, false);
                }
            }
        }
    }

    @Override
    public void onLikeInfoUpdated(Headline h, String agree, String count) {
        Timber.i("current headline: %s, like info update headline: %s myagree: %s," +
                " total: %s", mHeadline.id, h.id, agree, count);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.confirm, null).create().show();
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
    public void onDetailsLoaded(List<HeadlineDetail> details) {
        mAdapter.setData(details);
        List<ChForeignSubtitle> subtitles = Util.transform(details,
                mPortraitSubtitle.getShowCHN() ? 2 : 0);
        mPortraitSubtitle.setSubtitles(subtitles);
        mPortraitSubtitle.updateContentViews();
        mLandscapeSubtitle.setSubtitles(subtitles);
        mLandscapeSubtitle.updateContentViews();
    }

    @Override
    public void onAddCreditFinish(int addedCredit, int totalCredit) {
        if (addedCredit > 0 && totalCredit > 0) {
            showToast(getString(R.string.headline_add_credit_hint, addedCredit, totalCredit));
        }
        IyuUserManager.getInstance().updateUserCredit(totalCredit);
    }

    @Override
    public void onLoadBannerFailed() {
        mBannerAdManager.onLoadBannerFailed();
    }

    @Override
    public void onBannerAdInfoLoaded(ComplexAdInfo adInfo) {
        mBannerAdManager.onBannerAdInfoLoaded(adInfo);
    }

    @Override
    public void onPDFPathLoaded(Headline headline, String pdf) {
        PDFDialogs.showDownloadPDFDialog(getContext(), headline, pdf);
    }

    @Override
    public void onCheckCreditThenGetPDFPassed(int pdfId, Headline headline, int cost) {
        PDFDialogs.showDeductCreditDialog(getContext(), headline, cost, mPresenter);
    }

    @Override
    public void onDeductCreditFinished(Headline headline, int pdfId, int credit, int balance) {
        IyuUserManager.getInstance().updateUserCredit(balance);
        mPresenter.getPDFInfo(headline, pdfId);
    }

    @Override
    public void onWordFound(Word word) {
        // Completes the lookup started in onDetailTextSelect.
        mWordCard.onWordQueryResult(word);
    }

    @Override
    public void hideWordCard() {
        mWordCard.animateHide();
    }

    /**
     * Minutes are not capped at 59. Example: 75 gives "01:15", and 3725 gives "62:05".
     */
    private String formatTime(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Skips the dialog when the activity is gone. Dismissing the dialog finishes the activity, so
     * an error leaves the screen.
     */
    private void showError(String message) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.error).setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                    }
                }).create().show();
    }

    /**
     * Runs the pre-roll ad. It requests a native video ad, plays it on the ad surface with a
     * countdown label, and on failure, stop or end restores the main surface and plays the parked
     * headline URL. It listens both to the ad SDK and to the ad player's state changes.
     */
    private class VideoAdStateWatcher implements OnStateChangeListener,
            YouDaoNative.YouDaoNativeNetworkListener {
        /**
         * While true, the gesture listener ignores swipes and taps, so the main video cannot be
         * controlled during the ad.
         */
        private boolean videoAdOn = false;

        private String waitPlayUrl;
        /**
         * Seconds left on the label; set to 9 when the ad player reports state 3.
         */
        private int countDown;
        /**
         * Counts down once a second while the ad plays. At zero it stops the ad player, so the ad
         * runs at most about nine seconds after playback starts.
         */
        private final Handler mDownCounter = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                countDown--;
                if (countDown > 0) {
                    mADHintTv.setText(countDown + " | 开通vip可关闭广告");
                    mDownCounter.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (mAdPlayer.isInPlayingBackState()) {
                        mAdPlayer.stopPlay();
                    }
                }
                return true;
            }
        });
        private YouDaoNative youDaoNative;

        /**
         * Hides the main surface, controls and landscape subtitle, then shows the ad surface. The
         * bus event lets other views know an ad is showing.
         */
        public void getVideoAd(String waitPlayUrl) {
            videoAdOn = true;
            this.waitPlayUrl = waitPlayUrl;
            mSurfaceView.setVisibility(View.GONE);
            hideControlPart();
            if (mLandscapeSubtitle.getVisibility() != View.GONE) {
                mLandscapeSubtitle.setVisibility(View.GONE);
            }
            mAdSurfaceView.setVisibility(View.VISIBLE);
            // load ad data if null.
            if (null == youDaoNative) {
                // Created once and reused for later requests; destroy releases it.
                youDaoNative = new YouDaoNative(getContext(), IHeadlineManager.youdaoNativeVideoID, this);
            }
            youDaoNative.makeRequest(new RequestParameters.RequestParametersBuilder().build());
            ContentBus.BUS.post(new HeadlineVideoAdEvent(videoAdOn));
        }

        /**
         * Called from onDestroy before the ad player is released, so no countdown tick can touch
         * the released player.
         */
        public void destroy() {
            mDownCounter.removeCallbacksAndMessages(null);
            if (null != youDaoNative) {
                youDaoNative.destroy();
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            Timber.e("youdao video onNativeFail! errorCode : %s, %s"
                    , errorCode.toString(), errorCode.getCode());
            recoverPlay();
        }

        /**
         * Undoes getVideoAd and onNativeLoad: shows the main surface again, stops the countdown,
         * and puts the gesture listener back in place of the ad click handler. It then plays the
         * parked URL through the same permission-aware path as the no-ad case.
         */
        private void recoverPlay() {
            videoAdOn = false;
            mADHintTv.setVisibility(View.GONE);
            mAdSurfaceView.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);
            if (isLandScape()) {
                mLandscapeSubtitle.setVisibility(mChangeWindow.isShow() ? View.VISIBLE : View.GONE);
            }
            mDownCounter.removeCallbacksAndMessages(null);
            mSurfaceContainer.setOnClickListener(null);
            //MUST
            mSurfaceContainer.setOnTouchListener(mGestureTouchListener);
            checkIfExternalThenPlay(waitPlayUrl);
            ContentBus.BUS.post(new HeadlineVideoAdEvent(videoAdOn));
        }

        @Override
        public void onNativeLoad(final NativeResponse nativeResponse) {
            Timber.i("youdao video NativeResponse: %s", nativeResponse);
            if (null == nativeResponse.getVideoAd() || TextUtils.isEmpty(nativeResponse
                    .getVideoAd().getVideoUrl())) {
                onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            } else {
                mSurfaceContainer.setOnTouchListener(null);
                mSurfaceContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeResponse.handleClick(mSurfaceContainer);
                    }
                });
                nativeResponse.recordImpression(mSurfaceContainer);
                String videoUrl = nativeResponse.getVideoAd().getVideoUrl();
                Timber.i("youdao video url :%s", videoUrl);
                // Exceptions from starting the ad player are caught, so a bad ad URL falls back to
                // the headline rather than crashing.
                try {
                    mAdPlayer.startToPlay(videoUrl);
                } catch (Exception e) {
                    Timber.e(e);
                    onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
                }
            }
        }

        @Override
        public void onStateChange(int state) {
            switch (state) {
                case 3:
                    // we want ad video view auto resize accordingly.
                    mAdSurfaceView.setVideoSize(
                            mAdPlayer.getMediaPlayer().getVideoWidth(),
                            mAdPlayer.getMediaPlayer().getVideoHeight());
                    countDown = 9;
                    break;
                case 4:
                    mADHintTv.setVisibility(View.VISIBLE);
                    mADHintTv.setText(countDown + " | 开通vip可关闭广告");
                    mDownCounter.sendEmptyMessageDelayed(0, 1000);
                    break;
                case -1:
                case 6:
                case 7:
                    recoverPlay();
                    break;
                // Pausing freezes countDown where it is; the next state 4 shows it again and
                // resumes ticking from there.
                case 5:
                    mDownCounter.removeCallbacksAndMessages(null);
                    break;
                default:
                    //NOP
                    break;
            }
        }
    }


    /**
     * Drives the UI from the main player's states. State 3 sets duration and video size; 4 starts
     * progress, auto-hide and a new study record; 5 and 7 stop progress and save the record with
     * flag "0" or "1"; -1 shows a fatal error; 0 clears the seek bar and times.
     */
    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state) {
                case 3:
                    // The duration in milliseconds becomes the seek bar maximum, so seek bar
                    // progress and seekTo share one unit.
                    int duration = mPlayer.getDuration();
                    mSeekBar.setMax(duration);
                    mTotalTimeTv.setText(formatTime(duration / 1000));
                    // The surface is attached once the player reports state 3. The video size
                    // comes from the player's format; an audio headline has none.
                    mPlayer.setSurface(mSurfaceView.getHolder().getSurface());
                    // A null video format means no video track, so the surface keeps its current
                    // size.
                    if (mPlayer.getMediaPlayer().getVideoFormat() != null)
                    mSurfaceView.setVideoSize(mPlayer.getMediaPlayer().getVideoFormat().width
                            , mPlayer.getMediaPlayer().getVideoFormat().height);
                    break;
                case 4:
                    mProgressMover.sendEmptyMessage(0);
                    // Each state 4 queues another hide three seconds later; the queue is cleared
                    // only on state 5 or in onDestroy.
                    mHider.postDelayed(() -> hideControlPart(), 3000);
                    mToggleIv.setSelected(true);
                    // Replaces any unsaved record with a fresh one, so resuming after a saved
                    // pause starts a new session.
                    record = Util.initialize((mHeadline.id));
                    break;
                case 5:
                    mProgressMover.removeMessages(0);
                    mHider.removeCallbacksAndMessages(null);
                    mToggleIv.setSelected(false);
                    // A paused session is saved as unfinished with flag "0"; the next state 4
                    // starts a new record.
                    checkAndSaveRecord(mHeadline, "0");
                    break;
                case 7:
                    mProgressMover.removeMessages(0);
                    mToggleIv.setSelected(false);
                    // Completion saves with flag "1". The auto-hide queue is not cleared here.
                    checkAndSaveRecord(mHeadline, "1");
                    break;
                case -1:
                    mProgressMover.removeMessages(0);
                    // The error dialog finishes the activity when dismissed.
                    showError("播放时出现错误!");
                    break;
                case 0:
                    // Clears the progress display back to zero.
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                    mTotalTimeTv.setText("00:00");
                    mCurrentTimeTv.setText("00:00");
                    break;
                default:
                    //NOP
                    break;
            }
        }
    };

    /**
     * Landscape also shows the title bar. The hide below mirrors this exactly, so the two must
     * change together.
     */
    private void showControlPart() {
        if (isLandScape()) {
            mLandscapeTitleContainer.setVisibility(View.VISIBLE);
            mToggleIv.setVisibility(View.VISIBLE);
            mVideoControlContainer.setVisibility(View.VISIBLE);
        } else {
            mToggleIv.setVisibility(View.VISIBLE);
            mVideoControlContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideControlPart() {
        if (isLandScape()) {
            mLandscapeTitleContainer.setVisibility(View.GONE);
            mVideoControlContainer.setVisibility(View.GONE);
            mToggleIv.setVisibility(View.GONE);
        } else {
            mVideoControlContainer.setVisibility(View.GONE);
            mToggleIv.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the word counts of the paragraphs before the current one, not counting the current one.
     * Example: current paragraph 3 with counts 10, 12 and 8 gives 30; paragraph 0 gives 0. Each
     * element is cast to ChForeignSubtitle.
     */
    private int getWordCounts() {
        int current = mPortraitSubtitle.getCurrentParagraph();
        int counts = 0;
        for (int i = 0; i < current; i++) {
            counts += ((ChForeignSubtitle) mPortraitSubtitle.getSubtitles().get(i)).wordCount;
        }
        return counts;
    }

    /**
     * Completes and sends the play record. The word count covers the paragraphs reached, and the
     * current and total paragraph numbers show how far the user got. The record is saved locally
     * and uploaded together.
     */
    private void checkAndSaveRecord(Headline headline, String isFlag) {
        if (null != record) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int counts = getWordCounts();
                int current = mPortraitSubtitle.getCurrentParagraph();
                int subtitles = mPortraitSubtitle.getSubtitles().size();
                Timber.i("when save record current: %s total: %s", current, subtitles);
                StudyRecord temp = Util.accomplishType(this.record, mHeadline.type, isFlag
                        , 1, counts, IyuUserManager.getInstance().getUserId(), current, subtitles);
                mPresenter.saveStudyRecord(temp);
                mPresenter.uploadStudyRecord(temp, mDeviceId, headline.type);
            } else {
                Timber.i("when try to save record but no user sign in.");
            }
            // Cleared even without a signed-in user, so the session's record is dropped, never
            // sent later.
            record = null;
        } else {
            Timber.i("when try to save but no record exists.");
        }
    }

    /**
     * Scales the buffered percent to the millisecond range. Example: 40 percent of a 200000 ms max
     * sets the secondary progress to 80000.
     */
    private void onBufferingUpdate(int percent) {
        mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
    }

    /**
     * Landscape-only surface gestures. The first scroll of each touch picks seek, volume or
     * brightness, and that choice holds until finger-up. A double tap toggles play and a single
     * tap shows the controls for three seconds; all of these are ignored while an ad shows.
     */
    private class GestureTouchListener implements View.OnTouchListener {
        private static final int GESTURE_MODIFY_NONE = 0;
        private static final int GESTURE_MODIFY_PROGRESS = 1;
        private static final int GESTURE_MODIFY_VOLUME = 2;
        private static final int GESTURE_MODIFY_BRIGHT = 3;
        /**
         * Minimum scroll distance in pixels for one event to count as one seek or volume step.
         */
        private static final float STEP_PROGRESS = 5f;//设置滑动进度的幅度
        private static final float STEP_VOLUME = 10f;//设置音量的幅度
        private int mGestureFlag = GESTURE_MODIFY_NONE;
        private GestureDetector mGestureDetector;
        private GestureDetector.OnDoubleTapListener mDoubleTapListener;
        private GestureDetector.OnGestureListener mGestureListener;
        /**
         * Size of the touched view, refreshed in onTouch; used for the left and right fifths and
         * for brightness scaling.
         */
        private int mViewHeight, mViewWidth;
        /**
         * Set on each down event so that the next scroll chooses the gesture mode.
         */
        private boolean mFirstTouch = false;

        public GestureTouchListener(Context context) {
            mGestureListener = new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    mFirstTouch = true;
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Portrait and ad playback ignore swipes, and so does a size not yet measured,
                    // since the fifths and brightness math divide by it.
                    if (!isLandScape()) { //竖屏时不受理手势事件
                        return false;
                    }
                    if (mVideoAdStateWatcher.videoAdOn) {
                        return false;
                    }

                    if (mViewWidth <= 0 || mViewHeight <= 0) {
                        return false;
                    }
                    float mOldX = e1.getX(), mOldY = e1.getY();
                    // The first scroll picks the mode. Mostly horizontal movement, ties included,
                    // seeks; vertical movement on the right two fifths sets volume and on the left
                    // two fifths brightness. Example: with width 1000, x 700 is volume, x 300 is
                    // brightness, and x 500 selects nothing.
                    if (mFirstTouch) {
                        /** 第一次触摸,选择设置哪一项 */
                        if (Math.abs(distanceX) >= Math.abs(distanceY)) {//设置进度
                            mProgressContainer.setVisibility(View.VISIBLE);
                            mVolumeContainer.setVisibility(View.GONE);
                            mBrightnessContainer.setVisibility(View.GONE);
                            mGestureFlag = GESTURE_MODIFY_PROGRESS;
                        } else {
                            if (mOldX > mViewWidth * 3.0 / 5) {//右边滑动，设置音量
                                mVolumeContainer.setVisibility(View.VISIBLE);
                                mBrightnessContainer.setVisibility(View.GONE);
                                mProgressContainer.setVisibility(View.GONE);
                                mGestureFlag = GESTURE_MODIFY_VOLUME;
                            } else if (mOldX < mViewWidth * 2.0 / 5) {//左边滑动，设置亮度
                                mVolumeContainer.setVisibility(View.GONE);
                                mBrightnessContainer.setVisibility(View.VISIBLE);
                                mProgressContainer.setVisibility(View.GONE);
                                mGestureFlag = GESTURE_MODIFY_BRIGHT;
                            }
                        }
                    }

                    // 每次触摸屏幕后第一次scroll选定调节项，之后的scroll事件都按该项处理，直到离开屏幕
                    switch (mGestureFlag) {
                        case GESTURE_MODIFY_PROGRESS:
                            if (Math.abs(distanceX) > Math.abs(distanceY)) {//横向移动大于纵向移动
                                int curPosition = mPlayer.getCurrentPosition();
                                int duration = mPlayer.getDuration();
                                // GestureDetector distances are previous minus current position,
                                // so a positive distanceX means the finger moved left, which
                                // rewinds. Each event moves 500 ms. Example: position 400 goes to
                                // 0; with a 10000 ms duration, 9500 forward goes to 9400.
                                if (distanceX >= STEP_PROGRESS) {//快退
                                    mProgressIv.setImageResource(R.drawable.headline_ic_rewind);
                                    if (curPosition > 600) {
                                        curPosition -= 500;
                                    } else {
                                        curPosition = 0;
                                    }
                                } else if (distanceX <= -STEP_PROGRESS) {//快进
                                    mProgressIv.setImageResource(R.drawable.headline_ic_forward);
                                    if (curPosition < duration - 600) {//离片尾大于600ms
                                        curPosition += 500;
                                    } else {
                                        curPosition = duration - 600;
                                    }
                                }
                                // A clip shorter than 600 ms can give a negative target when
                                // seeking forward; this clamps it to 0.
                                if (curPosition < 0) {
                                    curPosition = 0;
                                }
                                mProgressTv.setText(formatTime(curPosition / 1000) + "/"
                                        + formatTime(duration / 1000));
                                //设置播放进度
                                mPlayer.seekTo(curPosition);
                            }
                            break;

                        case GESTURE_MODIFY_VOLUME:
                            int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            final int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // A positive distanceY means the finger moved up, raising the volume
                            // by one step, capped at the stream maximum. The label is a
                            // rounded-down percentage: volume 7 of 15 shows 46%. The new level is
                            // applied with no flags, so no system volume UI appears.
                            if (Math.abs(distanceY) > Math.abs(distanceX)) {//纵向移动大于横向移动
                                if (distanceY >= STEP_VOLUME) {//增大音量
                                    if (curVolume < maxVolume) {//音量未加到最大
                                        curVolume++;
                                    }
                                    mVolumeIv.setImageResource(R.drawable.headline_ic_voice);
                                } else if (distanceY <= -STEP_VOLUME) {//减小音量
                                    if (curVolume > 0) {
                                        curVolume--;
                                        if (curVolume == 0) {
                                            // The muted icon is set only when the volume reaches
                                            // zero, and the voice icon only when volume is raised.
                                            mVolumeIv.setImageResource(R.drawable.headline_ic_no_voice);
                                        }
                                    }
                                }
                                int percentage = (curVolume * 100) / maxVolume;
                                mVolumeTv.setText(percentage + "%");
                                //调节音量
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
                            }
                            break;

                        case GESTURE_MODIFY_BRIGHT:
                            // The change is the vertical distance from the gesture's start to the
                            // finger, divided by the view height; dragging up the full height adds
                            // 1. Example: 0.5 plus a 270 px drag up on a 1080 px view gives 0.75,
                            // shown as "75%". The result is clamped to 0.01 to 1.
                            float mY = e2.getRawY();
                            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                            float curBrightness = attributes.screenBrightness;
                            if (curBrightness < 0.01f) {//-1为系统默认亮度,无法计算比例
                                curBrightness = 0.01f;
                            }
                            attributes = getActivity().getWindow().getAttributes();
                            attributes.screenBrightness = (curBrightness + (mOldY - mY)
                                    / mViewHeight);
                            if (attributes.screenBrightness > 1) {
                                attributes.screenBrightness = 1;
                            } else if (attributes.screenBrightness < 0.01f) {
                                attributes.screenBrightness = 0.01f;
                            }
                            //调节亮度
                            getActivity().getWindow().setAttributes(attributes);
                            mBrightnessTv.setText(((int) (attributes.screenBrightness * 100)) + "%");
                            break;
                    }

                    // The first scroll has now chosen the mode, so later scrolls in this touch
                    // keep it.
                    mFirstTouch = false;
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                    //NOP
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    //NOP
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX
                        , float velocityY) {
                    //NOP
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    //NOP
                }
            };
            mDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Double tap toggles play and pause outside ad playback; it still returns true
                    // during an ad, so the tap is consumed either way.
                    if (!mVideoAdStateWatcher.videoAdOn) {
                        mPlayer.toggle();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    //NOP
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A single tap queues its own three-second hide, on the same handler as the
                    // state 4 hides.
                    if (!mVideoAdStateWatcher.videoAdOn) {
                        showControlPart();
                        mHider.postDelayed(() -> hideControlPart(), 3000);
                    }
                    return true;
                }
            };
            mGestureDetector = new GestureDetector(context, mGestureListener);
            mGestureDetector.setOnDoubleTapListener(mDoubleTapListener);
            // Long press is off, so a held finger can still start a scroll gesture.
            mGestureDetector.setIsLongpressEnabled(false);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getWidth() != mViewWidth || v.getHeight() != mViewHeight) {
                mViewWidth = v.getWidth();
                mViewHeight = v.getHeight();
                Timber.i("onTouch, touched view width: %s, height: %s"
                        , v.getWidth(), v.getHeight());
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mGestureFlag = GESTURE_MODIFY_NONE;
                mVolumeContainer.setVisibility(View.GONE);
                mBrightnessContainer.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.GONE);
            }
            return mGestureDetector.onTouchEvent(event);
        }
    }
}
