package com.zaldenix.headlinelibrary.ui.common.evaluate;

/**
 * Playback of a sentence of the original audio.
 */
public interface OriginalPlaybackListener {
    void onStart(int duration);

    void onProgress(int progress);

    void onPause();

    void onResume();

    void onStop();

    void onError();
}
