/*
 * Gson-mapped result of one answered test: the question id, the user's answer, the score, the test
 * mode and the test time as a string.
 */
package com.zaldenix.trainingcamp.data.model;

import com.google.gson.annotations.SerializedName;

public class TestRecord {

    @SerializedName("id")
    public int id;
    @SerializedName("userAnswer")
    public String userAnswer;
    @SerializedName("score")
    public int score;
    @SerializedName("testMode")
    public String testMode;
    @SerializedName("testTime")
    public String testTime;
}
