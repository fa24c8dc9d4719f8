package com.zaldenix.mse.parse;

import android.text.SpannableStringBuilder;

/**
 * The low-scoring words ("a,b,"), the sentence with a coloured, tappable span per word, and the
 * consumer that the spans hand a tapped word to.
 */
public class SenWordConsumeResult {
    public final String wrongWords;
    public final SpannableStringBuilder spannable;
    /**
     * consumer.action starts unset; until it is set, WordConsumer.accept ignores taps.
     */
    public final WordConsumer consumer;

    public SenWordConsumeResult(String wrongWords, SpannableStringBuilder spannable, WordConsumer consumer) {
        this.wrongWords = wrongWords;
        this.spannable = spannable;
        this.consumer = consumer;
    }
}
