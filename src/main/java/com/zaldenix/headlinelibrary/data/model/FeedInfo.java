/*
 * Carries one short-video entry of the feed as public fields with no logic: ids, author, text,
 * media and subtitle paths, counts and flags.
 */
package com.zaldenix.headlinelibrary.data.model;

/**
 * A short video as the qomo feed gives it.
 */
public class FeedInfo {
    public String id;
    public int feedid;
    public int uid;
    public String username;
    public String headimg;
    public String tusername;
    public String title;
    public String body;
    public String image;
    public String icon;
    public String video;
    public String srtChVideo;
    public String srtEngVideo;
    public int srtVideoFlag;
    public String allFilePath;
    public int pdfFlg;
    public String lang;
    public int readCount;
    public int hot;
    public int hotflg;
    public String vip;
    public int display;
    public String evalFlag;
    public String idtype;
    public String isConcern;
    public int agree;
    public String agreeFlag;
    public int replynum;
    public int sharetimes;
    /**
     * dateline is the only long field, so a value beyond the int range still fits.
     */
    public long dateline;
}
