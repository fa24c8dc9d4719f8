/*
 * Holds one lesson id unit with its VOA info and study record. The last two stay null when no data
 * was found for that lesson.
 */
package com.zaldenix.trainingcamp.ui;

import com.zaldenix.trainingcamp.data.model.LessonIDUnit;
import com.zaldenix.trainingcamp.data.model.LessonRecord;
import com.zaldenix.trainingcamp.data.model.VoaInfo;

class LessonInfo {
    public LessonIDUnit lessonIDUnit;
    public VoaInfo voaInfo;
    public LessonRecord lessonRecord;

    public LessonInfo(LessonIDUnit lessonIDUnit) {
        this.lessonIDUnit = lessonIDUnit;
    }
}
