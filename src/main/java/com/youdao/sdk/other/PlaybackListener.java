/*
 * Callbacks for a playback lifecycle: play, pause, resume, release.
 */
package com.youdao.sdk.other;

public interface PlaybackListener {
    void onPlay();
    void onPause();
    void onResume();
    void onRelease();
}
