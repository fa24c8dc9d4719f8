/*
 * Pairs a TestQuestion with its WordExplain so that a word question and its explanation travel as
 * one Parcelable.
 */
package com.zaldenix.trainingcamp.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WordQuestion implements Parcelable, IQuestionParcelable {
    /**
     * Unlike ExamQuestion, these fields have no SerializedName, so Gson uses the field names
     * question and explains as they stand.
     */
    public TestQuestion question;
    public WordExplain explains;

    public WordQuestion(TestQuestion question, WordExplain explain) {
        this.question = question;
        this.explains = explain;
    }

    /**
     * Rebuilds each nested object with its own class loader, in the order writeToParcel writes
     * them. A null explanation is written as null and read back as null.
     */
    protected WordQuestion(Parcel in) {
        question = in.readParcelable(TestQuestion.class.getClassLoader());
        explains = in.readParcelable(WordExplain.class.getClassLoader());
    }

    public static final Creator<WordQuestion> CREATOR = new Creator<WordQuestion>() {
        @Override
        public WordQuestion createFromParcel(Parcel in) {
            return new WordQuestion(in);
        }

        @Override
        public WordQuestion[] newArray(int size) {
            return new WordQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(question, flags);
        dest.writeParcelable(explains, flags);
    }

    @Override
    public String toString() {
        return "WordQuestion{" +
                "question=" + question +
                ", explains=" + explains +
                '}';
    }

    @Override
    public TestQuestion getTestQuestion() {
        // Returns the wrapped question, which is null if it was constructed with null.
        return question;
    }
}
