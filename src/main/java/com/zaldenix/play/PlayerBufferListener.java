package com.zaldenix.play;

/**
 * Reports how much of the stream is buffered, as a percentage from 0 to 100.
 */
public interface PlayerBufferListener {
    /**
     * percent lies from 0 to 100; it is neither a byte count nor a position.
     */
    void onBufferUpdate(int percent);
}
