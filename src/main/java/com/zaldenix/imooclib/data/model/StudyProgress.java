/*
 * Holds a user's progress on one lesson as plain public fields, with no Gson key names.
 */
package com.zaldenix.imooclib.data.model;

public class StudyProgress {
    public String uid;
    public String lesson;
    public String lessonId;
    public String startTime;
    public String endTime;
    public int endFlag;
    public int percentage;
}
