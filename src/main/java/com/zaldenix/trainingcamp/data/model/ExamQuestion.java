/*
 * Pairs a TestQuestion with an explanation string so that both travel together as one Parcelable
 * and through Gson under the keys question and explains.
 */
package com.zaldenix.trainingcamp.data.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class ExamQuestion implements IQuestionParcelable {
    @SerializedName("question")
    public TestQuestion question;
    @SerializedName("explains")
    public String explains;

    public ExamQuestion(TestQuestion question, String explains) {
        this.question = question;
        this.explains = explains;
    }

    /**
     * Reads in the same order writeToParcel writes: the nested question first, then explains.
     * Changing one order without the other corrupts the rebuilt object.
     */
    protected ExamQuestion(Parcel in) {
        question = in.readParcelable(TestQuestion.class.getClassLoader());
        explains = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(question, flags);
        dest.writeString(explains);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamQuestion> CREATOR = new Creator<ExamQuestion>() {
        @Override
        public ExamQuestion createFromParcel(Parcel in) {
            return new ExamQuestion(in);
        }

        @Override
        public ExamQuestion[] newArray(int size) {
            return new ExamQuestion[size];
        }
    };

    /**
     * Returns the wrapped question, which is null if it was constructed with null.
     */
    @Override
    public TestQuestion getTestQuestion() {
        return question;
    }
}
