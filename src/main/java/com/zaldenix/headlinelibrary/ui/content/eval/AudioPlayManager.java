/*
 * Plays one audio track per headline and plays back segments of it, reporting start, pause,
 * resume, stop, progress and error to an optional listener. init picks the track URL and starts
 * loading it only when it differs from the current one; play then seeks to the item's start and
 * starts a 100 ms tick on the handler. The tick counts elapsed time in curTime rather than reading
 * it from the player, and stops playback once the item's duration is reached. destroy releases the
 * player and drops pending ticks.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.os.Handler;
import android.os.Message;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.ui.common.evaluate.IPlayManager;
import com.zaldenix.headlinelibrary.ui.common.evaluate.OriginalPlaybackListener;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;

import timber.log.Timber;

class AudioPlayManager implements IPlayManager<Headline> {

    private OriginalPlaybackListener mListener;

    private Player mPlayer;

    private long curTime;
    private long durTime;

    private String playingUrl;
    private String mType;

    /**
     * The handler field is built before this body runs, on the constructing thread's looper, so
     * the constructor must run on a thread that has one.
     */
    public AudioPlayManager() {
        playingUrl = "";
        mPlayer = new Player();
        mPlayer.setInstantPlay(false);
        // Field initializers run before the constructor body, so mStateChangeListener is already
        // set here even though it is declared further down.
        mPlayer.setOnStateChangeListener(mStateChangeListener);
    }

    @Override
    public void init(Headline headline) {
        Timber.i("init headline: %s", headline);
        // mType must be set first because makeUpSoundUrl reads it.
        mType = headline.type;

        String url = makeUpSoundUrl(headline.sound);
        if ("headline".equals(headline.type)) {
            url = "http://staticvip." + CommonVars.domain + "/news/essay/" + headline.sound;
        }

        Timber.i("try init url : %s", url);
        // playingUrl starts empty, so the first init always loads; calling init again with the
        // same headline does not restart loading.
        if (!playingUrl.equals(url)) {
            this.playingUrl = url;
            mPlayer.startToPlay(url);
        } else {
            Timber.i("%s is set now", url);
        }
    }

    // ted audio is served as m4a instead of mp3
    private String makeUpSoundUrl(String url) {
        if (url.endsWith(".mp3")) {
            if ("ted".equals(mType)) {
                url = url.replace(".mp3", ".m4a");
            }
        }

        return url;
    }

    @Override
    public void destroy() {

        Timber.i("AudioPlayManager onDestroy will release the player");

        mPlayer.stopAndRelease();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setOriginalPlaybackListener(OriginalPlaybackListener listener) {
        this.mListener = listener;
    }

    @Override
    public void play(ReadEvaluateItem item) {

        // When the player is not ready, this only starts loading and the item is not played, so
        // the caller must call play again later.
        if (mPlayer.isAlreadyGetPrepared()) {
            //判断是不是播到最后
            if (item.isPlayToTheEnd()) {
                // endTime is set before doPlayItemAction reads the item's duration.
                item.endTime = mPlayer.getDuration();
            }
            doPlayItemAction(item);
        } else {
            //未准备好，则先准备
            mPlayer.startToPlay(playingUrl);
        }
    }

    //直接播放
    private void doPlayItemAction(ReadEvaluateItem item) {
        durTime = item.getDuration();
        mPlayer.seekTo((int) (item.startTime));
        mPlayer.start();
        // The first tick comes after 100 ms, so the first onProgress reports 100.
        handler.sendEmptyMessageDelayed(1, 100);

        if (mListener != null) {
            mListener.onStart((int) durTime);
        }
    }

    @Override
    public void pause() {
        handler.removeMessages(1);
        mPlayer.pause();

        if (mListener != null) {
            mListener.onPause();
        }
    }

    @Override
    public void resume() {
        mPlayer.restart();
        // This ticks at once and keeps curTime from before the pause, so counting carries on.
        handler.sendEmptyMessage(1);

        if (mListener != null) {
            mListener.onResume();
        }
    }

    @Override
    public void stop() {
        handler.removeMessages(1);
        // curTime is cleared so the next item counts from zero.
        curTime = 0;
        mPlayer.stopPlay();

        if (mListener != null) {
            mListener.onStop();
        }
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public long getCurrent() {
        return curTime;
    }

    @Override
    public long getDuration() {
        return durTime;
    }

    @Override
    public boolean isIdle() {
        return mPlayer.isPrepared();
    }

    @Override
    public boolean isPreparing() {
        return mPlayer.isPreparing();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isInPlayingBackState();
    }

    @Override
    public boolean isPausing() {
        return mPlayer.isPausing();
    }

    @Override
    public boolean isStopped() {
        // Both an interrupted and a completed player count as stopped.
        return mPlayer.isInterrupted() || mPlayer.isCompleted();
    }

    @Override
    public boolean isError() {
        return mPlayer.isError();
    }

    @Override
    public String getPlayerState() {
        return mPlayer.getPlayerState();
    }

    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            // Only state -1 is passed on, as an error.
            if (state == -1 && mListener != null) {
                mListener.onError();
            }
        }
    };

    // ticks every 100 ms to track progress and stop at the end of the item
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // With a duration of 1000, the tenth tick reaches 1000; onProgress gets 1000, then
            // playback stops. With a duration of 0, the first tick stops it.
            curTime += 100;

            if (mListener != null) {
                mListener.onProgress((int) curTime);
            }

            if (curTime < durTime) {
                handler.sendEmptyMessageDelayed(1, 100);
            } else {
                mPlayer.stopPlay();
                curTime = 0;

                if (mListener != null) {
                    mListener.onStop();
                }
            }

            return true;
        }
    });
}
