/*
 * Gson-mapped lesson entry that holds lessonId and the three category id strings wTestCategoryId,
 * lTestCategoryId and sTestCategoryId.
 */
package com.zaldenix.trainingcamp.data.model;

import com.google.gson.annotations.SerializedName;

public class LessonIDUnit {
    /**
     * The no-argument constructor leaves lessonId at 0 and every category id null.
     */
    public LessonIDUnit() {
    }

    public LessonIDUnit(int lessonId) {
        this.lessonId = lessonId;
    }

    @SerializedName("wTestCategoryId")
    public String wTestCategoryId;
    @SerializedName("lTestCategoryId")
    public String lTestCategoryId;
    @SerializedName("sTestCategoryId")
    public String sTestCategoryId;
    @SerializedName("lessonId")
    public int lessonId; //与Lessonid有区别，同一个含义但不同的大小写
}
