package com.zaldenix.headlinelibrary.ui.common.evaluate;

/**
 * Stops any playing that is not a sentence's own (e.g. the merged audio).
 */
public interface OutsidePlayStopper {
    void stopOutsidePlay();
}
