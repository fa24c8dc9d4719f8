/*
 * Plain holder for an exam-record upload: setters fill the fields and getters read them back, with
 * no checks, so any field left unset stays null, or 0 for mode.
 */
package com.zaldenix.CET4bible.bean;

import com.zaldenix.CET4bible.bean.jppassthrough.TestRecord;

import java.util.List;

/**
 * Request body for uploading exam records, sent as JSON by Gson, so the field names are the keys
 * the server reads. DeviceId keeps its capital D like the TestRecord keys.
 */
public class ExamRecordPost {

    private String appId;
    private String uid;
    private String lesson;
    private String sign;
    private String format;
    /**
     * Gson ignores the getter and setter names, so only this field's name decides its key.
     */
    private String DeviceId;
    private int mode;
    /**
     * The list reference is stored as passed, so a caller that changes the list after setTestList
     * changes what is sent.
     */
    private List<TestRecord> testList;
    private List<Score> scoreList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        // No this. prefix is needed here: the parameter is lowercase deviceId, so DeviceId can
        // only mean the field.
        DeviceId = deviceId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<TestRecord> getTestList() {
        return testList;
    }

    public void setTestList(List<TestRecord> testList) {
        this.testList = testList;
    }

    public List<Score> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<Score> scoreList) {
        this.scoreList = scoreList;
    }
}
