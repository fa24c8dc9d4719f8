package com.zaldenix.headlinelibrary.data.model;

/**
 * A short video as the qomo feed gives it.
 */
public class FeedInfo {
    public String id;
    public int feedid;
    public String uid;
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
    public String srtVideoFlag;
    public String allFilePath;
    public String pdfFlg;
    public String lang;
    public String readCount;
    public String hot;
    public String hotflg;
    public String vip;
    public String display;
    public String evalFlag;
    public String idtype;
    public String isConcern;
    public int agree;
    public int agreeFlag;
    public int replynum;
    public int sharetimes;
    public long dateline;
}
