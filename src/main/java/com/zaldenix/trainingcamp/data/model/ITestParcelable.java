/*
 * Contract for a parcelable test result: it reports mode, correctness, timing and score, and
 * converts itself for a given TestQuestion into a JSON record or a TestRecord.
 */
package com.zaldenix.trainingcamp.data.model;

import android.os.Parcelable;

import com.google.gson.JsonObject;

public interface ITestParcelable extends Parcelable {
    String getTestMode();
    boolean getRight();
    long getBeginTimeStamp();
    long getEndTimeStamp();
    int getScore();

    JsonObject toJsonRecord(TestQuestion q);
    TestRecord toTestRecord(TestQuestion q);
}
