/*
 * Public-field holder for a message, a result string and an int jiFen.
 */
package com.zaldenix.CET4bible.bean;

public class ExamRecordResponse {

    public String message;
    public String result;
    public int jiFen;
}
