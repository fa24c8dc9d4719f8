package com.zaldenix.headlinelibrary.data.model;

/**
 * A listening study record.
 */
public class RecordListen {
    /**
     * These names start upper-case, unlike the other models.
     */
    public String Title;
    public int LessonId;
    public int TestNumber;
}
