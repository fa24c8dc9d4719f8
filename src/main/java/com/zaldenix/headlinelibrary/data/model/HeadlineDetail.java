package com.zaldenix.headlinelibrary.data.model;

/**
 * One sentence of a headline's text with its timing (seconds) and translation.
 */
public class HeadlineDetail {
    public String type;
    public String headlineId;
    public String paraId;
    public String idIndex;
    /**
     * Seconds are kept as text, for example "12.5", and must be parsed before any arithmetic.
     */
    public String timing;
    public String endTiming;
    public String sentence;
    public String sentenceCn;

    /** The start of the sentence in seconds, as text. */
    public String getTiming() {
        return timing;
    }
}
