package com.zaldenix.mse.parse;

import com.zaldenix.mse.WordScoreInfo;

import androidx.core.util.Consumer;

/**
 * Receives the word whose span was tapped and hands it on to the action that the holder of the
 * SenWordConsumeResult sets.
 */
public class WordConsumer {
    /**
     * Read on each accept, so it can be set or replaced at any time.
     */
    public Consumer<WordScoreInfo> action;

    public void accept(WordScoreInfo word) {
        // A tap with no action set is ignored.
        if (action != null) {
            action.accept(word);
        }
    }
}
