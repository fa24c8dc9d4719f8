package com.zaldenix.headlinelibrary.data.model;

/**
 * The counts a short video has after a like.
 */
public class DoingHandleInfo {
    public int agree;
    /**
     * agreeFlag is text, unlike the int count beside it.
     */
    public String agreeFlag;
    public int replyNum;
    public int shareTimes;
}
