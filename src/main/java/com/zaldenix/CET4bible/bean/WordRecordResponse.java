package com.zaldenix.CET4bible.bean;

import java.util.List;

/**
 * Answer of the exam-detail request: the word records the server holds for the user, one per
 * answered word.
 */
public class WordRecordResponse {

    /**
     * Null when the answer has no data key.
     */
    private List<WordRecoredServer> data;

    public List<WordRecoredServer> getData() {
        return data;
    }

    public void setData(List<WordRecoredServer> data) {
        this.data = data;
    }

    /**
     * One server-side word record: the word id and the score given to it. A score of 0 means the
     * word was answered wrongly; any other score counts as right.
     */
    public static class WordRecoredServer {

        private int id;
        /**
         * Only an exact 0 counts as wrong. For example, 0.5 counts as right.
         */
        private double score;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
