/*
 * Mutable holder for test statistics, filled in two steps. setRankInfo stores the count and the
 * correct rate with their positions, and setresultInfo stores the per-mode test counts and scores
 * as strings. Fields not yet set keep Java's defaults: zero for numbers and null for strings.
 */
package com.zaldenix.module.intelligence.ui;

/**
 * The user's test rank (count and correct rate, each with its position) and per mode the test
 * count and average score.
 */
class TestResultHolder {
    int testCount;
    int testRank;
    double rate;
    int rateRank;
    String testSum_0, testSum_1, testSum_2, testSum_3, testSum_4;
    String score_0, score_1, score_2, score_3, score_4;

    void setRankInfo(int testCount, int testRank, double rate, int rateRank) {
        this.testCount = testCount;
        this.testRank = testRank;
        this.rate = rate;
        this.rateRank = rateRank;
    }

    /**
     * Takes the arguments in field order: five counts, then five scores, each for mode 0 to 4.
     */
    void setresultInfo(String testSum_0, String testSum_1, String testSum_2, String testSum_3, String testSum_4,
                       String score_0, String score_1, String score_2, String score_3, String score_4) {
        this.testSum_0 = testSum_0;
        this.testSum_1 = testSum_1;
        this.testSum_2 = testSum_2;
        this.testSum_3 = testSum_3;
        this.testSum_4 = testSum_4;
        this.score_0 = score_0;
        this.score_1 = score_1;
        this.score_2 = score_2;
        this.score_3 = score_3;
        this.score_4 = score_4;
    }
}
