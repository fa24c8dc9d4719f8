package com.zaldenix.play;

/**
 * Outcome of a play speed change. "Playing" callbacks come from a change made while playing,
 * "static" ones from a speed stored while not playing or applied when playback starts. Each
 * receives the speed in force afterwards, which is 1.0 after a failure.
 */
public interface OnChangeSpeedListener {
    /**
     * The speed was applied to the playing player.
     */
    void onPlayingChangeSuccess(float speed);

    /**
     * The player refused the speed while playing; the speed was reset to normal.
     */
    void onPlayingChangeFail(float speed);

    /**
     * The speed was stored while not playing and takes effect on the next start.
     */
    void onStaticChange(float speed);

    /**
     * A stored speed could not be applied when playback started; the speed was reset to normal.
     */
    void onStaticChangeFail(float speed);
}
