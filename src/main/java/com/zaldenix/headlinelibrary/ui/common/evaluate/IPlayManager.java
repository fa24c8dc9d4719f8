/*
 * Generic contract for playing a ReadEvaluateItem, initialised with a value of type T. It covers
 * playback control, state checks, an OriginalPlaybackListener for callbacks, position and duration
 * as long, and a textual player state.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;

public interface IPlayManager<T> {
    void init(T t);
    void play(ReadEvaluateItem item);
    void pause();
    void resume();
    void stop();
    void reset();
    void destroy();
    //------------------------------//
    boolean isIdle();
    boolean isError();
    boolean isPlaying();
    boolean isPreparing();
    boolean isPausing();
    boolean isStopped();
    //------------------------------//
    void setOriginalPlaybackListener(OriginalPlaybackListener listener);
    //------------------------------//
    long getCurrent();
    long getDuration();
    //------------------------------//
    String getPlayerState();

}
