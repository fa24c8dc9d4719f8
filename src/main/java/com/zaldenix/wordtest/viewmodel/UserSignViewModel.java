/*
 * Immutable holder of four display strings: the constructor sets them and the getters return them
 * unchanged.
 */
package com.zaldenix.wordtest.viewmodel;

/**
 * The learner's figures shown on the word_sign share card.
 */
public class UserSignViewModel {
    private final String username;
    private final String stage;
    private final String totalWords;
    private final String rate;

    /**
     * No null checks or formatting are applied, so each value reaches the view exactly as passed.
     */
    public UserSignViewModel(String username, String stage, String totalWords, String rate) {
        this.username = username;
        this.stage = stage;
        this.totalWords = totalWords;
        this.rate = rate;
    }

    public String getUsername() {
        return username;
    }

    public String getStage() {
        return stage;
    }

    public String getTotalWords() {
        return totalWords;
    }

    public String getRate() {
        return rate;
    }
}
