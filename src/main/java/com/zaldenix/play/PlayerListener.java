package com.zaldenix.play;

/**
 * Player events without the underlying player instance: preparation done, playback completed and
 * playback failed.
 */
public interface PlayerListener {
    void onPrepared();

    void onCompletion();

    /**
     * @return true when the error is handled; false lets the player follow the error with
     * onCompletion.
     */
    boolean onError();
}
