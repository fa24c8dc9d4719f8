/*
 * Plays one headline video out of a list passed in the arguments and surrounds it with subtitles,
 * a recommendation list, a more-functions dialog, touch gestures, an optional pre-roll video ad,
 * downloading and study records. onCreate builds the helpers and the three players, and
 * onViewCreated reads the headline list and position and wires every listener. The first creation
 * of the main surface fills the recommendation list and calls checkThenStartHeadline, which picks
 * a local or remote URL, asks the presenter for like info and subtitles, and plays either at once
 * or after VideoAdStateWatcher finishes an ad. Player state changes then drive the seek bar, the
 * 500 ms progress loop, the study record and, at the end of a video, playNextVideo and playNext.
 * Nearly every callback reads the current headline as headlines.get(headlinePosition), so
 * headlinePosition is the shared state that ties them together.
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
import android.util.Pair;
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

import com.google.android.exoplayer2.Format;
import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.LikeInfo;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;
import com.zaldenix.headlinelibrary.ui.common.download.HeadlineDownloadDelegate;
import com.zaldenix.headlinelibrary.ui.common.download.HeadlineDownloadManager;
import com.zaldenix.headlinelibrary.ui.common.ss.StreamStrategyManager;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.HeadlineVideoAdEvent;
import com.zaldenix.headlinelibrary.ui.content.event.PlayHeadlineEvent;
import com.zaldenix.headlinelibrary.ui.content.event.QueryHeadlineEvent;
import com.zaldenix.headlinelibrary.ui.title.TitleAdapter;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.LoginEvent;
import com.zaldenix.module.user.LogoutEvent;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.module.user.UserInfoUpdateEvent;
import com.zaldenix.play.AbstractPlayer;
import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;
import com.zaldenix.textpage.TextPage;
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
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;

/**
 * 头条视频播放界面。
 */

@RuntimePermissions
public class VideoContentFragment extends VideoContentAbsFragment implements VideoMvpView {
    //设备Id
    private String mDeviceId = Build.SERIAL;
    /**
     * Runs the delayed hideControlPart calls that hide the controls 3 seconds after they appear;
     * pending calls are dropped on player state 5 and in onDestroy.
     */
    private Handler mHider;
    private AudioManager mAudioManager;
    private HeadlineInfoHelper mInfoHelper;
    private PrivacyInfoHelper mPrivacyHelper;
    private HLDBManager mDBManager;
    private WaitDialog mWaitDialog;
    private MoreFuncDialog mMoreFuncDialog;
    /**
     * Rebuilt by checkThenStartHeadline for each headline with the local like flag, then corrected
     * by onLikeInfoUpdated; isLike and the like menu item read it.
     */
    private LikeInfo likeInfo;
    private VideoPresenter mPresenter;
    private ChangeSubtitleWindow mChangeWindow;
    private BannerAdManager mBannerAdManager;
    /**
     * Three separate players: mPlayer for the headline video, mAdPlayer for the pre-roll ad on its
     * own surface, and mCardPlayer, which is lent to the word card.
     */
    private EXOPlayer mPlayer;
    private VideoAdStateWatcher mVideoAdStateWatcher;
    private Player mAdPlayer;
    private Player mCardPlayer;
    /**
     * Created by Util.initialize when the player reports state 4, and consumed and set back to
     * null by checkAndSaveRecord; null means there is nothing to save.
     */
    private StudyRecord record;
    private TitleAdapter mAdapter;
    /**
     * Maps each headline id in the recommendation list to its index in headlines, so a clicked
     * item can be turned back into a playback position.
     */
    private HashMap<String, Integer> mIdPositionMap;
    private ArrayList<Headline> headlines;
    /**
     * Index of the current headline in headlines; playNext changes it, and the delegates, menu
     * items and download listeners all read it.
     */
    private int headlinePosition;
    /**
     * Row layout type passed to the adapters; it comes from the arguments and falls back to
     * IHeadlineManager.titleHolderType.
     */
    private int holderType;

    FrameLayout mSurfaceContainer;
    ResizeSurfaceView mSurfaceView;
    ResizeSurfaceView mAdSurfaceView;
    TextView mADHintTv;
    ConstraintLayout mLandscapeTitleContainer;
    FocusedTextView mLandscapeTitleTv;
    ConstraintLayout mVideoControlContainer;
    ImageView mSubtitleSwitchIv;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;
    ImageView mScreenIv;
    SeekBar mSeekBar;
    SingleLineSubtitleView mLandscapeSubtitle;
    ImageView mToggleIv;
    ConstraintLayout mVolumeContainer;
    TextView mVolumeTv;
    ImageView mVolumeIv;
    ConstraintLayout mBrightnessContainer;
    TextView mBrightnessTv;
    ImageView mBrightnessIv;
    ConstraintLayout mProgressContainer;
    TextView mProgressTv;
    ImageView mProgressIv;
    LinearLayout mBottomContainer;
    SingleLineSubtitleTextPage mPortraitSubtitle;
    RecyclerView mRecyclerView;
    WordCard mWordCard;

    /**
     * Handles a word picked in the portrait subtitle: it hides the old card, cleans the text, and
     * asks the presenter to look the word up.
     */
    private TextPage.OnSelectListener mOnSelectListener = new TextPage.OnSelectListener() {
        @Override
        public void onSelect(String content) {
            mWordCard.setVisibility(View.GONE);
            // The whole selection must be letters, apostrophes or hyphens followed by exactly one
            // character of any kind. "hello." passes and loses its period, so "hello" is looked
            // up; "hello" also passes unchanged; "two words" and the empty string fail and show a
            // hint.
            if (content.matches("^[a-zA-Z'-]*.")) {
                if (content.endsWith(".")) {
                    content = content.substring(0, content.length() - 1);
                }
                mPresenter.getWord(content);
                mWordCard.onSearch();
            } else {
                showToast(getString(R.string.headline_wrong_word_hint));
            }
        }
    };
    /**
     * Gets the result of the subtitle switch popup and applies it to both subtitle views so
     * portrait and landscape stay in the same mode.
     */
    private ChangeSubtitleWindow.ActionListener mActionListener = new ChangeSubtitleWindow.ActionListener() {
        @Override
        public void onModeChange(boolean isChinese) {
            mLandscapeSubtitle.setVisibility(View.VISIBLE);
            // Mode 2 is used when Chinese is shown and 0 when it is not, the same values that
            // onDetailsLoaded and the switch menu item use.
            int mode = isChinese ? 2 : 0;
            mLandscapeSubtitle.setSubtitleMode(mode);
            mPortraitSubtitle.setSubtitleMode(mode);
        }

        @Override
        public void onClose() {
            //仅修改横屏字幕的显示
            mLandscapeSubtitle.setVisibility(View.GONE);
        }
    };
    /**
     * Runs a loop that sends itself message 0 again every 500 ms. It moves the seek bar, the time
     * label and both subtitles to the player position, starts on player state 4, and stops only
     * when message 0 is removed.
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int currentPosition = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(currentPosition);
            // The position is in milliseconds and formatTime takes seconds, so for example 75,300
            // ms becomes 75 s and shows as "01:15".
            String str = formatTime(currentPosition / 1000);
            mCurrentTimeTv.setText(str);
            mLandscapeSubtitle.syncProgress(currentPosition);
            mPortraitSubtitle.syncProgress(currentPosition);
            mProgressMover.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    });
    /**
     * Reacts to the main player's numeric states: it keeps the controls and seek bar in step,
     * opens and closes the study record, and moves on when a video ends.
     */
    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            // Read before the switch so that the record saved on states 5 and 7 belongs to the
            // headline that was playing, even though state 7 then changes headlinePosition through
            // playNextVideo.
            Headline currentHeadline = headlines.get(headlinePosition);
            switch (state) {
                // On -1 the progress loop stops and showError opens a dialog that finishes the
                // activity when it is dismissed.
                case -1:
                    mProgressMover.removeMessages(0);
                    showError("播放时出现错误!");
                    break;
                case 0:
                    // State 0 clears the seek bar, including its buffered part, and both time
                    // labels before a new source loads.
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                    mTotalTimeTv.setText("00:00");
                    mCurrentTimeTv.setText("00:00");
                    break;
                case 3:
                    // Once state 3 arrives the duration is known, so the seek bar range (in
                    // milliseconds) and the total time label are set, and the main surface is
                    // attached to the player.
                    int max = mPlayer.getDuration();
                    mSeekBar.setMax(max);
                    String str = formatTime(max / 1000);
                    mTotalTimeTv.setText(str);
                    mPlayer.setSurface(mSurfaceView.getHolder().getSurface());
                    //检查视频宽高，和ResizeSurfaceView的宽高做对比。
                    tryCheckSetSurfaceVideoSize();
                    break;
                case 4:
                    // State 4 starts the progress loop, hides the controls after 3 seconds, shows
                    // the toggle as selected and opens a new study record for this headline.
                    mProgressMover.sendEmptyMessage(0);
                    mHider.postDelayed(() -> hideControlPart(), 3_000);
                    mToggleIv.setSelected(true);
                    record = Util.initialize(currentHeadline.id);
                    break;
                case 5:
                    mProgressMover.removeMessages(0);
                    mHider.removeCallbacksAndMessages(null);
                    mToggleIv.setSelected(false);
                    // State 5 saves the record with isOver "0", and state 7 below saves it with
                    // "1"; both read the subtitle progress before anything else resets it.
                    checkAndSaveRecord(currentHeadline, "0");
                    break;
                case 7:
                    mProgressMover.removeMessages(0);
                    mToggleIv.setSelected(false);
                    checkAndSaveRecord(currentHeadline, "1");
                    // Runs after the save because playNext resets the subtitles, and
                    // checkAndSaveRecord needs the paragraph counts of the finished video.
                    playNextVideo();
                    break;
            }
        }
    };
    private GestureTouchListener mGestureTouchListener;
    private StreamStrategyManager mStreamStrategyManager;
    HeadlineDownloadManager mHDM;
    /**
     * Download menu gate: the download delegate sets it, and the download click handler returns
     * early while it is false.
     */
    boolean downloadBtnEnable;
    /**
     * Gives the download manager the context and the current headline, and receives button
     * enabling and missing-file notices.
     */
    private HeadlineDownloadDelegate mHDDelegate = new HeadlineDownloadDelegate() {
        @Override
        public void setDownloadBtn(boolean enabled) {
            downloadBtnEnable = enabled;
        }

        @Override
        public void onCompletedTaskFileMissed() {
            // A completed task whose file is missing changes what the download item should show,
            // so that item is rebuilt.
            mMoreFuncDialog.changeItemById(R.id.headline_func_download);
        }

        @Override
        public Context getContext() {
            return VideoContentFragment.this.getContext();
        }

        @Override
        public Headline getHeadline() {
            // Reads the list and position that onViewCreated assigns, so the download manager may
            // only ask for the headline after the arguments are read.
            return headlines.get(headlinePosition);
        }
    };

    @SuppressWarnings("unused")
    public static VideoContentFragment newInstance(Bundle args) {
        VideoContentFragment fragment = new VideoContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps a single headline in a one-item list at position 0, so the fragment plays it alone.
     */
    public static Bundle buildArguments(Headline headline) {
        ArrayList<Headline> list = new ArrayList<>();
        list.add(headline);
        return buildArguments(list, 0);
    }

    public static Bundle buildArguments(ArrayList<Headline> headlines, int headlinePosition) {
        return buildArguments(headlines, headlinePosition, IHeadlineManager.titleHolderType);
    }

    /**
     * Writes the three keys "headline", "position" and "holder_type", which onViewCreated reads
     * back; a missing holder type falls back to the default there.
     */
    public static Bundle buildArguments(ArrayList<Headline> headlines, int headlinePosition, int holderType) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("headline", headlines);
        bundle.putInt("position", headlinePosition);
        bundle.putInt("holder_type", holderType);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate");
        // Dialogs and helpers are built here, before any view exists, because presenter callbacks
        // and menu clicks use them later.
        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.headline_loading));
        mMoreFuncDialog = new MoreFuncDialog(getContext(), buildActionDelegate());

        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mInfoHelper = HeadlineInfoHelper.getInstance();
        mDBManager = HLDBManager.getInstance();
        mPrivacyHelper = PrivacyInfoHelper.getInstance();

        mChangeWindow = new ChangeSubtitleWindow(getContext());

        mPlayer = new EXOPlayer(getContext());
        // The main player starts at the playback speed saved by the info helper.
        mPlayer.setPlaySpeed(mInfoHelper.getPlaySpeed());
        mAdPlayer = new Player();
        mCardPlayer = new Player();

        mHider = new Handler();
        mPresenter = new VideoPresenter();
        // The view is attached before any presenter request is made, and detachView in onDestroy
        // undoes it.
        mPresenter.attachView(this);

        // The banner manager asks for its ad data through the presenter and puts banners into the
        // bottom container.
        mBannerAdManager = new BannerAdManager(new BannerAdManager.ActionDelegate() {
            @Override
            public Context getContext() {
                return VideoContentFragment.this.getContext();
            }

            @Override
            public void getBannerAdInfo() {
                mPresenter.getBannerAdInfo(IyuUserManager.getInstance().getUserId());
            }

            @Override
            public void onYoudaoBannerClicked() {
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    // A banner click is rewarded with position 0 and kind 1, while native list ad
                    // clicks pass their own position id and kind 2; guests get only a log line.
                    mPresenter.adClickReward(IyuUserManager.getInstance().getUserId(), 0, 1);
                } else {
                    Timber.i("banner youdao native ad clicked, but not sign in.");
                }
            }

            @Override
            public LinearLayout getContainer() {
                return mBottomContainer;
            }
        });

        mVideoAdStateWatcher = new VideoAdStateWatcher();
        downloadBtnEnable = true;
        // Created here, but the delegate reads headlines, which is only set in onViewCreated; the
        // first real task calls come from clearAndResetHDM after that.
        mHDM = new HeadlineDownloadManager(mHDDelegate);

        // Replaces the Build.SERIAL default with the id from Util.getDeviceId; study record
        // uploads send this value.
        mDeviceId = Util.getDeviceId(getContext());
        Timber.i("load device id: %s", mDeviceId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binds every view the fragment drives; the listeners that need arguments or the presenter
        // are attached later in onViewCreated.
        View view = inflater.inflate(R.layout.headline_fragment_video_content_new, container, false);

        mSurfaceContainer = view.findViewById(R.id.surface_container);
        mSurfaceView = view.findViewById(R.id.surface_view);
        mAdSurfaceView = view.findViewById(R.id.surface_view_ad);
        mADHintTv = view.findViewById(R.id.text_ad_hint);

        mLandscapeTitleContainer = view.findViewById(R.id.landscape_title_container);
        mLandscapeTitleTv = view.findViewById(R.id.text_title);

        mVideoControlContainer = view.findViewById(R.id.video_control_container);
        mSubtitleSwitchIv = view.findViewById(R.id.image_switch_subtitle);
        mCurrentTimeTv = view.findViewById(R.id.text_current_time);
        mTotalTimeTv = view.findViewById(R.id.text_total_time);
        mScreenIv = view.findViewById(R.id.image_screen);
        mSeekBar = view.findViewById(R.id.seekbar);

        mLandscapeSubtitle = view.findViewById(R.id.subtitle_landscape);

        mToggleIv = view.findViewById(R.id.image_toggle);

        mVolumeContainer = view.findViewById(R.id.gesture_volume_container);
        mVolumeTv = view.findViewById(R.id.text_gesture_volume);
        mVolumeIv = view.findViewById(R.id.image_gesture_volume);
        mBrightnessContainer = view.findViewById(R.id.gesture_bright_container);
        mBrightnessTv = view.findViewById(R.id.text_gesture_bright);
        mBrightnessIv = view.findViewById(R.id.image_gesture_bright);
        mProgressContainer = view.findViewById(R.id.gesture_progress_container);
        mProgressTv = view.findViewById(R.id.text_gesture_progress);
        mProgressIv = view.findViewById(R.id.image_gesture_progress);

        mBottomContainer = view.findViewById(R.id.bottom_container);

        mPortraitSubtitle = view.findViewById(R.id.subtitle_portrait);
        mRecyclerView = view.findViewById(R.id.recycler);
        mWordCard = view.findViewById(R.id.word);
        // The word card plays pronunciation through the dedicated card player, so the main video
        // player is never used for it.
        mWordCard.setActionDelegate(new WordCard.ActionDelegate() {
            @Override
            public Player getPlayer() {
                return mCardPlayer;
            }

            @Override
            public void collectWord(String word) {
                // Collecting a word needs a signed-in user; otherwise a hint appears and
                // RequestLoginEvent asks the host to start sign-in.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.addWordToCollection(word, IyuUserManager.getInstance().getUserId());
                } else {
                    showToast(getString(R.string.headline_please_sign_in));
                    EventBus.getDefault().post(new RequestLoginEvent());
                }
            }
        });

        View imageBack = view.findViewById(R.id.image_back);
        imageBack.setOnClickListener(this::clickBack);
        mSubtitleSwitchIv.setOnClickListener(this::clickSwitch);
        mToggleIv.setOnClickListener(this::clickToggle);
        mScreenIv.setOnClickListener(this::clickScreen);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player is configured and both state listeners are attached before the surface
        // callback can start playback.
        mPlayer.setInstantPlay(true);
        mPlayer.setBufferListener(this::onBufferingUpdate);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
        mAdPlayer.setOnStateChangeListener(mVideoAdStateWatcher);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touches by the user seek; the progress loop's own setProgress calls come
                // with fromUser false, so they do not seek back into the player.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The strategy manager can wrap the title adapter and insert native ads, so adapter
        // positions can differ from list positions; getOriginalPosition maps them back.
        mStreamStrategyManager = new StreamStrategyManager(new StreamStrategyManager.ActionDelegate() {
            @Override
            public RecyclerView getRecyclerView() {
                return mRecyclerView;
            }

            @Override
            public RecyclerView.Adapter getOriginalAdapter() {
                return mAdapter;
            }

            @Override
            public Context getContext() {
                return VideoContentFragment.this.getContext();
            }

            @Override
            public int getHolderType() {
                return holderType;
            }

            @Override
            public void onNativeAdClicked(int positionId) {
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.adClickReward(IyuUserManager.getInstance().getUserId(), positionId, 2);
                } else {
                    Timber.i("native ad clicked, but not sign in.");
                }
            }
        });
        // Strategy checks are delayed by 300 ms.
        mStreamStrategyManager.setCheckStrategyDelay(300);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mIdPositionMap = new HashMap<>();
        mAdapter = new TitleAdapter(new TitleAdapter.ActionDelegate() {
            @Override
            public int getOriginalPosition(int adapterPosition) {
                return mStreamStrategyManager.getOriginalPosition(adapterPosition);
            }

            @Override
            public int getHolderType() {
                return holderType;
            }

            @Override
            public boolean needHideDownload() {
                return true;
            }
        });
        mAdapter.setOnItemClickListener(new TitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(Headline headline) {
                // Clicks are ignored while the ad plays, so the waiting URL held by the ad watcher
                // is not replaced halfway through.
                if (mVideoAdStateWatcher.videoAdOn) {
                    Timber.i("showing video ad, ignore play change");
                    return;
                }
                if (mPlayer.isInPlayingBackState()) {
                    mPlayer.pause();
                }
                // pickRecommendData filled mIdPositionMap with the items now shown, so the clicked
                // id gives its index in headlines for playNext.
                int position = mIdPositionMap.get(headline.id);
                playNext(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mPortraitSubtitle.setOnSelectListener(mOnSelectListener);

        mGestureTouchListener = new GestureTouchListener(getContext());
        mSurfaceContainer.setOnTouchListener(mGestureTouchListener);

        Bundle bundle = getArguments();
        // Arguments from buildArguments are required; without them the fragment cannot know what
        // to play.
        if (bundle == null) throw new IllegalArgumentException();
        headlines = bundle.getParcelableArrayList("headline");
        headlinePosition = bundle.getInt("position");
        holderType = bundle.getInt("holder_type", IHeadlineManager.titleHolderType);

        Headline headline = headlines.get(headlinePosition);
        // The "japanvideos" type selects the Japanese variants of the subtitle popup, the switch
        // icon and the menu text.
        boolean isJapan = "japanvideos".equals(headline.type);
        mChangeWindow.setForeignType(isJapan).setStuff(true, mPortraitSubtitle.getShowCHN())
                .setActionListener(mActionListener);

        mMoreFuncDialog.setFuncItems(buildFuncItems());

        mSubtitleSwitchIv.setImageResource(isJapan ? R.drawable.headline_ic_switch_ch_jp : R.drawable.headline_ic_switch_en_ch);
        EventBus.getDefault().post(new HeadlinePlayEvent());

        // One callback serves both surfaces and tells them apart by their holders. firstReady
        // makes sure the first headline starts only once, and later surface creations only
        // reattach and resume.
        SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
            private boolean firstReady = false;
            private boolean surfaceReady = false;
            private boolean adSurfaceReady = false;

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (holder == mSurfaceView.getHolder()) {
                    Timber.i("surface view created");
                    surfaceReady = true;
                    if (!firstReady) {
                        firstReady = true;
                        // Recommendations and the download state are prepared before playback
                        // starts, and the banner manager starts once after the first headline has
                        // begun.
                        Pair<ArrayList<Headline>, HashMap<String, Integer>> pair = pickRecommendData();
                        mIdPositionMap = pair.second;
                        mAdapter.setData(pair.first);
                        clearAndResetHDM(headline);
                        checkThenStartHeadline(headline, mBannerAdManager::start);
                    } else {
                        // When the surface comes back, for example after returning from the
                        // background, a paused player gets the new surface and restarts only if
                        // the fragment is resumed.
                        if (mPlayer.isPausing()) {
                            mPlayer.setSurface(mSurfaceView.getHolder().getSurface());
                            if (VideoContentFragment.this.isResumed()) {
                                mPlayer.restart();
                            }
                        }
                    }
                } else if (holder == mAdSurfaceView.getHolder()) {
                    Timber.i("ad surface view created");
                    adSurfaceReady = true;
                    // The ad player gets the new surface each time it is created and resumes a
                    // paused ad under the same resumed check.
                    mAdPlayer.setSurface(mAdSurfaceView.getHolder().getSurface());
                    if (mAdPlayer.isPausing() && VideoContentFragment.this.isResumed()) {
                        mAdPlayer.restart();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (holder == mSurfaceView.getHolder()) {
                    Timber.i("surface view destroyed");
                    surfaceReady = false;
                    // The main surface is going away, so playback pauses and the surface is
                    // detached; the next surfaceCreated attaches a new one.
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

        // Both buses are registered here and unregistered in onDestroy; the @Subscribe methods
        // below only receive events between those two calls.
        EventBus.getDefault().register(this);
        ContentBus.BUS.register(this);
        // The answer comes back in onStreamTypesLoaded and is handed to the strategy manager.
        mPresenter.getStreamType(IyuUserManager.getInstance().getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("on pause");
        // onPause can come before onCreate has built the player, so a null player is skipped.
        if (mPlayer == null) return;
        // A playing video is paused. A video that is paused, completed or interrupted is left as
        // it is, and the player is reset in any other state.
        if (mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        } else if (mPlayer.isPausing() || mPlayer.isCompleted() || mPlayer.isInterrupted()) {
            Timber.i("onPause mPlayer is not playing.");
        } else {
            mPlayer.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContentBus.BUS.unregister(this);
        EventBus.getDefault().unregister(this);
        // The record is saved first, while the subtitles still hold their progress, and only then
        // are the handlers, managers and players released.
        Headline headline = headlines.get(headlinePosition);
        checkAndSaveRecord(headline, "0");
        mHDM.clearListener();
        mHider.removeCallbacksAndMessages(null);
        mProgressMover.removeCallbacksAndMessages(null);
        mStreamStrategyManager.destroy();
        mCardPlayer.stopAndRelease();
        mPlayer.stopAndRelease();
        mVideoAdStateWatcher.destroy();
        mAdPlayer.stopAndRelease();
        mBannerAdManager.destroy();
        mPresenter.detachView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoContentFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mScreenIv.setSelected(true);
            setLandscapeSurfaceContainer();
            setControlPart(true);
            // In landscape the title bar and subtitle switch take the same visibility as the
            // control bar, so all three show and hide together.
            int visibility = mVideoControlContainer.getVisibility();
            if (mLandscapeTitleContainer.getVisibility() != visibility) {
                mLandscapeTitleContainer.setVisibility(visibility);
            }
            if (mSubtitleSwitchIv.getVisibility() != visibility) {
                mSubtitleSwitchIv.setVisibility(visibility);
            }
            // The landscape subtitle comes back only when mChangeWindow.isShow() returns true.
            mLandscapeSubtitle.setVisibility(mChangeWindow.isShow() ? View.VISIBLE : View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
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

    /**
     * Both bars use ConstraintLayout's "H, w:h" ratio, so height follows width: on a 1600 px wide
     * landscape screen the bars are 100 px tall (16:1), and at 1600 px in portrait they would be
     * 160 px (10:1).
     */
    private void setControlPart(boolean isLandscape) {
        String ratio;
        if (isLandscape) {
            ratio = "H, 16:1";
        } else {
            ratio = "H, 10:1";
        }
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) mVideoControlContainer.getLayoutParams();
        params1.dimensionRatio = ratio;
        mVideoControlContainer.setLayoutParams(params1);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mLandscapeTitleContainer.getLayoutParams();
        params.dimensionRatio = ratio;
        mLandscapeTitleContainer.setLayoutParams(params);
    }

    private void setPortraitSurfaceContainer() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        // In portrait the video box is full width with a 16:9 height, for example 1080 px wide and
        // about 607 px tall.
        params.dimensionRatio = "H, 16:9";
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        mSurfaceContainer.setLayoutParams(params);
    }

    private void setLandscapeSurfaceContainer() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        // Landscape fills the parent in both directions; the ratio set for portrait stays in the
        // params, and MATCH_PARENT height takes precedence over it.
        params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        mSurfaceContainer.setLayoutParams(params);
    }


    /**
     * Resets the download task to the current headline through the delegate. A new DListener is
     * attached only while that task is in its init, preparing, downloading or waiting state, so
     * progress then updates the menu.
     */
    private void clearAndResetHDM(Headline currentHeadline) {
        mHDM.clearListener();
        mHDM.resetTask();
        DLTaskInfo taskInfo = mHDM.getTask();
        if (taskInfo != null && (taskInfo.isInit() ||
                taskInfo.isPreparing() || taskInfo.isDownloading() ||
                taskInfo.isWaiting())) {
            mHDM.resetListener(new DListener(currentHeadline));
        }
    }

    private void checkThenStartHeadline(Headline headline, Runnable onComplete) {
        DLTaskInfo taskInfo = mHDM.getTask();
        String playUrl;
        // A task in state 5 whose file still exists is played from disk; in every other case,
        // including a missing file, the remote URL is built.
        if (taskInfo != null && taskInfo.state == 5) {
            File file = taskInfo.getDownloadFile();
            if (file.exists()) {
                playUrl = file.getAbsolutePath();
            } else {
                playUrl = buildRemoteUrl(headline);
            }
        } else {
            playUrl = buildRemoteUrl(headline);
        }
        Timber.i("play url: %s", playUrl);
        // An empty URL cannot be played, so an error dialog finishes the activity.
        if (TextUtils.isEmpty(playUrl)) {
            showError("数据有误，请重新加载或者下载该视频。");
            return;
        }
        int userId = IyuUserManager.getInstance().getUserId();
        // The like state first comes from the local database so the menu has a value at once, and
        // the presenter's answer later arrives in onLikeInfoUpdated.
        likeInfo = new LikeInfo();
        boolean myAgree = mDBManager.isClickZAN(String.valueOf(userId), headline.id);
        likeInfo.setMyAgree(myAgree);
        mPresenter.getLikeInfo(headline, userId);

        mLandscapeTitleTv.setText(headline.title);
        // Both subtitle views are cleared before the new detail request, so old lines never sync
        // against the new video.
        mPortraitSubtitle.reset();
        mLandscapeSubtitle.reset();
        mPresenter.getHeadlineDetail(headline.type, headline.id);
        // Collect, like and download depend on the headline, so these three menu items are rebuilt
        // for it.
        mMoreFuncDialog.changeItemById(R.id.headline_func_collect, R.id.headline_func_like, R.id.headline_func_download);

        String url = playUrl;
        Timber.i("ContentBus will send PlayHeadlineEvent now, headline: %s", headline);
        ContentBus.BUS.post(new PlayHeadlineEvent(headline));
        // No ad is played when ads are disabled, the user is VIP, the blocker says so, or privacy
        // is not approved. Otherwise the watcher keeps the URL and plays it after the ad through
        // recoverPlay.
        if (!IHeadlineManager.enableAd || IyuUserManager.getInstance().isVip()
                || AdBlocker.getInstance().shouldBlockAd() || !mPrivacyHelper.getApproved()) {
            checkIfExternalThenPlay(url);
        } else {
            mVideoAdStateWatcher.getVideoAd(url);
        }
        // In this fragment only the first start passes a callback, which starts the banner
        // manager; playNext passes null.
        if (onComplete != null) {
            onComplete.run();
        }
    }

    private void checkIfExternalThenPlay(String url) {
        // A path that neither starts with http nor lies under the app's own files directory, for
        // example a file on shared storage, needs the storage permission before it plays;
        // everything else plays at once.
        if (!url.startsWith("http") && !url.contains(PathUtil.getFilesDir(getContext()))) {
            VideoContentFragmentPermissionsDispatcher.playLocalWithPermissionCheck(this, url);
        } else {
            mPlayer.startToPlay(url);
        }
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void playLocal(String path) {
        mPlayer.startToPlay(path);
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onExternalDenied() {
        showToast("请授予权限后进行播放!");
    }

    /**
     * Builds the recommendation list and its id-to-index map. With at most count headlines it
     * takes all of them except the current one, so 5 headlines and a count of 10 give 4 items.
     * Otherwise it draws random indexes, skips the current one and repeated ids, and stops only
     * after count distinct ids are found.
     */
    private Pair<ArrayList<Headline>, HashMap<String, Integer>> pickRecommendData() {
        int count = IHeadlineManager.videoRecommendCount;
        ArrayList<Headline> list = new ArrayList<>(count);
        HashMap<String, Integer> map = new HashMap<>(count);
        if (headlines.size() <= count) {
            for (int i = 0; i < headlines.size(); i++) {
                if (i == headlinePosition) {
                    continue;
                }
                Headline item = headlines.get(i);
                list.add(item);
                map.put(item.id, i);
            }
        } else {
            Set<String> idSet = new HashSet<>();
            Random random = new Random(System.currentTimeMillis());
            while (idSet.size() < count) {
                int position = random.nextInt(headlines.size());
                if (position == headlinePosition) continue;
                Headline headline = headlines.get(position);
                if (!idSet.contains(headline.id)) {
                    idSet.add(headline.id);
                    list.add(headline);
                    map.put(headline.id, position);
                }
            }
        }
        return Pair.create(list, map);
    }

    private String buildRemoteUrl(Headline headline) {
        String url;
        // VIP users get the staticvip host and everyone else gets static0; both are followed by
        // CommonVars.domain.
        if (IyuUserManager.getInstance().isVip()) {
            url = "http://staticvip.";
        } else {
            url = "http://static0.";
        }
        // Without a video path the URL is built from the type: "headline" uses the sound path,
        // "bbcwordvideo" uses the minutes folder, and any other type uses the voa folder, all with
        // the id.
        if (TextUtils.isEmpty(headline.video)) {
            if ("headline".equals(headline.type)) {
                url += CommonVars.domain + "/news/essay/" + headline.sound;
                // The whole URL is lowercased before ".mp3" becomes ".mp4", so a sound path
                // "a/Track.MP3" ends as ".../news/essay/a/track.mp4".
                url = url.toLowerCase().replace(".mp3", ".mp4");
            } else if ("bbcwordvideo".equals(headline.type)) {
                url += CommonVars.domain + "/video/minutes/" + headline.id + ".mp4";
            } else {
                url += CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
            }
        } else {
            url += CommonVars.domain + headline.video;
        }
        return url;
    }

    /**
     * Other content parts ask for the current headline through this event and receive it through
     * event.accept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QueryHeadlineEvent event) {
        Headline headline = headlines.get(headlinePosition);
        if (headline != null) {
            Timber.i("on QueryHeadlineEvent, current headline: %s", headline);
            event.accept(headline);
        } else {
            Timber.w("on QueryHeadlineEvent but current headline is null!");
        }
    }

    /**
     * Login, logout and user updates can change whether ads apply, so the content strategy is
     * checked again for each of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent loginEvent) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdateEvent userInfoUpdateEvent) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    private boolean isLike() {
        return likeInfo.getMyAgree();
    }

    /**
     * A headline counts as collected only when this user's favor row for it exists and has flag
     * "1".
     */
    private boolean isCollect() {
        Headline headline = headlines.get(headlinePosition);
        int userId = IyuUserManager.getInstance().getUserId();
        BasicFavorPart favorPart = BasicFavorDBManager.getInstance().queryBasicHDsFavorPart(headline.id, String.valueOf(userId), headline.type);
        return favorPart != null && favorPart.getFlag().equals("1");
    }

    private void collect() {
        Headline headline = headlines.get(headlinePosition);
        int userId = IyuUserManager.getInstance().getUserId();
        BasicFavorPart favorPart = BasicFavorDBManager.getInstance().queryBasicHDsFavorPart(headline.id, String.valueOf(userId), headline.type);
        // Toggles collection. An existing collected row gets flag "0" and synflg "0" and is
        // updated in place; in any other case a new part is built from the headline and saved.
        if (favorPart != null && favorPart.getFlag().equals("1")) {
            favorPart.setFlag("0");
            favorPart.setSynflg("0");
            BasicFavorDBManager.getInstance().updateBasicHDsFavorPart(favorPart);
            Toast.makeText(getContext(), R.string.headline_collect_cancelled, Toast.LENGTH_SHORT).show();
        } else {
            favorPart = HeadlineTransformUtils.toFavorPart(headline, String.valueOf(userId), "0",
                    "headline_library", "1", Constant.SDF.format(new Date()));
            BasicFavorDBManager.getInstance().saveBasicHDsFavorPart(favorPart);
            Toast.makeText(getContext(), R.string.headline_collect_finished, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Items with their own IFuncItem work out their text and icon each time the dialog redraws
     * them, so changeItem and changeItemById show the current headline's state. The comment,
     * share, store and circle items are added only when their manager flags are on.
     */
    private List<MoreFuncDialog.IFuncItem> buildFuncItems() {
        List<MoreFuncDialog.IFuncItem> itemList = new ArrayList<>();
        itemList.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_like;
            }

            @Override
            public String getText() {
                // The like item shows the agree count as its text instead of a fixed label.
                return likeInfo.AgreeCount;
            }

            @Override
            public int getImageResId() {
                if (isLike()) {
                    return R.drawable.headline_ic_more_like;
                }
                return R.drawable.headline_ic_more_unlike;
            }
        });
        itemList.add(new MoreFuncDialog.SimpleFuncItem(R.id.headline_func_sync,
                getString(R.string.headline_menu_refresh),
                R.drawable.headline_ic_more_synchronize));
        if (IHeadlineManager.enableComment) {
            itemList.add(new MoreFuncDialog.SimpleFuncItem(R.id.headline_func_comment,
                    getString(R.string.headline_menu_comment),
                    R.drawable.headline_ic_more_comment));
        }

        if (IHeadlineManager.enableShare) {
            itemList.add(new MoreFuncDialog.SimpleFuncItem(R.id.headline_func_share,
                    getString(R.string.headline_menu_share),
                    R.drawable.headline_ic_more_share));
        }
        itemList.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_switch;
            }

            @Override
            public String getText() {
                Headline headline = headlines.get(headlinePosition);
                if ("japanvideos".equals(headline.type)) {
                    return getString(R.string.headline_menu_ch_jp);
                } else {
                    return getString(R.string.headline_menu_ch_en);
                }
            }

            @Override
            public int getImageResId() {
                Headline headline = headlines.get(headlinePosition);
                if (mPortraitSubtitle.getShowCHN()) {
                    if ("japanvideos".equals(headline.type)) {
                        return R.drawable.headline_ic_more_jp_cn;
                    }
                    return R.drawable.headline_ic_more_showcn;
                } else {
                    if ("japanvideos".equals(headline.type)) {
                        return R.drawable.headline_ic_more_jp;
                    }
                    return R.drawable.headline_ic_more_nocn;
                }
            }
        });
        itemList.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_collect;
            }

            @Override
            public String getText() {
                return getString(R.string.headline_menu_collect);
            }

            @Override
            public int getImageResId() {
                if (isCollect()) {
                    return R.drawable.headline_ic_more_collect;
                }
                return R.drawable.headline_ic_more_uncollect;
            }
        });
        itemList.add(new MoreFuncDialog.SimpleFuncItem(R.id.headline_func_pdf,
                getString(R.string.headline_menu_pdf), R.drawable.headline_ic_more_pdf));
        if (IHeadlineManager.enableGoStore) {
            itemList.add(new MoreFuncDialog.SimpleFuncItem(R.id.headline_func_store,
                    getString(R.string.headline_menu_app_download), R.drawable.headline_ic_more_download_app));
        }
        if (IHeadlineManager.enableIyuCircle) {
            itemList.add(new MoreFuncDialog.SimpleFuncItem(R.id.headline_func_iyucircle,
                    getString(R.string.headline_menu_circle),
                    R.drawable.headline_ic_more_send_zaldenix));
        }
        itemList.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_download;
            }

            @Override
            public String getText() {
                DLTaskInfo taskInfo = mHDM.getTask();
                if (taskInfo == null) {
                    return getString(R.string.headline_download);
                }
                // States -1 and 4 read as paused, 0 to 3 as downloading, 5 as downloaded, and
                // anything else as a plain download.
                switch (taskInfo.state) {
                    case -1:
                    case 4:
                        return getString(R.string.headline_download_pause);
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        return getString(R.string.headline_downloading);
                    case 5:
                        return getString(R.string.headline_downloaded);
                    default:
                        return getString(R.string.headline_download);
                }
            }

            @Override
            public int getImageResId() {
                DLTaskInfo taskInfo = mHDM.getTask();
                if (taskInfo != null && taskInfo.state == 5) {
                    return R.drawable.headline_ic_more_downloaded;
                }
                return R.drawable.headline_ic_more_download;
            }
        });
        return itemList;
    }

    private MoreFuncDialog.ActionDelegate buildActionDelegate() {
        // Handles every menu click for the current headline. Most actions that need an account
        // dismiss the dialog, show a sign-in hint and post RequestLoginEvent when nobody is signed
        // in.
        return new MoreFuncDialog.ActionDelegate() {
            @Override
            public void onItemClicked(MoreFuncDialog.IFuncItem itemClicked, int position) {
                Headline headline = headlines.get(headlinePosition);
                if (itemClicked.getId() == R.id.headline_func_like) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        // Sends "unagree" when the headline is already liked and "agree"
                        // otherwise; the result comes back through onLikeInfoUpdated.
                        if (isLike()) {
                            mPresenter.giveFive(headline, "unagree", IyuUserManager.getInstance().getUserId());
                        } else {
                            mPresenter.giveFive(headline, "agree", IyuUserManager.getInstance().getUserId());
                        }
                    } else {
                        mMoreFuncDialog.dismiss();
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (itemClicked.getId() == R.id.headline_func_sync) {
                    mMoreFuncDialog.dismiss();
                    mPresenter.getHeadlineDetail(headline.type, headline.id);
                } else if (itemClicked.getId() == R.id.headline_func_comment) {
                    mMoreFuncDialog.dismiss();
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(CommentActivity.buildIntent(getContext(), headline.type,
                                headline.id));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (itemClicked.getId() == R.id.headline_func_share) {
                    mMoreFuncDialog.dismiss();
                    // The shared page link carries the headline id and type as query parameters.
                    String siteUrl = "http://m." + CommonVars.domain + "/news.html?id=" + headline.id + "&type=" + headline.type;
                    ShareListener listener = new ShareListener() {
                        @Override
                        public void onComplete(String platform, HashMap<String, Object> data) {
                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                int appId = Util.getPlatformSRId(platform);
                                // After a successful share a signed-in user is credited, using the
                                // platform's id and the headline id parsed as an integer.
                                mPresenter.addCredit(appId,
                                        IyuUserManager.getInstance().getUserId(),
                                        Integer.parseInt(headline.id));
                            }
                        }

                        @Override
                        public void onError(String platform, Throwable t, HashMap<String, Object> data) {
                            showToast(getString(R.string.headline_share_error));
                        }

                        @Override
                        public void onCancel(String platform, HashMap<String, Object> data) {
                            showToast(getString(R.string.headline_share_cancel));
                        }
                    };
                    // The share sheet opens only through PrivacyCheckUtil.checkThenDo.
                    PrivacyCheckUtil.checkThenDo(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            Util.showShare(getContext(), headline.titleCn,
                                    headline.title, siteUrl, headline.getPic(), listener);
                        }
                    });
                } else if (itemClicked.getId() == R.id.headline_func_switch) {
                    // Switches both subtitle views between mode 0 and mode 2 together, then
                    // redraws only the clicked item so its icon follows getShowCHN.
                    if (!mPortraitSubtitle.getShowCHN()) {
                        mPortraitSubtitle.setSubtitleMode(2);
                        mLandscapeSubtitle.setSubtitleMode(2);
                    } else {
                        mPortraitSubtitle.setSubtitleMode(0);
                        mLandscapeSubtitle.setSubtitleMode(0);
                    }
                    mMoreFuncDialog.changeItem(position);
                } else if (itemClicked.getId() == R.id.headline_func_collect) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        collect();
                        mMoreFuncDialog.changeItem(position);
                    } else {
                        mMoreFuncDialog.dismiss();
                        EventBus.getDefault().post(new RequestLoginEvent());
                        showToast(getString(R.string.headline_please_sign_in));
                    }
                } else if (itemClicked.getId() == R.id.headline_func_pdf) {
                    mMoreFuncDialog.dismiss();
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        PDFDialogs.showGetPDFDialog(getContext(), headline, mPresenter);
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (itemClicked.getId() == R.id.headline_func_store) {
                    mMoreFuncDialog.dismiss();
                    Util.goAppStore(headline.type, getContext());
                } else if (itemClicked.getId() == R.id.headline_func_iyucircle) {
                    mMoreFuncDialog.dismiss();
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(ShareCircleActivity.buildIntent(getContext(), headline));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (itemClicked.getId() == R.id.headline_func_download) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        // Returns quietly while the download delegate has the button disabled; the
                        // dialog stays open.
                        if (!downloadBtnEnable) {
                            return;
                        }
                        DLTaskInfo taskInfo = mHDM.getTask();
                        if (taskInfo == null) {
                            mHDM.checkAndStartNewTask(new DListener(headline));
                        } else {
                            // States -1 and 4 resume, 0 and 1 only show a hint, 2 and 3 stop the
                            // task, and 5 is left to handleTaskCompleted; any other state does
                            // nothing.
                            switch (taskInfo.state) {
                                case -1:
                                case 4:
                                    mHDM.resumeTask(new DListener(headline));
                                    break;
                                case 0:
                                    showToast("正在初始化");
                                    break;
                                case 1:
                                    showToast("下载任务正在等待");
                                    break;
                                case 2:
                                case 3:
                                    mHDM.stopTask();
                                    break;
                                case 5:
                                    mHDM.handleTaskCompleted();
                                    break;
                            }
                        }
                    } else {
                        mMoreFuncDialog.dismiss();
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                }
            }

            @Override
            public AbstractPlayer getPlayer() {
                return mPlayer;
            }
        };
    }

    private boolean isLandScape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    void clickMoreFunc(View view) {
        mMoreFuncDialog.show();
    }

    private void clickSwitch(View view) {
        // The popup is given its current shown state and the portrait Chinese flag before it is
        // shown at the left edge of the video.
        boolean isChinese = mChangeWindow.isShow();
        mChangeWindow.setStuff(isChinese, mPortraitSubtitle.getShowCHN());
        mChangeWindow.showAtLocation(mSurfaceContainer, Gravity.LEFT, 0, 0);
    }

    private void clickBack(View view) {
        if (getActivity() == null && !isLandScape()) return;
        getActivity().onBackPressed();
    }

    private void clickScreen(View view) {
        if (getActivity() == null) return;
        // In landscape the button hands the work to the activity's back press; in portrait it
        // forces landscape orientation.
        if (isLandScape()) {
            getActivity().onBackPressed();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void clickToggle(View view) {
        mPlayer.toggle();
    }

    @Override
    public void onStudyRecordUploaded(StudyGain studyGain) {
        // Does nothing unless credit or reward is positive and a user is signed in. Both positive,
        // or only reward, adds the reward (and the credit) to the cached user and shows an alert;
        // only credit, for example credit 2 and reward 0, adds it and shows a toast.
        if (studyGain.credit > 0 || studyGain.reward > 0) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                if (studyGain.credit > 0 && studyGain.reward > 0) {
                    User currentUser = IyuUserManager.getInstance().getCurrentUser();
                    currentUser.credit += studyGain.credit;
                    currentUser.money += studyGain.reward;
                    showAlert(getString(R.string.headline_congratulate),
                            getString(R.string.headline_increase_money_hint,
                                    studyGain.getMoney()));
                    IyuUserManager.getInstance().updateUser(currentUser, false);
                } else if (studyGain.reward > 0) {
                    User currentUser = IyuUserManager.getInstance().getCurrentUser();
                    currentUser.money += studyGain.reward;
                    showAlert(getString(R.string.headline_congratulate),
                            getString(R.string.headline_increase_money_hint,
                                    studyGain.getMoney()));
                    IyuUserManager.getInstance().updateUser(currentUser, false);

                } else if (studyGain.credit > 0) {
                    User currentUser = IyuUserManager.getInstance().getCurrentUser();
                    currentUser.credit += studyGain.credit;
                    showToast(getString(R.string.headline_increase_credit_hint,
                            studyGain.credit));
                    IyuUserManager.getInstance().updateUser(currentUser, false);
                }
            }
        }
    }

    private void playNext(int position) {
        Timber.i("next play position: %s", position);
        // The position is set first because pickRecommendData, the download delegate and
        // checkThenStartHeadline all read headlinePosition.
        headlinePosition = position;
        Pair<ArrayList<Headline>, HashMap<String, Integer>> pair = pickRecommendData();
        mIdPositionMap = pair.second;
        mAdapter.setData(pair.first);

        Headline headline = headlines.get(headlinePosition);
        clearAndResetHDM(headline);
        checkThenStartHeadline(headline, null);
    }

    @Override
    public void onLikeInfoUpdated(Headline headline, String myagree, String agreeCount) {
        Headline currentHeadline = headlines.get(headlinePosition);
        Timber.i("current headline: %s, like info update headline: %s myagree: %s, total: %s", currentHeadline.id, headline.id, myagree, agreeCount);
        // Answers for a headline that is no longer current are ignored, and the like item is
        // redrawn only when the flag or the count really changed.
        if (headline.id.equals(currentHeadline.id)) {
            boolean changed = false;
            if (!likeInfo.myagree.equals(myagree)) {
                likeInfo.myagree = myagree;
                changed = true;
            }
            if (!likeInfo.AgreeCount.equals(agreeCount)) {
                likeInfo.AgreeCount = agreeCount;
                changed = true;
            }
            if (changed) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_like);
            }
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String content) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show();
    }

    @Override
    public void setWaitDialog(boolean status) {
        if (status) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onDetailsLoaded(List<HeadlineDetail> subtitleList) {
        // The subtitles are built in the mode already showing, 2 with Chinese and 0 without, and
        // shared by both views.
        List<ChForeignSubtitle> subtitles = Util.transform(subtitleList, mPortraitSubtitle.getShowCHN() ? 2 : 0);
        mPortraitSubtitle.setSubtitles(subtitles);
        mLandscapeSubtitle.setSubtitles(subtitles);
        mPortraitSubtitle.updateContentViews();
        mLandscapeSubtitle.updateContentViews();
    }

    @Override
    public void onAddCreditFinish(int count, int credit) {
        if (count > 0 && credit > 0) {
            showToast(getString(R.string.headline_add_credit_hint, count, credit));
        }
        // The user's credit is updated even when the toast is skipped because count or credit is
        // not positive.
        IyuUserManager.getInstance().updateUserCredit(credit);
    }

    @Override
    public void onLoadBannerFailed() {
        mBannerAdManager.onLoadBannerFailed();
    }

    @Override
    public void onBannerAdInfoLoaded(ComplexAdInfo complexAdInfo) {
        mBannerAdManager.onBannerAdInfoLoaded(complexAdInfo);
    }

    @Override
    public void onPDFPathLoaded(Headline headline, String path) {
        PDFDialogs.showDownloadPDFDialog(getContext(), headline, path);
    }

    @Override
    public void onCheckCreditThenGetPDFPassed(int result, Headline headline, int pdfId) {
        PDFDialogs.showDeductCreditDialog(getContext(), headline, pdfId, mPresenter);
    }

    @Override
    public void onDeductCreditFinished(Headline headline, int pdfId, int result, int credit) {
        IyuUserManager.getInstance().updateUserCredit(credit);
        // After the deduction succeeds the PDF info is fetched, and its path comes back in
        // onPDFPathLoaded.
        mPresenter.getPDFInfo(headline, pdfId);
    }

    @Override
    public void onWordFound(Word word) {
        mWordCard.onWordQueryResult(word);
    }

    @Override
    public void hideWordCard() {
        mWordCard.animateHide();
    }

    @Override
    public void onStreamTypesLoaded(int[] types) {
        mStreamStrategyManager.onStreamTypesLoaded(types);
    }

    private String formatTime(int timeInSecond) {
        // Minutes are not capped at 59, so 3725 s shows as "62:05".
        return String.format("%02d:%02d", timeInSecond / 60, timeInSecond % 60);
    }

    private void showError(String message) {
        // No dialog is shown once the activity is gone; when shown, dismissing it finishes the
        // activity.
        if (getActivity() == null || getActivity().isDestroyed()) return;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                    }
                })
                .create()
                .show();
    }

    private void showControlPart() {
        // The landscape title bar is shown or hidden only in landscape, because it is kept gone in
        // portrait.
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
     * Adds up the word counts of the paragraphs before the current one: if the current paragraph
     * is 3 and the first three hold 10, 12 and 8 words, the result is 30.
     */
    private int getWordCounts() {
        int currentParagraph = mPortraitSubtitle.getCurrentParagraph();
        int count = 0;
        for (int i = 0; i < currentParagraph; i++) {
            ChForeignSubtitle subtitle = mPortraitSubtitle.getSubtitles().get(i);
            count += subtitle.wordCount;
        }
        return count;
    }

    private void checkAndSaveRecord(Headline headline, String isOver) {
        if (record != null) {
            // Records are saved locally and uploaded only for a signed-in user; the upload reply
            // arrives in onStudyRecordUploaded.
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int count = getWordCounts();
                int current = mPortraitSubtitle.getCurrentParagraph();
                int total = mPortraitSubtitle.getSubtitles().size();
                Timber.i("when save record current: %s total: %s", current, total);
                StudyRecord record = Util.accomplish(this.record, headline.type, isOver, 1, count,
                        IyuUserManager.getInstance().getUserId(), current, total);
                mPresenter.saveStudyRecord(record);
                mPresenter.uploadStudyRecord(record, mDeviceId, headline.type);
            } else {
                Timber.i("when try to save record but no user sign in.");
            }
            // The record is cleared whether or not it was saved, so each record is handled once
            // and later calls only log.
            record = null;
        } else {
            Timber.i("when try to save but no record exists.");
        }
    }

    private void playNextVideo() {
        // Modes: 0 toggles the player to replay, 2 picks a random other video, 3 moves on and
        // wraps to the start, 1 moves on and stops at the end, and 4 does nothing. Any other value
        // also does nothing.
        switch (IHeadlineManager.listPlayMode) {
            case 0:
                Timber.i("single loop play, just toggle the player");
                mPlayer.toggle();
                break;
            case 2:
                Random random = new Random(System.currentTimeMillis());
                int next;
                // 只有一个视频时无法另选，直接重播当前视频
                do {
                    next = random.nextInt(headlines.size());
                } while (next == headlinePosition && headlines.size() > 1);
                Timber.i("random play go next: %s, total size: %s", next, headlines.size());
                playNext(next);
                break;
            case 3:
                int totalSize = headlines.size();
                next = headlinePosition + 1;
                // Wrapping: with 5 videos at position 4, next becomes 5, which is out of range, so
                // playback goes back to 0.
                if (next < 0 || next >= totalSize) {
                    next = 0;
                }
                Timber.i("sequence loop play go next: %s, total size: %s", next, headlines.size());
                playNext(next);
                break;
            case 1:
                next = headlinePosition + 1;
                if (next >= 0 && next < headlines.size()) {
                    Timber.i("sequence play go next: %s, total size: %s", next, headlines.size());
                    playNext(next);
                } else {
                    Timber.i("sequence play position reach end: %s", headlinePosition);
                }
                break;
            case 4:
                Timber.i("single play position %s over, do nothing", headlinePosition);
                break;
        }
    }

    private void onBufferingUpdate(int percent) {
        // Converts the buffered percent into seek bar units (milliseconds): 40 % of a 200,000 ms
        // video gives 80,000.
        mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
    }

    //如果拿去无法播放按这个处理
    private void tryCheckSetSurfaceVideoSize() {
        //在很多老的型号中，media framework不支持，直接返回null。
        Format format = mPlayer.getMediaPlayer().getVideoFormat();
        int width;
        int height;
        // When the player cannot report a format the surface is sized as 854×480, so the layout
        // still gets a video size.
        if (format != null) {
            width = format.width;
            height = format.height;
        } else {
            Timber.i("fetch video format from exoplayer failed, this is caused by unplayable video encoding format on old device, use 854,480 as default");
            width = 854;
            height = 480;
        }
        mSurfaceView.setVideoSize(width, height);
    }

    /**
     * Turns touches on the video area into gestures: single tap shows the controls, double tap
     * toggles playback, and in landscape dragging changes the position, volume or brightness.
     * mGestureFlag holds the gesture chosen at the start of a drag.
     */
    private class GestureTouchListener implements View.OnTouchListener {
        private static final float STEP_PROGRESS = 5f;
        private static final float STEP_VOLUME = 10f;
        private static final int GESTURE_MODIFY_NONE = 0;
        private static final int GESTURE_MODIFY_PROGRESS = 1;
        private static final int GESTURE_MODIFY_VOLUME = 2;
        private static final int GESTURE_MODIFY_BRIGHT = 3;
        private int mGestureFlag = GESTURE_MODIFY_NONE;
        private GestureDetector mGestureDetector;

        public GestureTouchListener(Context context) {
            mGestureDetector = new GestureDetector(context, mGestureListener);
            mGestureDetector.setOnDoubleTapListener(mDoubleTapListener);
            mGestureDetector.setIsLongpressEnabled(false);
        }

        private int mViewWidth;
        private int mViewHeight;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The view size is cached because onScroll needs it to split the screen into zones and
            // to scale brightness changes.
            if (v.getWidth() != mViewWidth || v.getHeight() != mViewHeight) {
                mViewWidth = v.getWidth();
                mViewHeight = v.getHeight();
                Timber.i("onTouch, touched view width: %s, height: %s", v.getWidth(), v.getHeight());
            }
            // Lifting the finger ends the gesture and hides all three indicator boxes; the event
            // is still passed to the detector so taps are recognised.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mGestureFlag = GESTURE_MODIFY_NONE;
                mVolumeContainer.setVisibility(View.GONE);
                mBrightnessContainer.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.GONE);
            }
            return mGestureDetector.onTouchEvent(event);
        }

        private boolean firstScroll = false;
        private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector receive the rest of the sequence,
                // and firstScroll marks the next scroll as the one that chooses the gesture.
                firstScroll = true;
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag gestures work only in landscape, never during an ad, and only after the
                // view has been measured.
                if (!isLandScape()) return false;
                if (mVideoAdStateWatcher.videoAdOn) return false;
                //保证视图已经初始化完毕了
                if (mViewWidth <= 0 || mViewHeight <= 0) return false;
                float x = e1.getX();
                float y = e1.getY();
                // The first scroll picks the gesture. Mostly horizontal movement means progress;
                // vertical movement in the right 2/5 means volume and in the left 2/5 brightness.
                // On a 1000 px view that is x > 600 or x < 400, and the middle fifth keeps the
                // previous flag.
                if (firstScroll) {
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mProgressContainer.setVisibility(View.VISIBLE);
                        mVolumeContainer.setVisibility(View.GONE);
                        mBrightnessContainer.setVisibility(View.GONE);
                        mGestureFlag = GESTURE_MODIFY_PROGRESS;
                    } else {
                        if (x > mViewWidth * 3.0 / 5.0) { // 右边屏幕
                            mVolumeContainer.setVisibility(View.VISIBLE);
                            mBrightnessContainer.setVisibility(View.GONE);
                            mProgressContainer.setVisibility(View.GONE);
                            mGestureFlag = GESTURE_MODIFY_VOLUME;
                        } else if (x < mViewWidth * 2.0 / 5.0) { // 左边屏幕
                            mVolumeContainer.setVisibility(View.GONE);
                            mBrightnessContainer.setVisibility(View.VISIBLE);
                            mProgressContainer.setVisibility(View.GONE);
                            mGestureFlag = GESTURE_MODIFY_BRIGHT;
                        }
                    }
                }
                switch (mGestureFlag) {
                    case GESTURE_MODIFY_PROGRESS:
                        // Each mostly horizontal event of at least 5 px moves the position 500 ms.
                        // For example 10,000 becomes 9,500 backwards; at 600 ms or less it goes to
                        // 0, and forwards it stops at the total minus 600.
                        if (Math.abs(distanceX) > Math.abs(distanceY)) {
                            int position = mPlayer.getCurrentPosition();
                            int total = mPlayer.getDuration();
                            if (distanceX >= STEP_PROGRESS) { // 后退
                                mProgressIv.setImageResource(R.drawable.headline_ic_rewind);
                                if (position > 600) { // 当视频进度大于600时，再默认后退500
                                    position -= 500;
                                } else {
                                    position = 0;
                                }
                            } else if (distanceX <= -STEP_PROGRESS) { // 前进
                                mProgressIv.setImageResource(R.drawable.headline_ic_forward);
                                if (position < total - 600) { // 当视频进度小于总进度-600，再默认前进500
                                    position += 500;
                                } else {
                                    position = total - 600;
                                }
                            }
                            // Covers videos shorter than 600 ms, where the forward limit would be
                            // negative.
                            if (position < 0) {
                                position = 0;
                            }
                            mProgressTv.setText(formatTime(position / 1000) + "/" + formatTime(total / 1000));
                            mPlayer.seekTo(position);
                        }
                        break;
                    case GESTURE_MODIFY_VOLUME:
                        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // The detector reports distance as the previous point minus the current
                        // one, so an upward drag is positive and raises the volume by one step per
                        // event. For example 7 of 15 shows 46 %.
                        if (Math.abs(distanceY) > Math.abs(distanceX)) {
                            if (distanceY >= STEP_VOLUME) { // 增大音量
                                if (volume < maxVolume) { // 音量默认一次增大一格
                                    ++volume;
                                }
                                mVolumeIv.setImageResource(R.drawable.headline_ic_voice);
                            } else if (distanceY <= -STEP_VOLUME) { // 减小音量
                                if (volume > 0) {
                                    --volume;
                                    if (volume == 0) {
                                        mVolumeIv.setImageResource(R.drawable.headline_ic_no_voice);
                                    }
                                }
                            }
                            int percentage = (volume * 100) / maxVolume;
                            mVolumeTv.setText(percentage + "%");
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                        }
                        break;
                    case GESTURE_MODIFY_BRIGHT:
                        // Brightness changes by the vertical movement from the touch start as a
                        // fraction of the view height: 0.5 plus an upward move of 108 px on a 1080
                        // px view gives 0.6. A negative window value, which means the system
                        // default, counts as 0.01, and the result stays between 0.01 and 1.
                        int moveY = (int) e2.getRawY();
                        float brightness = getActivity().getWindow().getAttributes().screenBrightness;
                        if (brightness < 0.01f) {
                            brightness = 0.01f;
                        }
                        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                        attributes.screenBrightness = brightness + ((y - moveY) / mViewHeight);
                        if (attributes.screenBrightness > 1.0f) {
                            attributes.screenBrightness = 1.0f;
                        } else if (attributes.screenBrightness < 0.01f) {
                            attributes.screenBrightness = 0.01f;
                        }
                        getActivity().getWindow().setAttributes(attributes);
                        mBrightnessTv.setText(((int) (attributes.screenBrightness * 100)) + "%");
                        break;
                    default:
                        break;
                }
                // Later scroll events of the same drag keep the gesture chosen by the first one
                // until ACTION_UP resets it.
                firstScroll = false;
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };

        private GestureDetector.OnDoubleTapListener mDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // During an ad, taps are consumed without effect; otherwise a single tap shows the
                // controls and schedules them to hide after 3 seconds.
                if (mVideoAdStateWatcher.videoAdOn) return true;
                showControlPart();
                mHider.postDelayed(() -> hideControlPart(), 3_000);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mVideoAdStateWatcher.videoAdOn) return true;
                mPlayer.toggle();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        };
    }

    /**
     * Runs the pre-roll ad: it swaps in the ad surface, loads a native video ad, shows a
     * countdown, and on failure, end or countdown finish restores the main video and plays the URL
     * it was holding. videoAdOn blocks list clicks and gestures while this runs.
     */
    private class VideoAdStateWatcher implements OnStateChangeListener, YouDaoNative.YouDaoNativeNetworkListener {
        private boolean videoAdOn;

        private String waitPlayUrl;
        private YouDaoNative youDaoNative;

        /**
         * Ticks once a second. Each tick lowers countDown and shows it in the hint, and when it
         * reaches 0 the ad player is stopped if it is still playing.
         */
        private final Handler mDownCounter = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                --countDown;
                if (countDown > 0) {
                    mADHintTv.setText(countDown + " | 开通vip可关闭广告");
                    mDownCounter.sendEmptyMessageDelayed(0, 1_000);
                } else {
                    if (mAdPlayer.isInPlayingBackState()) {
                        mAdPlayer.stopPlay();
                    }
                }
                return true;
            }
        });
        private int countDown;

        public VideoAdStateWatcher() {
            videoAdOn = false;
        }

        public void getVideoAd(String video_url) {
            // The flag is set and the URL kept before the request, because the result arrives
            // later through onNativeLoad or onNativeFail.
            videoAdOn = true;
            waitPlayUrl = video_url;
            mSurfaceView.setVisibility(View.GONE);
            hideControlPart();
            if (mLandscapeSubtitle.getVisibility() != View.GONE) {
                mLandscapeSubtitle.setVisibility(View.GONE);
            }
            mAdSurfaceView.setVisibility(View.VISIBLE);
            // The native loader is created once and reused for later headlines; destroy releases
            // it.
            if (youDaoNative == null) {
                youDaoNative = new YouDaoNative(getContext(), IHeadlineManager.youdaoNativeVideoID, this);
            }
            youDaoNative.makeRequest(new RequestParameters.RequestParametersBuilder().build());
            ContentBus.BUS.post(new HeadlineVideoAdEvent(videoAdOn));
        }

        public void destroy() {
            mDownCounter.removeCallbacksAndMessages(null);
            if (youDaoNative != null) {
                youDaoNative.destroy();
            }
        }

        @Override
        public void onStateChange(int state) {
            switch (state) {
                case 3:
                    mAdSurfaceView.setVideoSize(mAdPlayer.getMediaPlayer().getVideoWidth(),
                            mAdPlayer.getMediaPlayer().getVideoHeight());
                    // Once the ad is prepared, the ad surface takes the ad's video size and the
                    // countdown starts from 9, so the ad is cut off after about nine one-second
                    // ticks.
                    countDown = 9;
                    break;
                case 4:
                    mADHintTv.setVisibility(View.VISIBLE);
                    // Every state 4 posts another tick, and state 5 removes pending ticks, so
                    // pausing the ad pauses the countdown too.
                    mADHintTv.setText(String.format("%s | 开通vip可关闭广告", countDown));
                    mDownCounter.sendEmptyMessageDelayed(0, 1_000);
                    break;
                case 5:
                    mDownCounter.removeCallbacksAndMessages(null);
                    break;
                case -1:
                // Error and the end states all give control back to the main video.
                case 6:
                case 7:
                    recoverPlay();
                    break;
            }
        }

        @Override
        public void onNativeLoad(NativeResponse nativeResponse) {
            Timber.i("youdao video NativeResponse: %s", nativeResponse);
            if (nativeResponse.getVideoAd() != null && !TextUtils.isEmpty(nativeResponse.getVideoAd().getVideoUrl())) {
                // While the ad plays the gesture listener is removed and a tap on the video area
                // goes to the ad's click handling; recoverPlay puts the gesture listener back.
                mSurfaceContainer.setOnTouchListener(null);
                mSurfaceContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeResponse.handleClick(mSurfaceContainer);
                    }
                });
                nativeResponse.recordImpression(mSurfaceContainer);
                String url = nativeResponse.getVideoAd().getVideoUrl();
                Timber.i("youdao video url :%s", url);
                try {
                    // A failure to start the ad player is treated like an empty ad response, so
                    // the main video still plays.
                    mAdPlayer.startToPlay(url);
                } catch (Exception e) {
                    Timber.e(e);
                    onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
                }
            } else {
                onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            Timber.e("youdao video onNativeFail! errorCode : %s, %s", nativeErrorCode.toString(), nativeErrorCode.getCode());
            recoverPlay();
        }

        /**
         * Undoes everything getVideoAd and onNativeLoad changed, plays the waiting URL, and posts
         * the ad event with videoAdOn now false.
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
            mSurfaceContainer.setOnTouchListener(mGestureTouchListener);
            checkIfExternalThenPlay(waitPlayUrl);
            ContentBus.BUS.post(new HeadlineVideoAdEvent(videoAdOn));
        }
    }

    /**
     * Download listener bound to one headline. The menu is redrawn only if that headline is still
     * current, so a download for an earlier video does not change the item, while a finished file
     * is recorded in the download table in either case.
     */
    private class DListener extends SimpleDListener {
        private final Headline headline;

        public DListener(Headline headline) {
            this.headline = headline;
        }

        @Override
        public void onStart(String url, String path, int fileSize) {
            if (headline.equals(headlines.get(headlinePosition))) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
        }

        @Override
        public void onStop(int progress) {
            if (headline.equals(headlines.get(headlinePosition))) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
        }

        @Override
        public void onError(int progress, String url) {
            if (headline.equals(headlines.get(headlinePosition))) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
        }

        @Override
        public void onFinish(File file) {
            if (headline.equals(headlines.get(headlinePosition))) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
            // The finished download is stored as a download part for the headline, stamped with
            // the current time in Constant.SDF format.
            BasicDLPart dlPart = HeadlineTransformUtils.toDLPart(headline, "headline_library", Constant.SDF.format(new Date()));
            BasicDLDBManager.getInstance().insertBasicHDsDLPart(dlPart);
        }
    }
}
