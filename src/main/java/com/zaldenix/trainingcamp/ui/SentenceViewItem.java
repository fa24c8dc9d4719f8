/*
 * Pairs a score with a styled sentence; hasScore is true only when the score is positive and the
 * text is set.
 */
package com.zaldenix.trainingcamp.ui;

import android.text.SpannableStringBuilder;

class SentenceViewItem {

    public int score;
    public SpannableStringBuilder ssb;

    public SentenceViewItem() {}

    public boolean hasScore() {
        return score > 0 && ssb != null;
    }


    public void setScore(SpannableStringBuilder ssb, int score) {
        this.ssb = ssb;
        this.score = score;
    }
}
