package com.zaldenix.abilitytest.entity;

import java.util.List;

/**
 * Answer of a pronunciation evaluation upload. result 1 means success, and data then holds the
 * total score, the address of the uploaded recording and the per-word results.
 */
public class EvaluteRecordResponse {

    public int result;
    /**
     * Read data only when result is 1; on other results it may be null.
     */
    public EvaluteDetail data;

    /**
     * The evaluation itself. total_score is a number sent as text, on a 0 to 5 scale.
     */
    public static class EvaluteDetail {
        public String URL;
        /**
         * Text, so it must be parsed before any arithmetic or comparison with score below.
         */
        public String total_score;
        public List<WordResponse> words;
    }

    /**
     * The result for one word of the sentence: its text, its phonetics and its score (0 to 5).
     * This list is also stored on a word as JSON and read back later.
     */
    public static class WordResponse {
        public String content;
        public String pron;
        /**
         * A double, unlike total_score, so it needs no parsing.
         */
        public double score;
    }
}
