package com.zaldenix.module.intelligence.ui;

/**
 * Study totals shown on the learn screen: the whole time in seconds with its rank, and per mode
 * (0 other, 1 listen, 2 speak, 3 read, 4 write) the minutes and the word, sentence and article counts.
 */
public class LearnResultHolder {
    /**
     * Filled by Gson through GetUserLearnRecord, so field names must match the answer's keys;
     * per-mode values stay text.
     */
    public int totalTime;
    public int timeRank;
    public String studyTime_0, studyTime_1, studyTime_2, studyTime_3, studyTime_4;
    public String wordSum_0, wordSum_1, wordSum_2, wordSum_3, wordSum_4;
    public String sentenceSum_0, sentenceSum_1, sentenceSum_2, sentenceSum_3, sentenceSum_4;
    public String articleSum_0, articleSum_1, articleSum_2, articleSum_3, articleSum_4;
}
