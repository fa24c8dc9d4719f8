/*
 * Holds the result of one word-quiz question: the word, its definition and correct answer letter,
 * plus the user's answer, whether it was right, and begin and end timestamps. The constructor
 * calls reset, start stamps the begin time, and setTestResult stores the answer and end time;
 * reset clears all four again for a retake. The record travels as a Parcel, and toJsonRecord and
 * toTestRecord turn it into upload forms using lesson fields from a TestQuestion. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.zaldenix.trainingcamp.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.zaldenix.trainingcamp.Constant;
import com.zaldenix.trainingcamp.data.model.ITestParcelable;
import com.zaldenix.trainingcamp.data.model.TestQuestion;
import com.zaldenix.trainingcamp.data.model.TestRecord;

import java.util.Date;

class WordTestItem implements ITestParcelable, WordStudy {

    /**
     * Required by Parcelable; it rebuilds items through the Parcel constructor.
     */
    public static final Parcelable.Creator<WordTestItem> CREATOR = new Parcelable.Creator<WordTestItem>() {
        @Override
        public WordTestItem createFromParcel(Parcel in) {
            return new WordTestItem(in);
        }

        @Override
        public WordTestItem[] newArray(int size) {
            return new WordTestItem[size];
        }
    };

    public final String word;
    public final String definition;
    public final String answer;
    public String userAnswer;
    public boolean right;
    public long beginTimestamp;
    public long endTimestamp;

    public WordTestItem(String word, String definition, String answer) {
        this.word = word;
        this.definition = definition;
        this.answer = answer;
        // Starts with an empty user answer rather than null, and with zero timestamps.
        reset();
    }

    /**
     * The read order must match writeToParcel: three fixed strings, the user answer, a byte flag,
     * then begin and end times.
     */
    protected WordTestItem(Parcel in) {
        word = in.readString();
        definition = in.readString();
        answer = in.readString();
        userAnswer = in.readString();
        // The boolean travels as a byte, 1 for right and 0 for wrong.
        right = in.readByte() != 0;
        beginTimestamp = in.readLong();
        endTimestamp = in.readLong();
    }

    public void reset() {
        userAnswer = "";
        right = false;
        beginTimestamp = 0L;
        endTimestamp = 0L;
    }

    public void start() {
        beginTimestamp = System.currentTimeMillis();
    }

    public void setTestResult(String userAnswer, boolean right) {
        this.userAnswer = userAnswer;
        this.right = right;
        // Each call overwrites the previous answer and end time.
        endTimestamp = System.currentTimeMillis();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(definition);
        dest.writeString(answer);
        dest.writeString(userAnswer);
        dest.writeByte((byte) (right ? 1 : 0));
        dest.writeLong(beginTimestamp);
        dest.writeLong(endTimestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getWord() {
        return word;
    }

    @Override
    public String getDefinition() {
        return definition;
    }

    @Override
    public boolean getResult() {
        return right;
    }

    @Override
    public long getBeginTimeStamp() {
        return beginTimestamp;
    }

    @Override
    public long getEndTimeStamp() {
        return endTimestamp;
    }

    @Override
    public boolean getRight() {
        return right;
    }

    @Override
    public int getScore() {
        // All or nothing: 100 for a right answer, otherwise 0.
        return getRight() ? 100 : 0;
    }

    @Override
    public String getTestMode() {
        return "W";
    }

    @Override
    public JsonObject toJsonRecord(TestQuestion question) {
        JsonObject object = new JsonObject();
        // Result as 1 or 0; begin and end times are both formatted with Constant.SDF, and the
        // lesson fields come from the given question.
        object.addProperty("AnswerResut", right ? 1 : 0);
        object.addProperty("BeginTime", Constant.SDF.format(new Date(beginTimestamp)));
        object.addProperty("TestTime", Constant.SDF.format(new Date(endTimestamp)));
        object.addProperty("Category", question.Category);
        object.addProperty("LessonId", question.id);
        object.addProperty("TestId", question.TestId);
        object.addProperty("TestMode", getTestMode());
        object.addProperty("RightAnswer", answer);
        object.addProperty("UserAnswer", userAnswer);
        return object;
    }

    @Override
    public TestRecord toTestRecord(TestQuestion question) {
        TestRecord record = new TestRecord();
        record.id = question.id;
        // Unlike getScore, the record's score is 1 or 0, and only the end time is kept as
        // testTime.
        record.score = right ? 1 : 0;
        record.userAnswer = userAnswer;
        record.testMode = getTestMode();
        record.testTime = Constant.SDF.format(new Date(endTimestamp));
        return record;
    }
}
