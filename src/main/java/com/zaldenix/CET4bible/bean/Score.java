/*
 * Holds four public String fields, testCnt, category, lessontype and Score, without methods.
 */
package com.zaldenix.CET4bible.bean;

public class Score {

    public String testCnt;
    public String category;
    public String lessontype;
    public String Score;
}
