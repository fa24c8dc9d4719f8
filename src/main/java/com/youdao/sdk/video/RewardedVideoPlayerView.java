/*
 * Plays a rewarded video ad inside a VideoPlayView and turns playback into progress reports and
 * broadcasts. setPlaybackListener must run before the video prepares, because it creates the
 * ProgressHandler and wires the prepared, completion and error callbacks. Once prepared, the view
 * notifies the listener, stores the duration, scales the video to the screen, starts, seeks to the
 * saved position and begins polling. ProgressHandler either polls the real player every 100 ms
 * (message 1000) or, after stopProgressUpdates, advances the stored position in the background
 * (message 1001). In the background mode it finishes the host Activity once the duration is
 * reached. Lifecycle events go out through VideoBroadcaster, with actions suffixed by the ad's
 * video key.
 */
package com.youdao.sdk.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.other.VideoPositionStore;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RewardedVideoPlayerView extends VideoPlayView {

    /**
     * A static nested class with a WeakReference, so delayed messages do not keep the view alive.
     * Ticks are silently dropped once the view has been collected.
     */
    public static class ProgressHandler extends Handler {

        public WeakReference<RewardedVideoPlayerView> viewRef;

        public ProgressHandler(RewardedVideoPlayerView view) {
            viewRef = new WeakReference<>(view);
        }

        public final void dispatchProgress(boolean isBackground) {
            if (viewRef.get() != null) {
                viewRef.get().onProgressTick(isBackground);
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Polls the real player position every 100 ms.
                case 1000:
                    dispatchProgress(false);
                    sendEmptyMessageDelayed(1000, 100);
                    return;
                // Advances the stored position by 100 ms without the player.
                case 1001:
                    // This is queued before dispatching. If the tick ends playback,
                    // onPlaybackEnd's removeCallbacksAndMessages(null) deletes the message just
                    // queued, and the background loop stops.
                    sendEmptyMessageDelayed(1001, 100);
                    dispatchProgress(true);
                    return;
                default:
                    return;
            }
        }
    }

    public interface PlaybackListener {
        void onPlaybackCompleted();

        void onProgressReported(int duration, int progress);

        void onReadyToPlay();
    }

    /**
     * Prefix for this class's debug log lines.
     */
    public final String TAG = getClass().getSimpleName();
    public NativeVideoAd videoAd;
    public PlaybackListener listener;
    public ProgressHandler handler;

    public RewardedVideoPlayerView(Context context) {
        super(context);
    }

    public RewardedVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardedVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoAd(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    /**
     * videoAd must already be set, because every callback below dereferences it, and the listener
     * must not be null.
     */
    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
        ensureHandler();
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                RewardedVideoPlayerView.this.listener.onReadyToPlay();
                videoAd.setVideoDuration(getDuration());

                // Example: a 1080x2340 screen gives a width of 2340. A 1080x608 view then gives a
                // height of 2340*608/1080 = 1317 in integer math. A view width of 0 would throw
                // ArithmeticException here.
                Point screenSize = getScreenSize();
                int screenWidth = Math.max(screenSize.x, screenSize.y);
                int screenHeight = screenWidth * getHeight() / getWidth();
                setVideoScale(screenWidth, screenHeight);

                start();
                // Seeking right after start resumes from the position saved in videoAd, which is 0
                // after a completed playback.
                seekTo(videoAd.getVideoPosition());
                setVisibility(VISIBLE);
                startProgressUpdates();
                VideoBroadcaster.sendAction(getContext(), "com.youdao.action.play.start" + videoAd.getNativeResponse().getVideoKey());
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


            @Override
            public void onCompletion(MediaPlayer mp) {
                RewardedVideoPlayerView.this.listener.onPlaybackCompleted();
                setVisibility(GONE);
                onPlaybackEnd();
            }
        });

        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                VideoBroadcaster.sendActionWithCode(getContext(), "com.youdao.action.video.preload.fail" + videoAd.getNativeResponse().getVideoKey(), NativeErrorCode.ERROR_VIDEO_PLAY_FAIL.getCode());
                return false;
            }
        });
    }

    public void preloadVideo() {
        // Skips the work when the video is already playing or loading has begun.
        if (!isPlaying() && !isStartLoad()) {
            int duration = getDuration();
            float percent = -1.0f;
            if (duration != 0) {
                try {
                    // The ratio is rounded to two decimals using a US locale, so it parses
                    // reliably. A duration of 0 leaves it at -1.
                    percent = Float.parseFloat((new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US))).format((float) videoAd.getStartPlayTime() / (float) duration));
                } catch (NumberFormatException e) {
                }
            }
            videoAd.setLastPlayedpercentagePoint(percent);
            // The ad's strategy does the actual loading, with this view as the target.
            videoAd.getStrategy().loadVideo(videoAd, this, getContext());
        }

    }

    /**
     * Records 100% and resets the position to 0, both in VideoPositionStore and in videoAd, so the
     * next play starts from the beginning.
     */
    public void onPlaybackEnd() {
        stopAndClearMessages();
        videoAd.recordPlayPercentage(1.0f);
        VideoPositionStore.savePosition(videoAd.getVideoUrl(), 0);
        videoAd.setVideoPosition(0);
        VideoBroadcaster.sendAction(getContext(), "com.youdao.action.play.end" + videoAd.getNativeResponse().getVideoKey());
    }

    public final void stopAndClearMessages() {
        stopPlayback();
        if (handler != null) {
            // Passing null removes every pending message, which stops both the 1000 loop and the
            // 1001 loop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The current position is saved for resuming. Only message 1000 is removed, so a 1001
     * background loop keeps running. The handler must already exist, meaning setPlaybackListener
     * has run.
     */
    public void onPlaybackStopped() {
        handler.removeMessages(1000);
        videoAd.setLastPlayedpercentagePoint(-1.0f);
        videoAd.setVideoPosition(this.getCurrentPosition());
        setStartLoad(false);
        stopPlayback();
        VideoBroadcaster.sendAction(getContext(), "com.youdao.action.play.stop" + videoAd.getNativeResponse().getVideoKey());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAndClearMessages();
    }

    public final void onProgressTick(boolean needVideoPos) {
        int duration;
        int position;

        if (needVideoPos) {
            duration = videoAd.getVideoDuration();
            // Example: a stored position of 9950 with a duration of 10000 gives 10050. That is ≥
            // 10000, so playback ends and the host Activity is closed without reporting.
            position = videoAd.getVideoPosition() + 100;
            if (position >= duration) {
                onPlaybackEnd();
                closeHostActivity();
                return;
            }
        } else {
            // In foreground mode the values come from the player itself rather than from videoAd.
            duration = getDuration();
            position = getCurrentPosition();
        }

        YouDaoLog.d(TAG + " position = " + position + " , isBackground = " + needVideoPos + " , duration = " + duration);
        videoAd.setVideoPosition(position);
        reportPlayPercentage(position, duration);
        listener.onProgressReported(duration, position);
    }

    public final void reportPlayPercentage(int currentPosition, int duration) {
        float percent = 0.0f;
        if (duration > 0) {
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Example: a position of 4500 and a duration of 10000 give 0.45. A duration of 0 or
            // less records 0.
            percent = Float.parseFloat(df.format((float) currentPosition / (float) duration));
        }
        YouDaoLog.d(TAG + " percent = " + percent);
        videoAd.recordPlayPercentage(percent);
    }

    private Point getScreenSize() {
        Point size = new Point();
        // getRealSize includes the system bar areas. Without an Activity, the display metrics are
        // used instead.
        if (getContext() instanceof Activity) {
            Display ds = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            ds.getRealSize(size);
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            size.x = dm.widthPixels;
            size.y = dm.heightPixels;
        }
        return size;
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException.
     */
    public final void closeHostActivity() {
        ((Activity) getContext()).finish();
    }

    public final void ensureHandler() {
        if (this.handler == null) {
            this.handler = new ProgressHandler(this);
        }
    }

    public final void startProgressUpdates() {
        // Clearing first means repeated calls still leave only one polling loop.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(1000);
    }

    public void stopProgressUpdates() {
        handler.removeCallbacksAndMessages(null);
        // Switches from polling the player to the simulated background loop.
        handler.sendEmptyMessage(1001);
    }

}
