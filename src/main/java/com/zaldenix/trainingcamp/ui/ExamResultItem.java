/*
 * Holds one exam answer: the question text and explanation, a "1" or "0" result, the user's
 * answer, and begin and end times in epoch milliseconds. ExamFragment calls start when a question
 * is shown, setTestResult when it is answered and reset on restart. The item is Parcelable so
 * result lists can travel in a Bundle, and through ITestParcelable it turns itself into a JSON
 * record or a TestRecord for a given TestQuestion.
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

class ExamResultItem implements ITestParcelable {

    public final String question;
    public final String explain;

    /**
     * "1" means right and anything else wrong; getRight, getScore and the adapter all test for
     * "1".
     */
    public String result;
    public String userAnswer;
    public long beginTimestamp;
    public long endTimestamp;

    public ExamResultItem(String question, String explain) {
        this.question = question;
        this.explain = explain;
        // Every new item starts in the reset state: result "0", empty answer, zero timestamps.
        reset();
    }

    public void start() {
        // Called each time the question is shown, so showing it again after a restart overwrites
        // the earlier begin time.
        beginTimestamp = System.currentTimeMillis();
    }

    public void setTestResult(String result, String userAnswer) {
        this.result = result;
        this.userAnswer = userAnswer;
        // The end time is taken when the answer is recorded, so end minus begin is the time spent
        // answering.
        this.endTimestamp = System.currentTimeMillis();
    }

    public void reset() {
        this.result = "0";
        this.userAnswer = "";
        this.beginTimestamp = 0;
        this.endTimestamp = 0;
    }

    /* <Parcelable部分> */

    protected ExamResultItem(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them: two strings, two
        // more strings, then two longs.
        question = in.readString();
        explain = in.readString();
        result = in.readString();
        userAnswer = in.readString();
        beginTimestamp = in.readLong();
        endTimestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(explain);
        dest.writeString(result);
        dest.writeString(userAnswer);
        dest.writeLong(beginTimestamp);
        dest.writeLong(endTimestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExamResultItem> CREATOR = new Parcelable.Creator<ExamResultItem>() {
        @Override
        public ExamResultItem createFromParcel(Parcel in) {
            return new ExamResultItem(in);
        }

        @Override
        public ExamResultItem[] newArray(int size) {
            return new ExamResultItem[size];
        }
    };

    /* </Parcelable部分> */
    /* <ITestParcelable部分> */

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
        // Right only when result equals "1"; a null result counts as wrong.
        return "1".equals(result);
    }

    @Override
    public int getScore() {
        // Maps the right flag to 100 or 0.
        if (getRight()) {
            return 100;
        } else {
            return 0;
        }
    }

    @Override
    public String getTestMode() {
        return "L";
    }

    @Override
    public JsonObject toJsonRecord(TestQuestion question) {
        JsonObject jsonObject = new JsonObject();
        // parseInt expects a numeric result; ExamFragment and reset only ever store "1" or "0",
        // giving 1 or 0 here.
        jsonObject.addProperty("AnswerResut", Integer.parseInt(result));
        // Both timestamps are formatted with the shared Constant.SDF pattern; the fields of
        // question supply the category and ids.
        jsonObject.addProperty("BeginTime", Constant.SDF.format(new Date(beginTimestamp)));
        jsonObject.addProperty("TestTime", Constant.SDF.format(new Date(endTimestamp)));
        jsonObject.addProperty("TestMode", getTestMode());
        jsonObject.addProperty("Category", question.Category);
        jsonObject.addProperty("LessonId", question.id);
        jsonObject.addProperty("TestId", question.TestId);
        jsonObject.addProperty("RightAnswer", question.Answer);
        jsonObject.addProperty("UserAnswer", userAnswer);
        return jsonObject;
    }

    @Override
    public TestRecord toTestRecord(TestQuestion question) {
        TestRecord record = new TestRecord();
        record.id = question.id;
        // The score field gets the parsed result, 1 or 0, not the 100 or 0 returned by getScore.
        record.score = Integer.parseInt(result);
        record.userAnswer = userAnswer;
        record.testMode = getTestMode();
        record.testTime = Constant.SDF.format(new Date(endTimestamp));
        return record;
    }

    /* </ITestParcelable部分> */
}
