package com.zaldenix.headlinelibrary.data.model;

/**
 * The app's own banner ad as getAdEntryAll.jsp gives it.
 */
public class ComplexAdInfo {
    public String id;
    public String adId;
    /**
     * The dates are kept as text, exactly as the answer gives them.
     */
    public String startDate;
    public String endDate;
    public String picUrl;
    public String type;
    public String linkUrl;
    public String classNumber;
    public String title;
}
