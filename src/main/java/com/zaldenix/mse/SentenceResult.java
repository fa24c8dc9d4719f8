package com.zaldenix.mse;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's evaluation of one read sentence: the total score (0–5), the address of the
 * uploaded recording and each word's score.
 */
public class SentenceResult {
    public String sentence;
    public double totalScore;
    public String url;
    /**
     * Never null when created; stays empty when the server lists no words.
     */
    public List<WordScoreInfo> words = new ArrayList<>();
}
