/*
 * Wraps a Player to play one recording and forwards its state changes to a single
 * RecordPlaybackListener. While audio plays, a Handler loop reports the position about every 100
 * ms. mPauseFlag lets the listener tell a prepared state after a pause from a fresh start, so it
 * gets onResume instead of onStart. The listener is optional: every callback is skipped while it
 * is null.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import android.os.Handler;
import android.os.Message;

import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Playable;
import com.zaldenix.play.Player;

/**
 * 录音播放器
 * <p>
 * 封装播放方法，通过回调接口通知播放状态
 */
public class RecordPlayer {

    /**
     * The only message type; removing it by this code is what stops the progress loop.
     */
    private static final int MSG_PROGRESS = 0;
    // controller
    private boolean mPauseFlag = false;
    // models
    private Player mPlayer;
    // downstream
    private RecordPlaybackListener mListener;

    /**
     * Each tick reports the position and reschedules itself 100 ms later, so the loop runs until
     * removeMessages. Built without a Looper argument, the Handler binds to the constructing
     * thread's Looper, so the player must be created on such a thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (mListener != null) {
                mListener.onProgress(mPlayer.getCurrentPosition());
            }
            mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
            return true;
        }
    });

    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            // Only the codes listed in the inline comments are handled; any other state change is
            // ignored.
            switch (state) {
                case 4: // prepared
                    // A prepared state after a pause counts as a resume: the flag is cleared and
                    // the first tick is sent at once.
                    if (mPauseFlag) {
                        mPauseFlag = false;
                        if (mListener != null) {
                            mListener.onResume();
                        }
                        mHandler.sendEmptyMessage(MSG_PROGRESS);
                    } else {
                        if (mListener != null) {
                            mListener.onStart(mPlayer.getDuration());
                        }
                        // On a fresh start the first tick waits 100 ms.
                        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
                    }
                    break;
                case 6: // interrupted
                case 7: // completed
                    // Stops the tick loop before telling the listener, so no progress arrives
                    // after onStop.
                    mHandler.removeMessages(MSG_PROGRESS);
                    if (mListener != null) {
                        mListener.onStop();
                    }
                    break;
                case 5: // paused
                    // Remembered so the next prepared state is reported as onResume.
                    mPauseFlag = true;
                    mHandler.removeMessages(MSG_PROGRESS);
                    if (mListener != null) {
                        mListener.onPause();
                    }
                    break;
            }
        }
    };

    public RecordPlayer() {
        mPlayer = new Player();
        mPlayer.setOnStateChangeListener(mStateChangeListener);
    }

    public void setRecordPlaybackListener(RecordPlaybackListener listener) {
        mListener = listener;
    }

    public void play(Playable playable) {
        // Cleared so a new play reports onStart even if the previous recording was left paused.
        mPauseFlag = false;
        mPlayer.startToPlay(playable.getPlayableUrl());
    }

    public void pause() {
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.restart();
    }

    public void stop() {
        mPlayer.stopPlay();
    }

    public void stopAndRelease() {
        mPlayer.stopAndRelease();
    }

    public int getCurrent() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean isPausing() {
        return mPlayer.isPausing();
    }

    public boolean isStoppedAndCouldPlay() {
        // True when playback was interrupted, has completed or is idle, any state from which play
        // can start a recording anew.
        return mPlayer.isInterrupted() || mPlayer.isCompleted() || mPlayer.isIdle();
    }

    //--------------------------------------------------------------------------------//

    public interface RecordPlaybackListener {
        void onStart(int duration);

        void onProgress(int current);

        void onPause();

        void onResume();

        void onStop();
    }

}
