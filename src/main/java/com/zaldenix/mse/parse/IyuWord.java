package com.zaldenix.mse.parse;

import com.zaldenix.mse.WordScoreInfo;

/**
 * One scored word of an evaluation, as ResultParser colours it.
 */
public class IyuWord {
    /**
     * Holds the WordScoreInfo itself, so later changes to it show here.
     */
    private final WordScoreInfo info;

    public IyuWord(WordScoreInfo info) {
        this.info = info;
    }

    public double getScore() {
        return info.score;
    }

    public String getContent() {
        return info.content;
    }
}
