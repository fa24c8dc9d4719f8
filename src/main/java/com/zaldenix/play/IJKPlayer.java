/*
 * Adapts IjkMediaPlayer to AbstractPlayer. Each operation calls the native player, then records
 * the new state through setState, which also notifies state listeners. A typical run is:
 * initialize loads a source (idle, then initialized or error), prepareAndPlay starts an
 * asynchronous prepare, and the prepared callback marks the player prepared and starts it when
 * mInstantPlay is set. The play speed lives in mPlaySpeed and is applied again on each start.
 */
package com.zaldenix.play;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import timber.log.Timber;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video playback with ijkplayer's IjkMediaPlayer. The states follow AbstractPlayer.State: -1
 * error, 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 playing, 5 paused, 6 interrupted, 7
 * completed, 8 stopped, 9 released.
 */
public class IJKPlayer extends AbstractPlayer {
    /**
     * One native player per instance. load reuses it through reset, and stopAndRelease releases
     * it.
     */
    private final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
    private PlayerListener mListener;

    /** Readies the native library; call before the first player is made. */
    public static void initNative() {
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Counterpart of initNative.
     */
    public static void endNative() {
        IjkMediaPlayer.native_profileEnd();
    }

    public IJKPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(State.STATE_PREPARED);
            if (mListener != null) {
                mListener.onPrepared();
            }
            if (mInstantPlay) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            setState(State.STATE_COMPLETED);
            if (mListener != null) {
                mListener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(State.STATE_ERROR);
            // With no listener the error counts as handled, so no completion follows it.
            return mListener == null || mListener.onError();
        });
    }

    /**
     * Every state change goes through here, so mPlayerState and the state listeners stay in step.
     */
    private void setState(int state) {
        mPlayerState = state;
        notifyStateChange(state);
    }

    private interface Source {
        void set() throws IOException;
    }

    /**
     * Resetting first lets the player take a new source whatever state it is in. A failure leaves
     * the error state, which prepareAndPlay checks.
     */
    private void load(Source source) {
        try {
            mediaPlayer.reset();
            setState(State.STATE_IDLE);
            source.set();
            setState(State.STATE_INITIALIZED);
        } catch (IOException | RuntimeException e) {
            Timber.e(e);
            setState(State.STATE_ERROR);
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        mListener = listener;
    }

    @Override
    public void setBufferListener(PlayerBufferListener listener) {
        // Replaces any earlier buffer listener. The lambda calls listener with no null check, so
        // it needs a non-null one.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferUpdate(percent));
    }

    @Override
    public void setSeekCompleteListener(PlayerSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(mp -> listener.onSeekComplete(getCurrentPosition()));
    }

    @Override
    public void initialize(String url) {
        load(() -> mediaPlayer.setDataSource(url));
    }

    @Override
    public void initialize(Context context, Uri uri) {
        initialize(context, uri, null);
    }

    @Override
    public void initialize(Context context, Uri uri, Map<String, String> headers) {
        load(() -> mediaPlayer.setDataSource(context, uri, headers));
    }

    @Override
    public void prepareAndPlay() {
        // A failed load has already reported the error; there is no source to prepare.
        if (isError()) {
            return;
        }
        mediaPlayer.prepareAsync();
        // The state becomes preparing once prepareAsync returns; prepared follows later in the
        // callback.
        setState(State.STATE_PREPARING);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        setState(State.STATE_PAUSED);
    }

    @Override
    public void restart() {
        start();
    }

    @Override
    public void start() {
        mediaPlayer.start();
        // A speed stored by setPlaySpeed while not playing takes effect here. 1.0 is left as it
        // is.
        if (mPlaySpeed != 1.0f) {
            mediaPlayer.setSpeed(mPlaySpeed);
        }
        setState(State.STATE_STARTED);
    }

    @Override
    public void stopPlay() {
        // Implemented as pause plus a rewind to 0, so the player stays prepared and a later start
        // plays from the beginning.
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
        setState(State.STATE_INTERRUPTED);
    }

    @Override
    public void seekTo(int time) {
        // Seeks before the player is prepared are ignored.
        if (isAlreadyGetPrepared()) {
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        setState(State.STATE_IDLE);
    }

    @Override
    public void stopAndRelease() {
        // stop runs only from prepared states, but release always runs.
        if (isAlreadyGetPrepared()) {
            mediaPlayer.stop();
            setState(State.STATE_STOPPED);
        }
        mediaPlayer.release();
        setState(State.STATE_RELEASED);
    }

    @Override
    public void setPlaySpeed(float speed) {
        mPlaySpeed = speed;
        // The speed reaches the player at once only while playing. Otherwise it is just stored for
        // the next start and reported as a static change.
        if (isInPlayingBackState()) {
            mediaPlayer.setSpeed(speed);
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onPlayingChangeSuccess(speed);
            }
        } else if (mChangeSpeedListener != null) {
            mChangeSpeedListener.onStaticChange(speed);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public Object getPlayerInstance() {
        return mediaPlayer;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public int getDuration() {
        // Before prepare, the duration and curTime fields inherited from AbstractPlayer are
        // returned instead.
        return isAlreadyGetPrepared() ? (int) mediaPlayer.getDuration() : duration;
    }

    @Override
    public int getCurrentPosition() {
        return isAlreadyGetPrepared() ? (int) mediaPlayer.getCurrentPosition() : curTime;
    }
}
