package com.zaldenix.core.me.sqlite.mode;

import com.google.gson.annotations.SerializedName;

/**
 * One test record of a user, as filled by TestDetailResponse; values are kept as the server's text.
 */
public class TestResultDetail {
    public String testTime;
    public String lessonId;
    /**
     * Gson reads the JSON key "testNumber" into testNum; the other fields use their own names as
     * keys.
     */
    @SerializedName("testNumber")
    public String testNum;
    public String testWords;
    public String beginTime;
    public String testindex;
    public String userAnswer;
    public String rightAnswer;
    public String score;
    public String updateTime;
}
