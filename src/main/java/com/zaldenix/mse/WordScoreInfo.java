package com.zaldenix.mse;

/**
 * One word of the evaluated sentence with its score (0–5).
 */
public class WordScoreInfo {
    public String content;
    public double score;

    /**
     * Filled from each entry's "content" and "score" in the answer.
     */
    public WordScoreInfo(String content, double score) {
        this.content = content;
        this.score = score;
    }
}
