package com.zaldenix.play;

/**
 * Receives every state an {@link AbstractPlayer} moves to, as the codes of AbstractPlayer.State:
 * -1 error, 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 playing, 5 paused, 6 interrupted, 7
 * completed, 8 stopped, 9 released.
 */
public interface OnStateChangeListener {
    /**
     * Receives one of the int codes listed above, from -1 (error) to 9 (released).
     */
    void onStateChange(int state);
}
