package com.zaldenix.headlinelibrary.data.model;

/**
 * An author's counts of works, likes, follows and fans.
 */
public class AuthorStatistic {
    /**
     * Each count stays 0 unless the parsed answer sets it.
     */
    public int opusNum;
    public int agreeNum;
    public int concernNum;
    public int fansNum;
}
