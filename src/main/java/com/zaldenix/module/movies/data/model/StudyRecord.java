package com.zaldenix.module.movies.data.model;

/**
 * The watching of one episode, from start to pause or end, as uploaded to the study record.
 */
public class StudyRecord {
    /**
     * Util.initialize sets lessonId and startTime; Util.accomplish fills the rest.
     */
    public int uid;
    public String lesson;
    public String lessonId;
    public String startTime;
    public String endTime;
    public String endFlag;
    public String testMode;
}
