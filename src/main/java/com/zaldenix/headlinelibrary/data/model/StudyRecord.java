/*
 * Holds one study session and flattens it into string maps of request parameters. getReadStuff
 * fills the shared keys, and getStuff takes that map and adds the test mode, paragraph id and
 * total.
 */
package com.zaldenix.headlinelibrary.data.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A study record: what was studied, from when to when and how much.
 */
public class StudyRecord {
    public int uid;
    public String lesson;
    public String lessonId;
    public String startTime;
    public String endTime;
    public String endFlag;
    public String testMode;
    public int wordCount;
    public int paraId;
    public int total;

    /** The fields of updateStudyRecordNew.jsp. */
    public Map<String, String> getStuff() {
        Map<String, String> map = getReadStuff();
        map.put("TestMode", testMode);
        map.put("paraId", String.valueOf(paraId));
        map.put("total", String.valueOf(total));
        return map;
    }

    /** The fields of updateNewsStudyRecord.jsp. */
    public Map<String, String> getReadStuff() {
        Map<String, String> map = new HashMap<>();
        // Ints are written as decimal strings. A null String field is stored as a null value,
        // which HashMap accepts.
        map.put("uid", String.valueOf(uid));
        map.put("Lesson", lesson);
        map.put("LessonId", lessonId);
        map.put("BeginTime", startTime);
        map.put("EndFlg", endFlag);
        map.put("EndTime", endTime);
        map.put("wordCount", String.valueOf(wordCount));
        return map;
    }
}
