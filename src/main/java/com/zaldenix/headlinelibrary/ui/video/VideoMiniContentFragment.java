/*
 * Plays one short video and shows its title, a subtitle strip, the author row with a follow
 * button, and agree, comment and share counters. It starts either from a full VideoMiniData passed
 * in the arguments or from an id alone; in the id case onResume asks the presenter for the
 * FeedInfo, and onFeedBeanLoaded builds the data from it and starts playback. Player state
 * callbacks drive the seek bar, two Handlers (one ticks progress every 500 ms, one hides the
 * controls after 2 s), surface sizing and a StudyRecord. That record is opened on state 4 and
 * handed to the presenter on state 5 or 7 or in onDestroy. Portrait surface sizing depends on a
 * PortraitSizeHolder measured once, at the first global layout, in onResume or on state 3.
 * Presenter results come back through the VideoMiniContentMvpView callbacks, which update the
 * shared feedInfo and the follow flags.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.model.DoingHandleInfo;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.ui.CropCircleWithBorderTransformation;
import com.zaldenix.headlinelibrary.ui.comment.CommentMiniActivity;
import com.zaldenix.headlinelibrary.ui.content.ChForeignSubtitle;
import com.zaldenix.headlinelibrary.ui.content.SingleLineSubtitleView;
import com.zaldenix.headlinelibrary.ui.content.Util;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.util.RationaleDialogUtil;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.share.ShareListener;
import com.zaldenix.widget.resize.ResizeSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;

@SuppressLint("CheckResult")
@RuntimePermissions
public class VideoMiniContentFragment extends Fragment implements VideoMiniContentMvpView {

    /**
     * Page size read from the arguments, 10 when the key is absent, and passed unchanged to
     * AuthorVideoActivity when the author is clicked.
     */
    private int pageCount;
    /**
     * Null until the "data" argument supplies it or onFeedBeanLoaded composes it from a FeedInfo;
     * many click handlers return early while it is null.
     */
    private VideoMiniData mData;
    /**
     * Set only for the id-only arguments; it takes the place of mData.id when a study record is
     * opened and is sent as the feed id when the FeedInfo is requested.
     */
    private String vmdId;
    /**
     * Open study record: created on player state 4 and set back to null by checkAndUploadRecord,
     * so each record is handed to the presenter at most once.
     */
    private StudyRecord record;

    private EXOPlayer mPlayer;
    /**
     * Kept from surfaceCreated to surfaceDestroyed so that state 3 can attach it to the player if
     * the surface was created before the player was ready.
     */
    private Surface mSurface;

    /**
     * Blocks overlapping follow and unfollow requests; set before the presenter call and cleared
     * by onFollowSucceed, onUnfollowSucceed or onFollowActionFailed.
     */
    private boolean followActionProcessing = false;
    /**
     * Set after any successful follow or unfollow, so onDestroy posts one FollowAuthorChangedEvent
     * however many changes were made.
     */
    private boolean followAuthorIdChanged = false;

    /**
     * Empty unless the arguments carry "lang", and overwritten by feedInfo.lang when feed info
     * arrives; isJp compares it with "jp" to pick the subtitle toggle icon.
     */
    private String lang = "";

    private HeadlineInfoHelper mInfoHelper;

    /**
     * Cached copies of the two subtitle settings stored in HeadlineInfoHelper; onResume compares
     * them with the stored values to pick up changes made by other screens.
     */
    private boolean displaySubtitle;
    private boolean showZh;

    /**
     * Null until onFeedBeanLoaded receives a non-null value, and cleared again in onDestroy;
     * agree, comment and share counts are updated in place on this object.
     */
    private FeedInfo feedInfo;

    private VideoMiniContentPresenter mPresenter;

    /**
     * Starts as Build.SERIAL and is replaced in onCreate by Util.getDeviceId; it is sent with
     * every study record upload.
     */
    private String mDeviceId = Build.SERIAL;

    /**
     * Once set it is never replaced, so every later ratio decision compares against the first
     * portrait measurement.
     */
    private PortraitSizeHolder psholder;

    /**
     * Arguments for the full-data form; if "data" and "id" were both present, onCreate would use
     * "data".
     */
    public static Bundle buildArguments(VideoMiniData data, int pageCount, String lang) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt("page_count", pageCount);
        bundle.putString("lang", lang);
        return bundle;
    }

    /**
     * Id-only form; it has no "lang" key, so lang stays empty until feed info supplies one.
     */
    public static Bundle buildArguments(String id, int pageCount) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("page_count", pageCount);
        return bundle;
    }

    /**
     * The arguments must come from one of the buildArguments methods, because onCreate throws when
     * they are null or hold neither "data" nor "id".
     */
    public static VideoMiniContentFragment newInstance(Bundle arguments) {
        VideoMiniContentFragment fragment = new VideoMiniContentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Reads the arguments, then builds the player, presenter, settings cache and menu dialog. It
     * does not start playback; that happens in onResume or onFeedBeanLoaded, so the listeners set
     * here are in place before the first state change.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new RuntimeException("arguments must be set!");
        } else {
            pageCount = arguments.getInt("page_count", 10);
            if (arguments.containsKey("lang")) {
                // Because containsKey is checked first, the "en" default applies only when the key
                // exists with a null value; without the key lang stays empty.
                lang = arguments.getString("lang", "en");
            }

            if (arguments.containsKey("data")) {
                mData = arguments.getParcelable("data");
                Timber.i("%s onCreate with VideoMiniData, id: %s, feedId: %s, title: %s", this.toString(), mData.id, mData.feedid, mData.title);
            } else if (arguments.containsKey("id")) {
                vmdId = arguments.getString("id");
                Timber.i("%s onCreate with id: %s", this.toString(), vmdId);
            } else {
                throw new RuntimeException("arguments must contains data or id!");
            }

        }
        // Both listeners are attached here, once for the fragment's whole life; the same player is
        // reused across pause and resume and is released only in onDestroy.
        mPlayer = new EXOPlayer(getContext());
        mPlayer.setInstantPlay(true);
        mPlayer.setBufferListener(this::onBufferingUpdate);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
        mPresenter = new VideoMiniContentPresenter();
        mInfoHelper = HeadlineInfoHelper.getInstance();
        displaySubtitle = mInfoHelper.getDisplaySubtitle();
        showZh = mInfoHelper.getShowCn();
        // The delegate reads mData and lang each time it is called, so the dialog also sees data
        // composed later by onFeedBeanLoaded.
        mMenuDialog = new VideoMiniMenuDialog(getContext(), new VideoMiniMenuDialog.ActionDelegate() {
            @Override
            public VideoMiniData getVideoMiniData() {
                return mData;
            }

            @Override
            public String getLang() {
                return lang;
            }

            // The PDF path comes back through onPdfPathLoaded.
            @Override
            public void loadPdfPath(String id, int type) {
                mPresenter.getPdfPath(id, type, IyuUserManager.getInstance().getUserId());
            }
        });
        // Replaces the Build.SERIAL value used as the initial value.
        mDeviceId = Util.getDeviceId(getContext());
        Timber.i("load device id: %s", mDeviceId);
    }

    /**
     * Shown by onDownloadClicked directly, or by checkReadExternal after the storage permission is
     * granted.
     */
    VideoMiniMenuDialog mMenuDialog;
    /**
     * Registered on the SurfaceView holder in onViewCreated.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Timber.v("surface created");
            mSurface = surfaceHolder.getSurface();
            // Surface creation and player readiness can happen in either order. If the player is
            // not ready yet the surface is only kept here, and state 3 attaches it later.
            if (mPlayer.isAlreadyGetPrepared()) {
                mPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            Timber.v("surface changed");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Timber.v("surface destroyed");
            // The surface is detached from the player before it is released, so the player is
            // never left holding a released surface.
            mPlayer.setSurface(null);
            mSurface = null;
            surfaceHolder.getSurface().release();
        }
    };

    /**
     * Maps the player's integer states to UI changes; any state not listed here has no effect.
     */
    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state) {
                // State -1 only stops the progress ticker; the seek bar keeps its last position.
                case -1:
                    mProgressMover.removeMessages(0);
                    break;
                // State 0 clears the seek bar and both time labels back to zero.
                case 0:
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                    mTotalTimeTv.setText("00:00");
                    mCurrentTimeTv.setText("00:00");
                    break;
                // The duration is in milliseconds, as formatTime divides by 1000; for example
                // 95000 becomes "01:35" in the total label.
                case 3:
                    int total = mPlayer.getDuration();
                    mSeekBar.setMax(total);
                    mTotalTimeTv.setText(formatTime(total / 1000));
                    if (mSurface != null) {
                        mPlayer.setSurface(mSurface);
                    }
                    // Another chance to measure the portrait layout. A holder with any zero size
                    // is discarded, so a later capture point can still try.
                    if (!isLandScape() && psholder == null) {
                        PortraitSizeHolder holder = new PortraitSizeHolder(
                                mContainer.getWidth(),
                                mContainer.getHeight(),
                                mTitleContainer.getHeight(),
                                mSubtitleContainer.getHeight()
                        );
                        if (holder.available()) {
                            psholder = holder;
                            Timber.i("when player prepared setup psholder: %s", psholder);
                        }
                    }
                    // The surface view must get the video size before the container params are
                    // set, because pickVideoRatioExp reads the same video format; a file with
                    // sound only has none and keeps the surface's size.
                    if (mPlayer.getMediaPlayer().getVideoFormat() != null)
                    mSurfaceView.setVideoSize(mPlayer.getMediaPlayer().getVideoFormat().width, mPlayer.getMediaPlayer().getVideoFormat().height);
                    // The ratio is chosen after psholder may have been set above, because
                    // pickVideoRatioExp returns "" while psholder is null.
                    boolean isLandscape = isLandScape();
                    setSurfaceContainerLayoutParams(isLandscape, pickVideoRatioExp(isLandscape));
                    break;
                // State 4 hides the loading animation, starts the ticker, schedules the controls
                // to hide after 2 s and opens a study record keyed by mData.id, or by vmdId when
                // no data exists yet.
                case 4:
                    stopLoadingAnimation();
                    mProgressMover.sendEmptyMessage(0);
                    mHider.sendEmptyMessageDelayed(0, 2000L);
                    mToggleIv.setImageResource(R.drawable.video_pause_personal);
                    if (mData != null) {
                        record = Util.initialize(mData.id);
                    } else if (!TextUtils.isEmpty(vmdId)) {
                        record = Util.initialize(vmdId);
                    }
                    break;
                // State 5 stops the ticker and uploads the open record with record type "0".
                case 5:
                    mProgressMover.removeMessages(0);
                    mToggleIv.setImageResource(R.drawable.video_play_personal);
                    checkAndUploadRecord("0");
                    break;
                // State 7 stops the ticker, posts VideoMiniPlayCompleteEvent on ContentBus and
                // uploads the record with type "1".
                case 7:
                    mProgressMover.removeMessages(0);
                    mToggleIv.setImageResource(R.drawable.video_play_personal);
                    ContentBus.BUS.post(new VideoMiniPlayCompleteEvent());
                    checkAndUploadRecord("1");
                    break;
            }
        }
    };

    /**
     * The buffered percentage is scaled to the seek bar max, multiplying first so integer division
     * does not drop to zero: max 95000 and 40 percent give 38000. The product stays within int
     * range while the max is below about 21.4 million.
     */
    private void onBufferingUpdate(int percent) {
        mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percent / 100);
    }

    /**
     * Binds all views and click handlers. setupFollowTextViewBg must run after mFollowTv and
     * mFollowedTv are bound, because it sets their backgrounds.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headline_fragment_video_mini_content, container, false);
        mChangeSubtitleLangIv = (ImageView) view.findViewById(R.id.iv_subtitle);
        mTitleCn = (TextView) view.findViewById(R.id.video_title_cn);
        mTitleEn = view.findViewById(R.id.video_title_en);
        mContainer = view.findViewById(R.id.container);
        mSurfaceView = (ResizeSurfaceView) view.findViewById(R.id.surface_view);
        mSurfaceContainer = view.findViewById(R.id.surface_container);
        mSeekBar = view.findViewById(R.id.seekbar_headlines_player);
        mCurrentTimeTv = (TextView) view.findViewById(R.id.tv_current_time);
        mTotalTimeTv = (TextView) view.findViewById(R.id.tv_total_time);
        mToggleIv = (ImageView) view.findViewById(R.id.iv_video_play);
        mPlayControlContainer = (LinearLayout) view.findViewById(R.id.ll_play_state_info);
        mLoadingImageView = view.findViewById(R.id.loadingImageView);
        mTitleContainer = view.findViewById(R.id.title_container);
        mSubtitleContainer = view.findViewById(R.id.subtitle_container);
        mSubtitle = view.findViewById(R.id.subtitle);

        mVideoNameTv = view.findViewById(R.id.tv_video_name);
        mPhotoIv = view.findViewById(R.id.iv_video_photo);
        mFollowTv = view.findViewById(R.id.text_follow);
        mFollowedTv = view.findViewById(R.id.text_followed);
        mVideoAgreeTv = view.findViewById(R.id.tv_video_agree);
        mCommentContainer = view.findViewById(R.id.ll_video_comment);
        mVideoCommentTv = view.findViewById(R.id.tv_video_comment);
        mVideoShareTv = view.findViewById(R.id.tv_video_share);
        mShareContainer = view.findViewById(R.id.ll_video_share);
        mAgreeIv = view.findViewById(R.id.iv_video_agree);
        mInfoContainer = view.findViewById(R.id.ll_info_container);
        mLandscapeTopContainer = view.findViewById(R.id.landscape_top_container);

        mChangeSubtitleLangIv.setOnClickListener(this::clickSubtitle);
        view.findViewById(R.id.iv_fullscreen).setOnClickListener(this::clickScreen);
        view.findViewById(R.id.ll_video_agree).setOnClickListener(this::clickUpvote);
        mCommentContainer.setOnClickListener(this::clickComment);
        mShareContainer.setOnClickListener(this::clickShare);
        mToggleIv.setOnClickListener(this::clickToggle);
        mSurfaceContainer.setOnClickListener(this::clickPlayControl);

        mPhotoIv.setOnClickListener(this::clickAuthor);
        mFollowTv.setOnClickListener(this::clickFollow);
        mFollowedTv.setOnClickListener(this::clickFollowed);
        setupFollowTextViewBg();
        mVideoNameTv.setOnClickListener(this::clickAuthor);
        view.findViewById(R.id.image_back).setOnClickListener(this::clickBack);
        // The "more" button goes through onDownloadClicked, which may ask for storage permission
        // before showing the menu dialog.
        view.findViewById(R.id.headline_more).setOnClickListener(v -> onDownloadClicked());
        return view;
    }

    /**
     * Both pill backgrounds share one shape model with 40 px corners; only the fill colour
     * differs, the primary colour for follow and a separate colour for followed.
     */
    private void setupFollowTextViewBg() {
        ShapeAppearanceModel model = new ShapeAppearanceModel.Builder()
                .setAllCorners(new RoundedCornerTreatment())
                .setAllCornerSizes(40f)
                .build();
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(model);
        drawable.setTint(getResources().getColor(R.color.colorPrimary));
        drawable.setPaintStyle(Paint.Style.FILL);

        MaterialShapeDrawable drawable2 = new MaterialShapeDrawable(model);
        drawable2.setTint(getResources().getColor(R.color.headline_video_mini_content_follow_bg_color));
        drawable2.setPaintStyle(Paint.Style.FILL);

        mFollowTv.setBackground(drawable);
        mFollowedTv.setBackground(drawable2);
    }

    /**
     * Keeps exactly one of the two follow views visible and clickable. The followed view appears
     * only for a signed-in user whose followed author ids contain mData.uid as a string. mData
     * must be non-null here, so every caller checks it or has just set it.
     */
    private void checkAndSetFollowPart() {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            // 登录账号
            if (FollowDataHolder.getInstance().getFollowAuthorIds().contains(String.valueOf(mData.uid))) {
                mFollowTv.setVisibility(View.INVISIBLE);
                mFollowedTv.setVisibility(View.VISIBLE);
                mFollowTv.setClickable(false);
                mFollowedTv.setClickable(true);
            } else {
                mFollowTv.setVisibility(View.VISIBLE);
                mFollowedTv.setVisibility(View.INVISIBLE);
                mFollowTv.setClickable(true);
                mFollowedTv.setClickable(false);
            }
        } else {
            // 未登录
            mFollowTv.setVisibility(View.VISIBLE);
            mFollowedTv.setVisibility(View.INVISIBLE);
            mFollowTv.setClickable(true);
            mFollowedTv.setClickable(false);
        }
    }

    /**
     * Attaches the presenter before any request is sent, then wires layout measurement, the
     * surface callback, subtitle settings and seeking. Titles are filled from the body text, a
     * read-count request is sent, and the loading animation is started.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        mChangeSubtitleLangIv.setImageResource(isJp() ? R.drawable.headline_ic_zh_jp : R.drawable.headline_ic_zh_en);
        mCommentContainer.setVisibility(IHeadlineManager.enableComment ? View.VISIBLE : View.GONE);
        mShareContainer.setVisibility(IHeadlineManager.enableShare ? View.VISIBLE : View.GONE);
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before anything else, so this listener runs only on the first layout
                // pass.
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                boolean isLandscape = isLandScape();
                if (!isLandscape && psholder == null) {
                    // Stored without an available() check; once psholder is non-null, the capture
                    // points in onResume and state 3 skip.
                    psholder = new PortraitSizeHolder(
                            mContainer.getWidth(),
                            mContainer.getHeight(),
                            mTitleContainer.getHeight(),
                            mSubtitleContainer.getHeight()
                    );
                    Timber.i("%s mContainer on global layout setup psholder: %s", VideoMiniContentFragment.this, psholder);
                    // If the player became ready before layout finished, state 3 has already run
                    // without psholder, so the ratio is applied here.
                    if (mPlayer.isAlreadyGetPrepared()) {
                        Timber.i("%s on global layout and player is prepared, now set surface container", VideoMiniContentFragment.this);
                        setSurfaceContainerLayoutParams(isLandscape, pickVideoRatioExp(isLandscape));
                    } else {
                        Timber.i("%s on global layout but player is not prepared", VideoMiniContentFragment.this);
                    }
                } else {
                    Timber.i("%s mContainer on global layout do nothing, isLandscape: %s, psholder is null: %s", VideoMiniContentFragment.this, isLandScape(), psholder == null);
                }
            }
        });
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        setupSubtitleView();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags seek; the ticker's setProgress calls arrive with fromUser false,
                // so they do not feed back into seekTo.
                if (b) {
                    mPlayer.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        if (mData != null && !TextUtils.isEmpty(mData.body)) {
            Timber.i("init with VideoMiniData's body: %s", mData.body);
            // One line fills only mTitleCn and makes mTitleEn invisible while keeping its space.
            // Two or more lines put the first in mTitleEn and the second in mTitleCn, and the rest
            // are ignored; for example "Line A\nLine B" gives en "Line A" and cn "Line B".
            String[] titles = mData.body.split("\\n");
            if (titles.length == 1) {
                Timber.i("mData titles[0] %s", titles[0]);

                mTitleEn.setVisibility(View.INVISIBLE);
                mTitleCn.setText(titles[0]);
            } else {
                Timber.i("mData titles[0] %s", titles[0]);
                Timber.i("mData titles[1] %s", titles[1]);
                mTitleEn.setVisibility(View.VISIBLE);
                mTitleCn.setVisibility(View.VISIBLE);
                mTitleEn.setText(titles[0]);
                mTitleCn.setText(titles[1]);
            }
        }

        if (mData != null) {
            // Type 3 is the request that onDoingHandleFailed logs as the read count. It is sent
            // only when data came with the arguments, not for the id-only form.
            mPresenter.doingHandle(3, mData.feedid, IyuUserManager.getInstance().getUserId());
        }
        // Runs until state 4 or showError stops it.
        startLoadingAnimation();
    }

    /**
     * On each resume: re-reads the subtitle settings, tries to measure the portrait layout,
     * resumes or starts playback, refreshes the follow views, and requests the feed info while it
     * is still missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        Timber.i("%s onResume", this.toString());
        boolean newDisplaySubtitle = mInfoHelper.getDisplaySubtitle();
        boolean newShowZh = mInfoHelper.getShowCn();
        if (displaySubtitle != newDisplaySubtitle || showZh != newShowZh) {
            Timber.i("on Resume for %s subtitle setting is changed to display: %s, showZh: %s", this, newDisplaySubtitle, newShowZh);
            displaySubtitle = newDisplaySubtitle;
            showZh = newShowZh;
            setupSubtitleView();
        } else {
            Timber.i("on Resume for %s subtitle setting keeps the same", this);
        }

        // By the time of resume the layout has usually been measured, so this capture can succeed
        // where the first global layout could not.
        if (!isLandScape() && psholder == null) {
            PortraitSizeHolder holder = new PortraitSizeHolder(
                    mContainer.getWidth(),
                    mContainer.getHeight(),
                    mTitleContainer.getHeight(),
                    mSubtitleContainer.getHeight()
            );
            if (holder.available()) {
                psholder = holder;
                Timber.i("%s onResume setup psholder: %s", this.toString(), psholder);
                if (mPlayer.isAlreadyGetPrepared()) {
                    Timber.i("on Resume and player is prepared, now set surface container");
                    // false is passed directly because this branch runs only when not in
                    // landscape.
                    setSurfaceContainerLayoutParams(false, pickVideoRatioExp(false));
                } else {
                    Timber.i("on Resume but player is not prepared");
                }
            }
        }

        // A paused, completed or interrupted player continues from its position; in any other
        // state playback starts from mData's video. With only an id and no data yet, playback
        // waits for onFeedBeanLoaded.
        if (mPlayer != null && mPlayer.getMediaPlayer() != null) {
            if (mPlayer.isPausing() || mPlayer.isCompleted() || mPlayer.isInterrupted()) {
                Timber.i("mPlayer is prepared but not playing, just start it.");
                mPlayer.start();
            } else {
                if (mData != null) {
                    Timber.i("try to start play: %s", mData.getVideo());
                    mPlayer.startToPlay(mData.getVideo());
                } else {
                    Timber.i("mData is not ready, waiting for feedInfo result then start play");
                }
            }
        }
        if (mData != null) {
            checkAndSetFollowPart();
        }
        // The request is repeated on every resume until a non-null FeedInfo arrives. In the
        // id-only branch, vmdId is sent where the feed id would go.
        if (feedInfo == null) {
            if (mData != null) {
                Timber.i("try to reload feedInfo while VideoMiniData[id:%s, feedId:%s] is ready @ %s", mData.id, mData.feedid, this);
                mPresenter.getFeedBean(
                        IyuUserManager.getInstance().getUserId(),
                        String.valueOf(mData.feedid)
                );
            } else if (!TextUtils.isEmpty(vmdId)) {
                Timber.i("try to reload feedInfo only with VideoMiniData's id:%s @ %s", vmdId, this);
                mPresenter.getFeedBean(
                        IyuUserManager.getInstance().getUserId(),
                        vmdId
                );
            }
        }
    }

    /**
     * Pauses a player that is playing back, leaves a paused, completed or interrupted one alone,
     * and resets it in any other state.
     */
    @Override
    public void onPause() {
        super.onPause();
        Timber.i("%s onPause", this.toString());
        if (mPlayer != null && mPlayer.getMediaPlayer() != null) {
            if (mPlayer.isInPlayingBackState()) {
                mPlayer.pause();
            } else if (mPlayer.isPausing() || mPlayer.isCompleted() || mPlayer.isInterrupted()) {
                Timber.i("onPause player is not playing.");
            } else {
                mPlayer.reset();
            }
        }
    }

    /**
     * The open record is uploaded with type "0" before the player is released. The follow-change
     * event is posted here, and the presenter is detached last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        checkAndUploadRecord("0");
        mPlayer.stopAndRelease();
        feedInfo = null;
        if (followAuthorIdChanged) {
            EventBus.getDefault().post(new FollowAuthorChangedEvent());
        }
        mPresenter.detachView();
    }

    /**
     * Called instead of a recreation only when the host activity handles orientation changes
     * itself. Landscape hides the info and title rows, shows the top bar, moves the subtitles
     * above the play controls and lets the surface fill the parent; portrait reverses each step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mInfoContainer.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.GONE);
            mLandscapeTopContainer.setVisibility(View.VISIBLE);
            setSubtitleLayoutParams(true);
            setSurfaceContainerLayoutParams(true, pickVideoRatioExp(true));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mInfoContainer.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.VISIBLE);
            mLandscapeTopContainer.setVisibility(View.GONE);
            setSubtitleLayoutParams(false);
            setSurfaceContainerLayoutParams(false, pickVideoRatioExp(false));
        }
    }

    /**
     * Forwards the result to the generated dispatcher, which calls checkReadExternal or
     * checkReadExternalDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoMiniContentFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private boolean isJp() {
        return "jp".equals(lang);
    }

    /**
     * Clears the opposite constraint in each branch, so the subtitle container is never tied both
     * below the surface and above the play controls.
     */
    private void setSubtitleLayoutParams(boolean isLandscape) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSubtitleContainer.getLayoutParams();
        if (isLandscape) {
            params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToTop = R.id.ll_play_state_info;
        } else {
            params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            params.topToBottom = R.id.surface_container;
        }
        mSubtitleContainer.setLayoutParams(params);
    }

    /**
     * Returns "" to fall back to 16:9, "max" to use the full parent height, or "H, w:h" to derive
     * the height from the width. The aspect ratios are compared by cross-multiplying, with no
     * division. A 1080x1920 container with 720x1280 video gives 1382400 >= 1382400, so "max"; with
     * 1920x1080 video it gives 1166400 < 3686400, so "H, 1920:1080".
     */
    private String pickVideoRatioExp(boolean isLandscape) {
        if (isLandscape) {
            return "";
        }

        if (psholder == null) {
            return "";
        }

        if (!mPlayer.isAlreadyGetPrepared() || mPlayer.getMediaPlayer().getVideoFormat() == null) {
            return "";
        }

        int videoWidth = mPlayer.getMediaPlayer().getVideoFormat().width;
        int videoHeight = mPlayer.getMediaPlayer().getVideoFormat().height;

        if (psholder.containerWidth * videoHeight >= psholder.containerHeight * videoWidth) {
            return "max";
        } else {
            return "H, " + videoWidth + ":" + videoHeight;
        }
    }

    /**
     * Landscape makes the container fill the parent. Portrait keeps full width and uses a height
     * of 0 (match constraint) with a ratio, or MATCH_PARENT for "max". Binding both top and bottom
     * to the parent centres the container vertically.
     */
    private void setSurfaceContainerLayoutParams(boolean isLandscape, String dimensionRatioExp) {
        if (isLandscape) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            mSurfaceContainer.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            if (TextUtils.isEmpty(dimensionRatioExp)) {
                layoutParams.height = 0;
                layoutParams.dimensionRatio = "H, 16:9";
            } else if ("max".equals(dimensionRatioExp)) {
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.dimensionRatio = null;
            } else {
                layoutParams.height = 0;
                layoutParams.dimensionRatio = dimensionRatioExp;
            }
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mSurfaceContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only raises the comment count, and only for the matching feed: with a count of 5 shown, an
     * update to 3 is ignored.
     */
    public void updateComment(int feedId, int count) {
        if (feedInfo != null) {
            if (feedId == feedInfo.feedid && (count > feedInfo.replynum)) {
                feedInfo.replynum = count;
                mVideoCommentTv.setText(String.valueOf(feedInfo.replynum));
            }
        }
    }

    private boolean isLandScape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * In landscape this goes back through the activity's back handling; in portrait it requests
     * landscape orientation.
     */
    private void clickScreen(View view) {
        if (getActivity() == null) {
            return;
        }
        if (isLandScape()) {
            getActivity().onBackPressed();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Acts only in landscape; in portrait the back image does nothing here.
     */
    private void clickBack(View view) {
        if (getActivity() == null) {
            return;
        }
        if (isLandScape()) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Cycles through three states: shown with Chinese, then shown without it, then hidden, then
     * back to shown with Chinese. Each change is saved to HeadlineInfoHelper so other instances
     * pick it up in their onResume.
     */
    private void clickSubtitle(View view) {
        if (displaySubtitle) {
            if (showZh) {
                showZh = false;
                mInfoHelper.putShowCn(false);
            } else {
                displaySubtitle = false;
                mInfoHelper.putDisplaySubtitle(false);
            }
        } else {
            displaySubtitle = true;
            showZh = true;
            mInfoHelper.putShowCn(true);
            mInfoHelper.putDisplaySubtitle(true);
        }
        setupSubtitleView();
    }

    /**
     * Mode 2 is used when showZh is set and 0 otherwise; the same mode is passed to Util.transform
     * when subtitles load.
     */
    private void setupSubtitleView() {
        mSubtitleContainer.setVisibility(displaySubtitle ? View.VISIBLE : View.GONE);
        mSubtitle.setSubtitleMode(showZh ? 2 : 0);
    }

    /**
     * Needs both mData and feedInfo, because the head image comes only from feedInfo.
     */
    private void clickAuthor(View view) {
        if (mData == null || feedInfo == null) {
            return;
        }

        startActivity(AuthorVideoActivity.buildIntent(getContext(), mData.uid, mData.username, feedInfo.headimg, pageCount, lang));
    }

    /**
     * View fields bound in onCreateView; they are null before it runs.
     */
    ImageView mChangeSubtitleLangIv;
    TextView mTitleCn;
    TextView mTitleEn;
    ConstraintLayout mContainer;
    FrameLayout mSurfaceContainer;
    ResizeSurfaceView mSurfaceView;
    SeekBar mSeekBar;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;
    ImageView mToggleIv;
    LinearLayout mPlayControlContainer;
    LinearLayout mTitleContainer;
    FrameLayout mLandscapeTopContainer;
    ImageView mLoadingImageView;
    TextView mVideoNameTv;
    ImageView mPhotoIv;
    TextView mFollowTv;
    TextView mFollowedTv;
    LinearLayout mShareContainer;
    SingleLineSubtitleView mSubtitle;
    LinearLayout mSubtitleContainer;
    TextView mVideoAgreeTv;
    TextView mVideoCommentTv;
    TextView mVideoShareTv;
    ImageView mAgreeIv;
    LinearLayout mInfoContainer;
    ViewGroup mCommentContainer;

    /**
     * Any message hides the controls. Senders use what 0, so clickPlayControl can remove a pending
     * hide and restart the 2 s delay.
     */
    private Handler mHider = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            hideControl();
            return true;
        }
    });

    /**
     * Each message reads the position, updates the bar, the time label and the subtitle, then
     * posts itself again after 500 ms. It keeps running until states -1, 5 or 7 call
     * removeMessages(0).
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            int currentInterval = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(currentInterval);
            mCurrentTimeTv.setText(formatTime(currentInterval / 1000));
            mSubtitle.syncProgress(currentInterval);
            mProgressMover.sendEmptyMessageDelayed(0, 500L);
            return true;
        }
    });

    /**
     * A signed-out user gets a toast and a RequestLoginEvent. Otherwise the request goes to the
     * presenter, and its result clears followActionProcessing in a follow callback.
     */
    private void clickFollow(View view) {
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
            return;
        }

        if (mData == null) {
            Timber.i("mData is not ready, ignore this follow action");
            return;
        }
        if (followActionProcessing) {
            Timber.i("follow action is processing");
            return;
        }
        followActionProcessing = true;
        mPresenter.follow(
                IyuUserManager.getInstance().getUserId(),
                mData.uid
        );
    }

    /**
     * The followed view is clickable only when checkAndSetFollowPart found a signed-in user
     * following mData.uid, which requires mData to be set.
     */
    private void clickFollowed(View view) {
        if (followActionProcessing) {
            Timber.i("follow action is processing");
            return;
        }
        followActionProcessing = true;
        mPresenter.unfollow(
                IyuUserManager.getInstance().getUserId(),
                mData.uid
        );
    }

    /**
     * Without feedInfo, the counters come from mData and the default avatar is shown. With
     * feedInfo, the avatar is loaded from headimg (or image when headimg is empty), with the
     * default as placeholder and error image. The title is replaced only when it has two or more
     * lines, agreeFlag "-1" chooses the agree icon, and the name falls back to tusername.
     */
    private void setFeedInfoStuff() {
        if (feedInfo == null) {
            Timber.i("setFeedBean feedInfo is null");
            if (mData != null) {
                // Glide needs a non-null context, and getContext returns null once the fragment is
                // detached.
                if (getContext() != null) {
                    Glide.with(getContext())
                            .load(R.drawable.headline_ic_default_avatar)
                            .transform(new CropCircleWithBorderTransformation(getContext(), DensityUtil.dp2px(getContext(), 1), Color.WHITE))
                            .dontAnimate()
                            .into(mPhotoIv);
                }

                if (TextUtils.isEmpty(mData.username)) {
                    // A fixed label is used when the data has no username.
                    mVideoNameTv.setText("爱语号");
                } else {
                    mVideoNameTv.setText(mData.username);
                }
                mVideoAgreeTv.setText(String.valueOf(mData.agree));
                mVideoCommentTv.setText(String.valueOf(mData.replyNum));
                mVideoShareTv.setText(String.valueOf(mData.shareTimes));
            }
        } else {
            Timber.i("setFeedInfo by feedInfo %s", feedInfo);
            Glide.with(getContext())
                    .load(TextUtils.isEmpty(feedInfo.headimg) ? feedInfo.image : feedInfo.headimg)
                    .transform(new CropCircleWithBorderTransformation(getContext(), DensityUtil.dp2px(getContext(), 1), Color.WHITE))
                    .placeholder(R.drawable.headline_ic_default_avatar)
                    .error(R.drawable.headline_ic_default_avatar)
                    .dontAnimate()
                    .into(mPhotoIv);
            if (!TextUtils.isEmpty(feedInfo.title)) {
                Timber.i("feedInfo title %s", mData.title);
                // A single-line title leaves the titles taken from the body unchanged.
                String[] titles = feedInfo.title.split("\\n");
                if (titles.length == 1) {
                    Timber.i("feedInfo titles[0] %s", titles[0]);
                } else {
                    Timber.i("feedInfo titles[0]: %s  titles[1]: %s", titles[0], titles[1]);

                    mTitleEn.setVisibility(View.VISIBLE);
                    mTitleCn.setVisibility(View.VISIBLE);
                    mTitleEn.setText(titles[0]);
                    mTitleCn.setText(titles[1]);

                }
            }
            mVideoAgreeTv.setText(String.valueOf(feedInfo.agree));
            mVideoCommentTv.setText(String.valueOf(feedInfo.replynum));
            mVideoShareTv.setText(String.valueOf(feedInfo.sharetimes));
            mAgreeIv.setImageResource("-1".equals(feedInfo.agreeFlag) ? R.drawable.headline_play_agree : R.drawable.headline_title_love);
            mVideoNameTv.setText(TextUtils.isEmpty(feedInfo.username) ? feedInfo.tusername : feedInfo.username);
        }
    }

    /**
     * Sends type 1 when agreeFlag is "-1" or the agree count is zero, and type 2 otherwise; for
     * example agreeFlag "0" with 12 agrees sends type 2. The result arrives in
     * onDoingHandleResult, and failures are logged by onDoingHandleFailed.
     */
    private void clickUpvote(View view) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (feedInfo != null) {
                int userId = IyuUserManager.getInstance().getUserId();
                Timber.i("mVideoAgree onClick feedInfo.agreeFlag %s", feedInfo.agreeFlag);
                if ("-1".equals(feedInfo.agreeFlag)) {
                    mPresenter.doingHandle(1, feedInfo.feedid, userId);
                } else {
                    if (feedInfo.agree == 0) {
                        mPresenter.doingHandle(1, feedInfo.feedid, userId);
                    } else {
                        mPresenter.doingHandle(2, feedInfo.feedid, userId);
                    }
                }
            }
        } else {
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * On API 25 and lower, a rationale is shown before the dispatcher checks
     * READ_EXTERNAL_STORAGE; on newer versions the menu opens directly.
     */
    public void onDownloadClicked() {
        if (mData == null) {
            Timber.i("mData is not ready, ignore this show dialog action");
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            RationaleDialogUtil.checkAndShowAheadRationale(getContext(),
                    new Runnable() {
                        @Override
                        public void run() {
                            VideoMiniContentFragmentPermissionsDispatcher.checkReadExternalWithPermissionCheck(VideoMiniContentFragment.this);
                        }
                    },
                    getString(R.string.headline_read_gallery_permission_hint),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            mMenuDialog.show();
        }
    }

    /**
     * Called by the generated dispatcher once the permission is granted.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void checkReadExternal() {
        mMenuDialog.show();
    }

    /**
     * Called by the generated dispatcher when the permission is denied; it shows the same hint
     * string the rationale uses.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void checkReadExternalDenied() {
        Toast.makeText(getContext(), R.string.headline_read_gallery_permission_hint, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires a signed-in user; without feedInfo a tap is silently ignored.
     */
    private void clickComment(View view) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (feedInfo != null) {
                startActivity(CommentMiniActivity.buildIntent(getContext(), feedInfo));
            }
        } else {
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * The whole share runs inside PrivacyCheckUtil.checkThenDo, so mData is checked inside the
     * runnable at the time it runs. When sharing completes with a signed-in user and feedInfo
     * present, credit is added for the platform's id and a type 4 share is recorded; mData.id must
     * parse as an int there.
     */
    private void clickShare(View view) {
        PrivacyCheckUtil.checkThenDo(getContext(), new Runnable() {
            @Override
            public void run() {
                if (mData == null) {
                    Timber.i("mData is not ready, ignore this share action");
                    return;
                }
                String title = mData.getShareTitle();
                String text = "我正在读" + mData.username + "这里的内容很精彩,可以练听力、秀口语、背单词, 你也来试试吧!";
                String url = "http://www.share-site.example/detail?id=" + mData.feedid;
                ShareListener listener = new ShareListener() {
                    @Override
                    public void onComplete(String platform, HashMap<String, Object> data) {
                        if (IyuUserManager.getInstance().checkUserLogin() && feedInfo != null) {
                            int srId = Util.getPlatformSRId(platform);

                            int userId = IyuUserManager.getInstance().getUserId();
                            mPresenter.addCredit(srId, userId, Integer.parseInt(mData.id));
                            mPresenter.doingHandle(4, feedInfo.feedid, userId);
                        }
                    }

                    @Override
                    public void onError(String platform, Throwable throwable, HashMap<String, Object> data) {
                        Timber.e("share onError, platform: %s", platform);
                        Timber.e(throwable);
                    }

                    @Override
                    public void onCancel(String platform, HashMap<String, Object> data) {
                        Timber.i("share onCancel, platform: %s", platform);
                    }
                };
                Util.showShare(getContext(), title, text, url, mData.getShareImageUrl(), listener);
            }
        });

    }

    /**
     * The play and pause icons change through states 4 and 5, not here.
     */
    private void clickToggle(View view) {
        mPlayer.toggle();
    }

    /**
     * Visible controls are hidden and hidden (GONE) controls are shown with a fresh 2 s hide
     * timer; INVISIBLE falls through both checks and nothing happens.
     */
    private void clickPlayControl(View view) {
        if (mPlayControlContainer.getVisibility() == View.VISIBLE) {
            hideControl();
        } else if (mPlayControlContainer.getVisibility() == View.GONE) {
            mHider.removeMessages(0);
            showControl();
            mHider.sendEmptyMessageDelayed(0, 2000L);
        }
    }

    /**
     * Splits seconds into minutes and seconds with minutes not capped: 125 gives "02:05", 3725
     * gives "62:05".
     */
    private String formatTime(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * The top bar is shown only in landscape, since portrait uses the title container instead.
     */
    private void showControl() {
        mPlayControlContainer.setVisibility(View.VISIBLE);
        mToggleIv.setVisibility(View.VISIBLE);
        mLandscapeTopContainer.setVisibility(isLandScape() ? View.VISIBLE : View.GONE);
    }

    private void hideControl() {
        mPlayControlContainer.setVisibility(View.GONE);
        mToggleIv.setVisibility(View.GONE);
        mLandscapeTopContainer.setVisibility(View.GONE);
    }

    /**
     * The loading image's drawable must be an AnimationDrawable, or the cast fails. The null check
     * covers calls made before onCreateView binds the view.
     */
    private void startLoadingAnimation() {
        if (mLoadingImageView != null) {
            mLoadingImageView.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) mLoadingImageView.getDrawable();
            drawable.start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingImageView != null) {
            mLoadingImageView.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) mLoadingImageView.getDrawable();
            drawable.stop();
        }
    }

    /**
     * Stops the loading animation before showing the dialog, so the spinner does not keep running
     * behind the error.
     */
    private void showError(String message) {
        stopLoadingAnimation();
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                })
                .create()
                .show();
    }

    /**
     * The message text is fixed; confirming shows a toast before dismissing.
     */
    private void showErrorPlay() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.hint)
                .setMessage("播放失败")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showToast("该资源已被删除！");
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * The credit returned by the presenter is passed to updateUserCredit, and both values fill the
     * hint string.
     */
    @Override
    public void onAddCreditFinish(int vipStatus, int credit) {
        showToast(getString(R.string.headline_add_credit_hint, vipStatus, credit));
        IyuUserManager.getInstance().updateUserCredit(credit);
    }

    /**
     * A non-null FeedInfo is stored and its lang adopted. If the fragment started from an id,
     * mData is composed now, the follow views are set and playback starts if resumed. Counters and
     * avatar are then refreshed, and subtitles are built from the details, or cleared with the
     * toggle hidden when there are none.
     */
    @Override
    public void onFeedBeanLoaded(FeedInfo feedInfo, List<HeadlineDetail> data) {
        if (feedInfo != null) {
            Timber.i("onFeedBeanLoaded, feedInfo: %s", feedInfo);
            VideoMiniContentFragment.this.feedInfo = feedInfo;
            // This replaces any lang given in the arguments, so isJp and the menu dialog follow
            // the feed's language from here on.
            lang = feedInfo.lang;
        } else {
            Timber.i("onFeedBeanLoaded feedInfo is null");
        }
        if (mData == null && feedInfo != null) {
            Timber.i("compose VideoMiniData from feedInfo");
            mData = composeData(feedInfo);
            checkAndSetFollowPart();
            // If the fragment is not resumed, the next onResume starts playback, because mData is
            // now non-null.
            if (isResumed()) {
                mPlayer.startToPlay(mData.getVideo());
            }
        }
        setFeedInfoStuff();
        if (data != null && data.size() > 0) {
            Timber.i("onFeedBeanLoaded details: %s, size: %s", data, data.size());
            mChangeSubtitleLangIv.setVisibility(View.VISIBLE);
            // Subtitles are built for the mode currently on the view, so the mode set in
            // setupSubtitleView decides what transform returns.
            List<ChForeignSubtitle> subtitles = Util.transform(data, mSubtitle.getSubtitleMode());
            mSubtitle.setSubtitles(subtitles);
            mSubtitle.updateContentViews();
        } else {
            Timber.i("onFeedBeanLoaded details is null");
            mChangeSubtitleLangIv.setVisibility(View.GONE);
            mSubtitle.setSubtitles(new ArrayList<>());
            mSubtitle.setText("");
        }
    }

    /**
     * Copies fields one by one from the feed; two names differ between the types, sharetimes to
     * shareTimes and replynum to replyNum.
     */
    private VideoMiniData composeData(FeedInfo feedInfo) {
        VideoMiniData data = new VideoMiniData();
        data.pdfFlg = feedInfo.pdfFlg;
        data.allFilePath = feedInfo.allFilePath;
        data.dateline = feedInfo.dateline;
        data.srtChVideo = feedInfo.srtChVideo;
        data.icon = feedInfo.icon;
        data.video = feedInfo.video;
        data.readCount = feedInfo.readCount;
        data.title = feedInfo.title;
        data.body = feedInfo.body;
        data.hot = feedInfo.hot;
        data.uid = feedInfo.uid;
        data.srtEngVideo = feedInfo.srtEngVideo;
        data.srtVideoFlag = feedInfo.srtVideoFlag;
        data.shareTimes = feedInfo.sharetimes;
        data.id = feedInfo.id;
        data.vip = feedInfo.vip;
        data.display = feedInfo.display;
        data.evalFlag = feedInfo.evalFlag;
        data.agree = feedInfo.agree;
        data.agreeFlag = feedInfo.agreeFlag;
        data.idtype = feedInfo.idtype;
        data.feedid = feedInfo.feedid;
        data.isConcern = feedInfo.isConcern;
        data.replyNum = feedInfo.replynum;
        data.hotflg = feedInfo.hotflg;
        data.username = feedInfo.username;
        return data;
    }

    /**
     * Shows the path in blue in a dialog, and the download button opens it with ACTION_VIEW in
     * whatever app handles the URI; an empty or null path shows a failure toast instead.
     */
    @Override
    public void onPdfPathLoaded(String pdfPath) {
        if (!TextUtils.isEmpty(pdfPath)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(pdfPath);
            ssb.setSpan(
                    new ForegroundColorSpan(Color.BLUE),
                    0,
                    pdfPath.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.headline_pdf_export_link_generated)
                    .setMessage(ssb)
                    .setPositiveButton(R.string.headline_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(pdfPath));
                            startActivity(intent);
                        }
                    })
                    .create()
                    .show();
        } else {
            showToast(getString(R.string.headline_pdf_path_load_failed_info));
        }
    }

    /**
     * The agree count and icon are always applied to the views, even without feedInfo. Comment and
     * share counts change only when feedInfo exists and the values differ, so unlike updateComment
     * this can lower the comment count.
     */
    @Override
    public void onDoingHandleResult(DoingHandleInfo info) {
        Timber.i("onDoingHandleResult info: %s", info);
        if (feedInfo != null) {
            feedInfo.agreeFlag = info.agreeFlag;
            feedInfo.agree = info.agree;
        }
        mVideoAgreeTv.setText(String.valueOf(info.agree));
        if ("-1".equals(info.agreeFlag)) {
            mAgreeIv.setImageResource(R.drawable.headline_play_agree);
        } else {
            mAgreeIv.setImageResource(R.drawable.headline_title_love);
        }
        if (feedInfo != null && feedInfo.replynum != info.replyNum) {
            feedInfo.replynum = info.replyNum;
            mVideoCommentTv.setText(String.valueOf(feedInfo.replynum));
        }
        if (feedInfo != null && feedInfo.sharetimes != info.shareTimes) {
            feedInfo.sharetimes = info.shareTimes;
            mVideoShareTv.setText(String.valueOf(feedInfo.sharetimes));
        }
    }

    /**
     * Only logs; the type numbers match those sent by doingHandle, and unknown types are ignored.
     */
    @Override
    public void onDoingHandleFailed(int type) {
        switch (type) {
            case 1:
                Timber.i("agree failed");
                break;
            case 2:
                Timber.i("disagree failed");
                break;
            case 3:
                Timber.i("add readcount failed");
                break;
            case 4:
                Timber.i("add share failed");
                break;
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passing a null listener still lets the confirm button close the dialog.
     */
    public void showAlert(String title, String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show();
    }

    /**
     * Adds the author to the followed ids shared through FollowDataHolder, so other screens
     * reading it see the change, then refreshes both follow views.
     */
    @Override
    public void onFollowSucceed(int authorId) {
        followActionProcessing = false;
        FollowDataHolder.getInstance().getFollowAuthorIds().add(String.valueOf(authorId));
        followAuthorIdChanged = true;
        checkAndSetFollowPart();
    }

    /**
     * Removes the author from the shared ids and refreshes the views; followAuthorIdChanged makes
     * onDestroy announce the change.
     */
    @Override
    public void onUnfollowSucceed(int authorId) {
        followActionProcessing = false;
        FollowDataHolder.getInstance().getFollowAuthorIds().remove(String.valueOf(authorId));
        followAuthorIdChanged = true;
        checkAndSetFollowPart();
    }

    /**
     * Only clears the guard; the follow views keep their previous state.
     */
    @Override
    public void onFollowActionFailed() {
        followActionProcessing = false;
    }

    /**
     * Does nothing unless credit or reward is positive and a user is signed in. Any positive
     * reward shows an alert with the money text; credit alone shows a toast, for example credit 5
     * with reward 0 toasts 5. The current user is changed in place and then saved with updateUser.
     */
    @Override
    public void onStudyRecordUploaded(StudyGain gain) {
        if (gain.credit > 0 || gain.reward > 0) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                if (gain.credit > 0 && gain.reward > 0) {
                    User user = IyuUserManager.getInstance().getCurrentUser();
                    user.credit += gain.credit;
                    user.money += gain.reward;
                    showAlert(
                            getString(R.string.headline_congratulate),
                            getString(R.string.headline_increase_money_hint, gain.getMoney())
                    );
                    IyuUserManager.getInstance().updateUser(user, false);
                } else if (gain.reward > 0) {
                    User user = IyuUserManager.getInstance().getCurrentUser();
                    user.money += gain.reward;
                    showAlert(
                            getString(R.string.headline_congratulate),
                            getString(R.string.headline_increase_money_hint, gain.getMoney())
                    );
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

    /**
     * Sums the word counts of the paragraphs before the current one; with current 3 and counts 4,
     * 6, 5 it returns 15, and the current paragraph is not included.
     */
    private int getWordCounts() {
        int current = mSubtitle.getCurrentParagraph();
        int counts = 0;

        List<ChForeignSubtitle> subtitles = mSubtitle.getSubtitles();
        for (int i = 0; i < current; ++i) {
            ChForeignSubtitle fs = subtitles.get(i);
            counts += fs.wordCount;
        }
        return counts;
    }

    /**
     * The record is cleared whether or not a user is signed in, so a record from a signed-out
     * session is dropped rather than kept for later. The word count, paragraph position and total
     * go into the record; recordType is "1" after state 7 and "0" otherwise.
     */
    private void checkAndUploadRecord(String recordType) {
        if (record != null) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int wordCounts = getWordCounts();
                int current = mSubtitle.getCurrentParagraph();
                int total = mSubtitle.getSubtitles().size();
                Timber.i("when save record current: %s total: %s", current, total);
                StudyRecord accRecord = Util.accomplish(record, "smallvideo", recordType, 1, wordCounts, IyuUserManager.getInstance().getUserId(), current, total);
                mPresenter.uploadStudyRecord(accRecord, mDeviceId, "smallvideo");
            } else {
                Timber.i("when try to save record but no user sign in.");
            }
            record = null;
        } else {
            Timber.i("when try to save but no record exists.");
        }
    }

    /**
     * Snapshot of four portrait sizes in pixels. Only containerWidth and containerHeight feed the
     * ratio decision in pickVideoRatioExp.
     */
    private static class PortraitSizeHolder {

        public int containerWidth;
        public int containerHeight;
        public int titleContainerHeight;
        public int subtitleContainerHeight;

        public PortraitSizeHolder(int containerWidth, int containerHeight, int titleContainerHeight, int subtitleContainerHeight) {
            this.containerWidth = containerWidth;
            this.containerHeight = containerHeight;
            this.titleContainerHeight = titleContainerHeight;
            this.subtitleContainerHeight = subtitleContainerHeight;
        }

        /**
         * Requires all four sizes to be non-zero. Before layout every size is 0, and a GONE
         * subtitle container also has height 0, so capture then fails and is retried at the next
         * capture point.
         */
        public boolean available() {
            return containerWidth != 0 && containerHeight != 0
                    && titleContainerHeight != 0 && subtitleContainerHeight != 0;
        }

        @Override
        public String toString() {
            return "WidgetDataHolder{" +
                    "containerWidth=" + containerWidth +
                    ", containerHeight=" + containerHeight +
                    ", titleContainerHeight=" + titleContainerHeight +
                    ", subtitleContainerHeight=" + subtitleContainerHeight +
                    '}';
        }
    }
}
