package com.zaldenix.imooclib.data.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One span of study on a course, from play to pause or completion.
 */
public class StudyRecord {
    public String uid;
    public String lesson;
    public String lessonId;
    public String startTime;
    public String endTime;
    public String endFlag;

    /**
     * The record's query keys for the upload.
     */
    public Map<String, String> getStuff() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Keys differ from the field names in case and spelling (EndFlg), so keep them exactly as
        // written. Unset fields go in as null values.
        map.put("Lesson", lesson);
        map.put("LessonId", lessonId);
        map.put("BeginTime", startTime);
        map.put("EndTime", endTime);
        map.put("EndFlg", endFlag);
        return map;
    }
}
