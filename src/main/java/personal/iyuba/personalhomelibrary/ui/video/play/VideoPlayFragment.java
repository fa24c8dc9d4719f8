/*
 * Plays one video through an EXOPlayer rendered onto a TextureView, with a seek bar, time labels,
 * a play/pause toggle and auto-hiding controls. The player is built and its listeners registered
 * in onCreate and given the path in onCreateView. It only starts when setPlaySwitch(true) or
 * onViewCreated sees isPlay together with isFirst, so the host decides when playback begins, and
 * each start reports feedId to the presenter. Player state codes drive the UI through
 * mStateChangeListener, while two Handlers refresh progress every 500 ms and hide the controls
 * after 2 s. onDestroy clears both handlers and releases the player.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Format;
import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.OnStateChangeListener;

import java.math.BigDecimal;

import personal.iyuba.personalhomelibrary.data.model.FeedInfo;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * description： 播放视频
 */
public class VideoPlayFragment extends Fragment implements VideoPlayMvpView {

    private static final String FEED = "feed_id";
    private static final String RESOURCE = "resourceFlag";
    public static String PLAY_PATH = "play_path";

    private String mPlayPath;
    private int feedId;

    TextureView mTextureView;

    SeekBar mSeekBar;

    TextView mCurrentTimeTv;

    TextView mTotalTimeTv;

    ImageView mToggleIv;

    LinearLayout mBottomContainer;
    RelativeLayout rlPlayControl;

    ImageView mLoadingImageView;

    private EXOPlayer mPlayer;
    private VideoPlayPresenter mPresenter;
    private Surface mSurface;

    private boolean isPause;
    /**
     * Holds the host's last setPlaySwitch value, so a switch that came before the player existed
     * can still start playback in onViewCreated.
     */
    private boolean isPlay; //是否在播放状态
    /**
     * Cleared after the first prepareAndPlay, so later setPlaySwitch(true) calls do not prepare
     * again; after a pause, resuming goes through the toggle button.
     */
    private boolean isFirst = true;
    /**
     * A value of 1 makes onViewCreated show the failure dialog instead of playing, and makes
     * setPlaySwitch skip starting.
     */
    private int mResourceFlag;
    int videototaltime;
    public static VideoPlayFragment newInstance(String playPath, int feedId,int resourceFlag) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putString(PLAY_PATH, playPath);
        args.putInt(FEED, feedId);
        args.putInt(RESOURCE, resourceFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPlayPath = args.getString(PLAY_PATH);
            feedId = args.getInt(FEED);
            mResourceFlag = args.getInt(RESOURCE);
        }
        mPresenter = new VideoPlayPresenter();
        mPlayer = new EXOPlayer(getContext());
        mPlayer.setInstantPlay(true);
        // Buffered percentage is turned into the seek bar's secondary progress by
        // onBufferingUpdate.
        mPlayer.setBufferListener(this::onBufferingUpdate);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_play_personal, container, false);
        mTextureView = root.findViewById(R.id.video_view);
        mSeekBar = root.findViewById(R.id.seekbar_headlines_player);
        mCurrentTimeTv = root.findViewById(R.id.tv_current_time);
        mTotalTimeTv = root.findViewById(R.id.tv_total_time);
        mToggleIv = root.findViewById(R.id.iv_video_play);
        mBottomContainer = root.findViewById(R.id.ll_play_state_info);
        rlPlayControl = root.findViewById(R.id.rr_video_play_control);
        mLoadingImageView = root.findViewById(R.id.loadingImageView);
        // The player gets its path here, before the view is returned, but playback itself begins
        // only at prepareAndPlay.
        mPlayer.initialize(mPlayPath);
        Timber.d("播放地址：%s", mPlayPath);
        // The loading animation stays until state 4 or an error stops it.
        startLoadingAnimation();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        setSurfaceTextureListener();
        initListener();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The seek bar max is the duration in milliseconds, so progress is passed
                    // straight to seekTo as a position. Only user drags seek, which keeps the
                    // progress loop's own setProgress calls from seeking.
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
        // 资源标记为 1 时直接提示播放失败
        if(mResourceFlag == 1){
            // The return also skips the automatic start below, so a flagged resource never plays.
            showErrorPlay();
            return;
        }
        // This covers a setPlaySwitch(true) that came before onCreate built the player, when all
        // it could do was record isPlay.
        if (isPlay && isFirst) {
            if (!mPlayer.isPlaying()) {
                mPlayer.prepareAndPlay();
                isFirst = false;

                // The presenter is told of the feed only on this first start, matching the same
                // call in setPlaySwitch.
                mPresenter.clickDoing(feedId);
            }
        }
    }

    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            // Codes are handled by their effects: -1 shows an error, 5 and 7 stop progress and
            // show the play icon, 4 starts the progress loop and auto-hide, 3 reads the duration
            // and sizes the view, 0 resets the bar and labels.
            switch (state) {
                case -1:
                    // Removing message 0 breaks the self-rescheduling progress loop in
                    // mProgressMover.
                    mProgressMover.removeMessages(0);
                    showError("播放时出现错误!");
                    break;
                case 7:
                    mProgressMover.removeMessages(0);
                    mToggleIv.setImageResource(R.drawable.video_play_personal);
                    break;
                case 5:
                    mProgressMover.removeMessages(0);
                    mToggleIv.setImageResource(R.drawable.video_play_personal);
                    break;
                case 4:
                    stopLoadingAnimation();
                    // The first progress update runs at once and then repeats every 500 ms until
                    // removed.
                    mProgressMover.sendEmptyMessage(0);
                    mHider.sendEmptyMessageDelayed(0, 2000);
                    mToggleIv.setImageResource(R.drawable.video_pause_personal);
                    break;
                case 3:
                    // The duration is in milliseconds: 125000 gives seek max 125000 and the total
                    // label formatTime(125), which is "02:05".
                    int duration = (int) mPlayer.getDuration();
                    videototaltime = duration;
                    mSeekBar.setMax(duration);
                    mTotalTimeTv.setText(formatTime((int) duration / 1000));
                    // If the surface became available before this state, it is attached here; if
                    // it arrives later, onSurfaceTextureAvailable attaches it instead.
                    if (mSurface != null) {
                        mPlayer.setSurface(mSurface);
                    }
                    setTextureView();
                    break;
                case 0:
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                    mTotalTimeTv.setText("00:00");
                    mCurrentTimeTv.setText("00:00");
                    break;
            }
        }
    };

    private void setSurfaceTextureListener() {
        mTextureView.setSurfaceTextureListener(mSTListener);
    }

    private void initListener() {
        mToggleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.toggle();
            }
        });
        rlPlayControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showing the controls, any pending hide is cancelled first so the 2 s
                // countdown starts from this tap.
                if (mBottomContainer.getVisibility() == View.VISIBLE)
                    hideControl();
                else if (mBottomContainer.getVisibility() == View.GONE) {
                    mHider.removeMessages(0);           //不隐藏
                    showControl();
                    mHider.sendEmptyMessageDelayed(0, 2000);    //两秒以后自动隐藏
                }
            }
        });
    }

    private TextureView.SurfaceTextureListener mSTListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Attached at once only if the player is already prepared; otherwise state 3 attaches
            // the stored surface.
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
            // Returning true tells the TextureView that the texture is finished with. Clearing
            // mSurface keeps state 3 from handing the player a released surface.
            surface.release();
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d(getClass().getSimpleName() + "onPause()");
        // Pausing only while playing back leaves other player states alone when the fragment
        // leaves the screen.
        if (mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
        isPause = true;
    }

    /**
     * Lets the host start or stop playback; it may run before onCreate, which is why mPlayer is
     * null-checked.
     */
    public void setPlaySwitch(boolean isPlay){
        this.isPlay = isPlay;
        if(!isPlay && mPlayer != null) {
            mPlayer.pause();
            isPause = true;
            Timber.e("视频播放停止！");
            return;
        }
        // Starts only on the first true call, and never for a resource flagged 1; later true calls
        // do nothing here.
        if (isPlay && isFirst&&mResourceFlag!=1) {
            if (mPlayer != null) {
                mPlayer.prepareAndPlay();
                isFirst = false;
                isPause = false;
                mPresenter.clickDoing(feedId);
                Timber.e("视频播放开始！");
            }
        }
    }

    private void onBufferingUpdate(int percent) {
        // Scales the percentage onto the millisecond max: 40 percent of max 125000 gives secondary
        // progress 50000.
        mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
    }


    private void setTextureView() {
        // Media with no video format (sound only) get 854x480.
        Format format = mPlayer.getMediaPlayer().getVideoFormat();
        // Without a video format the 854x480 default gives a ratio of 0.562, so the view is sized
        // as landscape.
        int videow = format != null ? format.width : 854;
        int videoh = format != null ? format.height : 480;
        Timber.d("video size width: %s height: %s", videow, videoh);
        // Ratio is height over width to three decimals: 1920x1080 landscape gives 0.563, while
        // 1080x1920 portrait gives 1.778.
        double ratio = div(videoh, videow, 3);
        // Only ratios under 1.5 resize the control container, to screen width times ratio. For
        // example, width 1080 at 0.563 gives height 608; taller media keep the layout height.
        if (ratio < 1.5) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            Timber.d("尺寸 屏幕" + width + "高" + display.getHeight());
            int newheight = (int) (width * ratio);
            ViewGroup.LayoutParams lp = rlPlayControl.getLayoutParams();
            lp.height = newheight;
            rlPlayControl.setLayoutParams(lp);
            Timber.d("尺寸 横屏" + width + "高" + newheight + "ratio" + ratio);
        }
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double div(int v1, int v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString gives BigDecimal the exact decimal text; a divisor of 0
        // makes divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 把秒数格式化为xx:xx
     *
     * @param time 秒数
     * @return 返回 xx:xx
     */
    private String formatTime(int time) {
        // 125 seconds gives "02:05"; past 99 minutes the minutes field grows, so 6000 gives
        // "100:00".
        String formatStr = String.format("%02d:%02d", time / 60, time % 60);
        return formatStr;
    }

    /**
     * 显示控制条
     */
    private void showControl() {
        mBottomContainer.setVisibility(View.VISIBLE);
        mToggleIv.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏控制条
     */
    private void hideControl() {
        mBottomContainer.setVisibility(View.GONE);
        mToggleIv.setVisibility(View.GONE);
    }

    /**
     * 自动隐藏控制条
     */
    private Handler mHider = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message hides the controls; messages are sent with a 2000 ms delay from state
            // 4 and from taps that show the controls.
            hideControl();
            return true;
        }
    });

    /**
     * 更新播放进度
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Reads the position in milliseconds, updates the bar and label, and reschedules
            // itself every 500 ms until states -1, 5 or 7 or onDestroy remove it.
            int position = (int) mPlayer.getCurrentPosition();
            mSeekBar.setProgress(position);
            mCurrentTimeTv.setText(formatTime(position / 1000));
            mProgressMover.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    });

    /**
     * 显示 loading，隐藏播放按钮
     */
    private void startLoadingAnimation() {
        // The cast expects the image's drawable to be an AnimationDrawable; the toggle button is
        // hidden while loading.
        if (mLoadingImageView != null) {
            mToggleIv.setVisibility(View.GONE);
            mLoadingImageView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingImageView.getDrawable()).start();
        }
    }

    /**
     * 关闭 loading，显示播放按钮
     */
    private void stopLoadingAnimation() {
        if (mLoadingImageView != null) {
            mToggleIv.setVisibility(View.VISIBLE);
            mLoadingImageView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingImageView.getDrawable()).stop();
        }
    }

    /**
     * 播放错误
     */
    private void showError(String msg) {
        // The loading animation is stopped first so it does not keep running behind the dialog.
        stopLoadingAnimation();
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.error)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .create()
                .show();
    }

    /**
     * 播放错误
     */
    private void showErrorPlay() {
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setTitle(R.string.hint_personal)
                .setMessage("播放失败")
                .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The deleted-resource toast appears only when the user confirms this
                        // dialog.
                        showToast("该资源已被删除！");
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        // Handler messages are cleared before release so neither loop touches the player after it
        // is released.
        mProgressMover.removeCallbacksAndMessages(null);
        mHider.removeCallbacksAndMessages(null);
        mPlayer.stopAndRelease();
    }


    @Override
    public void onFeedInfoLoaded(FeedInfo feedInfo) {
        // Only stores the feed's image field; the player takes mPlayPath in onCreateView.
        mPlayPath = feedInfo.getImage();
    }

    @Override
    public void showToast(String string) {
        ToastFactory.showShort(getContext(), string);
    }

}
