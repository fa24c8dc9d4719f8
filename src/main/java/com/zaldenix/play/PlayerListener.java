package com.zaldenix.play;

/**
 * Player events without the underlying player instance: preparation done, playback completed and
 * playback failed.
 */
public interface PlayerListener {
    void onPrepared();

    /**
     * Also follows an error that onError left unhandled, so playback may have failed.
     */
    void onCompletion();

    /**
     * @return true when the error is handled; for {@link Player}, false lets MediaPlayer follow
     * the error with onCompletion.
     */
    boolean onError();
}
