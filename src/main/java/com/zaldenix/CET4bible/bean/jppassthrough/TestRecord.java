/*
 * Plain data record: public string and int fields, no methods or checks.
 */
package com.zaldenix.CET4bible.bean.jppassthrough;

public class TestRecord {
    public String uid, AppName, BeginTime, Category, RightAnswer, UserAnswer, TestTime, TestMode;
    public int LessonId,TestId,AnswerResut,IsUpload,TitleNum;
}
