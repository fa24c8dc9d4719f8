package com.zaldenix.play;

/**
 * Called when a seek has finished, with the position in milliseconds the player is at.
 */
public interface PlayerSeekCompleteListener {
    /**
     * position is in milliseconds and is where the player landed after the seek.
     */
    void onSeekComplete(int position);
}
