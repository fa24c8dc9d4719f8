package com.zaldenix.core.me.sqlite.mode;

/**
 * One word of a user's word record, as filled by WordDetailResponse.
 */
public class WordDetail {
    /**
     * The word text of this record entry.
     */
    public String word;
    /** The server's update count for the word ("updatetimes_N"). */
    public String frequent;
}
