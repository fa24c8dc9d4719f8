/*
 * Defines a common playback wrapper in which subclasses drive a concrete engine and keep the
 * integer mPlayerState current. This base class turns that state into query helpers, a readable
 * label and a play/pause toggle. The startToPlay overloads always run initialize before
 * prepareAndPlay. Speed, the instant-play flag and two listener slots live here, so subclasses
 * report speed changes and state transitions through notifyStateChange.
 */
package com.zaldenix.play;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * 播放器抽象类，整理所有的播放条件
 */
public abstract class AbstractPlayer {
    private static final float DEFAULT_SPEED = 1.0f;
    // current player play speed,
    protected float mPlaySpeed = DEFAULT_SPEED;
    /**
     * Values a subclass can return from getDuration or getCurrentPosition before preparation; they
     * stay 0 unless a subclass assigns them.
     */
    protected int duration = 0;
    protected int curTime = 0;
    /**
     * current player state
     */
    protected int mPlayerState;
    /**
     * Default for the instant-play flag; a subclass may override setInstantPlay and isInstantPlay
     * to keep this flag in its engine instead.
     */
    protected boolean mInstantPlay = true;
    protected OnChangeSpeedListener mChangeSpeedListener;
    protected OnStateChangeListener mStateChangeListener;

    protected void resetPlaySpeed() {
        this.mPlaySpeed = DEFAULT_SPEED;
    }

    public void setOnChangeSpeedListener(OnChangeSpeedListener listener) {
        this.mChangeSpeedListener = listener;
    }

    /**
     * Only forwards the code to the listener; callers must assign mPlayerState themselves, because
     * this method never touches it.
     */
    protected void notifyStateChange(int state) {
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(state);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.mStateChangeListener = listener;
    }

    public void setInstantPlay(boolean instantPlay) {
        mInstantPlay = instantPlay;
    }

    public boolean isInstantPlay() {
        return mInstantPlay;
    }

    public abstract void setPlayerListener(PlayerListener listener);

    public abstract void setBufferListener(PlayerBufferListener listener);

    public abstract void setSeekCompleteListener(PlayerSeekCompleteListener listener);

    public abstract void initialize(String url);

    public abstract void initialize(Context context, Uri uri);

    public abstract void initialize(Context context, Uri uri, Map<String, String> headers);

    /**
     * initialize runs first, so prepareAndPlay always acts on the newly loaded source.
     */
    public void startToPlay(String url) {
        initialize(url);
        prepareAndPlay();
    }

    public void startToPlay(Context context, Uri uri) {
        initialize(context, uri);
        prepareAndPlay();
    }

    public void startToPlay(Context context, Uri uri, Map<String, String> headers) {
        initialize(context, uri, headers);
        prepareAndPlay();
    }

    public abstract void prepareAndPlay();

    public abstract void pause();

    public abstract void restart();

    public abstract void start();

    public abstract void stopPlay();

    public abstract void seekTo(int time);

    /**
     * Reset the player to the Idle state.
     */
    public abstract void reset();

    /**
     * Stop and release the player
     */
    public abstract void stopAndRelease();

    /**
     * Picks the action from the current state: PAUSED resumes through restart; PREPARED,
     * INTERRUPTED or COMPLETED begins through start; STARTED pauses. Any other state, such as
     * IDLE, ERROR or RELEASED, does nothing.
     */
    public void toggle() {
        if (isPausing()) {
            restart();
        } else if (isPrepared() || isInterrupted() || isCompleted()) {
            start();
        } else if (isInPlayingBackState()) {
            pause();
        }
    }

    public abstract void setPlaySpeed(float speed);

    public float getPlaySpeed() {
        return mPlaySpeed;
    }

    public abstract void setSurface(Surface surface);

    public abstract void setSurfaceHolder(SurfaceHolder holder);

    public abstract void setAudioStreamType(int streamType);

    public abstract Object getPlayerInstance();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public boolean isError() {
        return mPlayerState == State.STATE_ERROR;
    }

    public boolean isIdle() {
        return mPlayerState == State.STATE_IDLE;
    }

    public boolean isInitialized() {
        return mPlayerState == State.STATE_INITIALIZED;
    }

    public boolean isPreparing() {
        return mPlayerState == State.STATE_PREPARING;
    }

    public boolean isPrepared() {
        return mPlayerState == State.STATE_PREPARED;
    }

    /**
     * PREPARING and PREPARED count as playing along with STARTED, so this is true from the moment
     * preparation begins; isInPlayingBackState tests STARTED alone.
     */
    public boolean isPlaying() {
        return mPlayerState == State.STATE_STARTED
                || mPlayerState == State.STATE_PREPARING
                || mPlayerState == State.STATE_PREPARED;
    }

    public boolean isPausing() {
        return mPlayerState == State.STATE_PAUSED;
    }

    public synchronized boolean isInPlayingBackState() {
        return mPlayerState == State.STATE_STARTED;
    }

    public boolean isInterrupted() {
        return mPlayerState == State.STATE_INTERRUPTED;
    }

    public boolean isCompleted() {
        return mPlayerState == State.STATE_COMPLETED;
    }

    public boolean isReleased() {
        return mPlayerState == State.STATE_RELEASED;
    }

    /**
     * 处于准备播放时的状态
     *
     * @return true:STATE_PREPARED <= mPlayerState <= STATE_COMPLETED
     */
    public boolean isAlreadyGetPrepared() {
        // Relies on the numeric order in State. PREPARED(3) through COMPLETED(7) also covers
        // STARTED, PAUSED and INTERRUPTED, while ERROR(-1), IDLE, INITIALIZED, PREPARING,
        // STOPPED(8) and RELEASED(9) fall outside the range.
        return mPlayerState >= State.STATE_PREPARED
                && mPlayerState <= State.STATE_COMPLETED;
    }

    public int getCurrentState() {
        return mPlayerState;
    }

    /**
     * STARTED is labelled "playing", and any code outside State yields the text "null" rather than
     * a null reference.
     */
    public String getPlayerState() {
        switch (mPlayerState) {
            case State.STATE_ERROR:
                return "error";
            case State.STATE_IDLE:
                return "idle";
            case State.STATE_INITIALIZED:
                return "initialized";
            case State.STATE_PREPARING:
                return "preparing";
            case State.STATE_PREPARED:
                return "prepared";
            case State.STATE_STARTED:
                return "playing";
            case State.STATE_PAUSED:
                return "paused";
            case State.STATE_INTERRUPTED:
                return "interrupted";
            case State.STATE_COMPLETED:
                return "completed";
            case State.STATE_STOPPED:
                return "stopped";
            case State.STATE_RELEASED:
                return "released";
            default:
                return "null";
        }
    }

    /**
     * Codes for mPlayerState. Their order matters because isAlreadyGetPrepared tests a numeric
     * range, so a state placed between PREPARED and COMPLETED would count as prepared.
     */
    protected static class State {
        protected static final int STATE_ERROR = -1;
        protected static final int STATE_IDLE = 0;
        protected static final int STATE_INITIALIZED = 1;
        protected static final int STATE_PREPARING = 2;
        protected static final int STATE_PREPARED = 3;
        protected static final int STATE_STARTED = 4;
        protected static final int STATE_PAUSED = 5;
        protected static final int STATE_INTERRUPTED = 6; // reason: stop manually.
        protected static final int STATE_COMPLETED = 7;
        protected static final int STATE_STOPPED = 8;
        protected static final int STATE_RELEASED = 9;
    }
}
