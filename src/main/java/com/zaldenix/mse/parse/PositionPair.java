package com.zaldenix.mse.parse;

/**
 * The start (inclusive) and end (exclusive) of a word in the sentence.
 */
public class PositionPair {
    public int start;
    public int end;

    public PositionPair(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
