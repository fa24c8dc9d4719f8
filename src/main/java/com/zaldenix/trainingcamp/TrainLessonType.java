/*
 * Lesson type codes held in TrainingManager.lessonType and used to build request paths and
 * signatures.
 */
package com.zaldenix.trainingcamp;

public class TrainLessonType {
    public static final String VOA = "voa";
    public static final String TED = "ted";
    public static final String BBC = "bbc";
    public static final String CSVOA = "csvoa";
    public static final String CET4 = "cet4";
    public static final String CET6 = "cet6";

    /**
     * Null-safe because the constant is the receiver of equals; null or any other type gives
     * false.
     */
    public static boolean isCet(String lessonType) {
        return CET4.equals(lessonType) || CET6.equals(lessonType);
    }
}
