/*
 * Holds one sentence question's English and Chinese text, its source audio name and its recording
 * file name, plus the score and timing of the user's attempt. SentenceTestFragment calls start
 * when the sentence is shown, setTestResult when an evaluation returns and reset when the stage
 * restarts. It is Parcelable so a list of items can travel in a Bundle, and it converts into a
 * JSON record or a TestRecord for a given TestQuestion.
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

class SentenceResultItem implements ITestParcelable {

    public final String english;
    public final String chinese;
    public final String sound;

    /**
     * Base name of the user's recording, with no directory and no extension.
     */
    public final String saveFileName;
    /**
     * Stays 0 until setTestResult is called, and reset sets it back to 0.
     */
    public int score;
    public long beginTimestamp;
    public long endTimestamp;

    public SentenceResultItem(String english, String chinese, String sound, String saveFileName) {
        this.english = english;
        this.chinese = chinese;
        this.sound = sound;
        this.saveFileName = saveFileName;
        // Zeroes the score and both timestamps, so a new item begins with no attempt.
        reset();
    }

    /**
     * Stamps the time the question was shown; calling it again overwrites the earlier value.
     */
    public void start() {
        beginTimestamp = System.currentTimeMillis();
    }

    public void setTestResult(int score) {
        this.score = score;
        // The end timestamp marks when the score arrived, so each new attempt overwrites both.
        endTimestamp = System.currentTimeMillis();
    }

    public void reset() {
        score = 0;
        beginTimestamp = 0;
        endTimestamp = 0;
    }

    /**
     * Fields are read in exactly the order that writeToParcel writes them; changing one order
     * without the other mixes up the values.
     */
    protected SentenceResultItem(Parcel in) {
        english = in.readString();
        chinese = in.readString();
        sound = in.readString();
        saveFileName = in.readString();
        score = in.readInt();
        beginTimestamp = in.readLong();
        endTimestamp = in.readLong();
    }

    public static final Parcelable.Creator<SentenceResultItem> CREATOR = new Parcelable.Creator<SentenceResultItem>() {
        @Override
        public SentenceResultItem createFromParcel(Parcel in) {
            return new SentenceResultItem(in);
        }

        @Override
        public SentenceResultItem[] newArray(int size) {
            return new SentenceResultItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(english);
        dest.writeString(chinese);
        dest.writeString(sound);
        dest.writeString(saveFileName);
        dest.writeInt(score);
        dest.writeLong(beginTimestamp);
        dest.writeLong(endTimestamp);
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
        // The pass mark is 60, so 59 counts as wrong and 60 as right.
        return score >= 60;
    }

    @Override
    public int getScore() {
        return score;
    }

    @Override
    public String getTestMode() {
        return "S";
    }

    @Override
    public JsonObject toJsonRecord(TestQuestion question) {
        JsonObject object = new JsonObject();
        object.addProperty("AnswerResut", score);
        // Both times are formatted with Constant.SDF; a timestamp that is still 0 formats as the
        // epoch time.
        object.addProperty("BeginTime", Constant.SDF.format(new Date(beginTimestamp)));
        object.addProperty("TestTime", Constant.SDF.format(new Date(endTimestamp)));
        object.addProperty("TestMode", getTestMode());
        object.addProperty("Category", question.Category);
        object.addProperty("LessonId", question.id);
        object.addProperty("TestId", question.TestId);
        // Sentence tests have no answer text, so both answer fields are sent as empty strings.
        object.addProperty("RightAnswer", "");
        object.addProperty("UserAnswer", "");
        return object;
    }

    @Override
    public TestRecord toTestRecord(TestQuestion question) {
        TestRecord record = new TestRecord();
        record.id = question.id;
        record.score = score;
        record.userAnswer = "";
        record.testMode = getTestMode();
        // Only the end time is stored as the test time; the begin time is not part of this record.
        record.testTime = Constant.SDF.format(new Date(endTimestamp));
        return record;
    }
}
