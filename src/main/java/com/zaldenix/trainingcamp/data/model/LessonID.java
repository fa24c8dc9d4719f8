/*
 * Plain holder for a lesson's id string, its numeric Lessonid and its TestCategory.
 */
package com.zaldenix.trainingcamp.data.model;

public class LessonID {
    public String id;
    public int Lessonid;
    public String TestCategory;
}
