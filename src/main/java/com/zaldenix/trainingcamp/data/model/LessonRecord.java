/*
 * Mutable progress record for one lesson: step, planned and finished days, three scores and
 * learnProgress. All are ints and default to 0.
 */
package com.zaldenix.trainingcamp.data.model;

public class LessonRecord {
    public int lessonId;
    public int step;
    public int planDay;
    public int finishDay;
    public int wordScore;
    public int sentenceScore;
    public int examScore;
    public int learnProgress;
    /**
     * Lists every field, which is useful in logs.
     */
    @Override
    public String toString() {
        return "LessonRecord{" +
                "lessonId=" + lessonId +
                ", step=" + step +
                ", planDay=" + planDay +
                ", finishDay=" + finishDay +
                ", wordScore=" + wordScore +
                ", sentenceScore=" + sentenceScore +
                ", examScore=" + examScore +
                ", learnProgress=" + learnProgress +
                '}';
    }

}
