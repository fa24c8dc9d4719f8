package com.zaldenix.module.intelligence.data.mode;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One study record of getStudyRecordByTestMode.jsp: a lesson studied in one mode.
 */
public class LearnDetail {
    @SerializedName("LessonName")
    public String lessonName;
    @SerializedName("LessonId")
    public String lessonId;
    @SerializedName("TestNumber")
    public int testNumber;
    @SerializedName("TestWords")
    public int testWords;
    @SerializedName("BeginTime")
    public String beginTime;
    @SerializedName("EndTime")
    public String endTime;

    /**
     * Minutes from BeginTime to EndTime; 0 when either time can't be read.
     */
    public long getUsedTime() {
        // Made per call, as SimpleDateFormat is not thread-safe; times carry no zone and are read
        // in the device's default.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Whole minutes, truncated: 10:00:00 to 10:02:59 gives 2.
            return (format.parse(endTime).getTime() - format.parse(beginTime).getTime()) / 60000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
