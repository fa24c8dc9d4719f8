package com.zaldenix.sdk.data.iyu;

/**
 * The app's own ad as getAdEntryAll.jsp gives it in its "data".
 */
public class IyuNativeAdInfo {
    /**
     * Every field is a string, including the dates; nothing is parsed here.
     */
    public String id;
    public String adId;
    public String startDate;
    public String endDate;
    public String picUrl;
    public String type;
    public String linkUrl;
    public String classNumber;
    public String title;
}
