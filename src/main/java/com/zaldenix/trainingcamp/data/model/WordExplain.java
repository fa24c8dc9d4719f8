/*
 * Explanation of a word: pronunciation, definition, detailed definition and extras, all strings.
 * Gson fills it from JSON, WordExplainDao fills it from the word_explain table, and WordQuestion
 * parcels it together with its question.
 */
package com.zaldenix.trainingcamp.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WordExplain implements Parcelable {

    @SerializedName("pronunciation")
    public String pronunciation;

    @SerializedName("definition")
    public String definition;

    /**
     * The JSON key uses an underscore, definition_detail, while the field and the word_explain
     * column are both definitionDetail.
     */
    @SerializedName("definition_detail")
    public String definitionDetail;

    @SerializedName("extras")
    public String extras;


    public WordExplain() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. Any new field must be
     * added at the same position in both methods.
     */
    protected WordExplain(Parcel in) {
        pronunciation = in.readString();
        definition = in.readString();
        definitionDetail = in.readString();
        extras = in.readString();
    }

    public static final Creator<WordExplain> CREATOR = new Creator<WordExplain>() {
        @Override
        public WordExplain createFromParcel(Parcel in) {
            return new WordExplain(in);
        }

        @Override
        public WordExplain[] newArray(int size) {
            return new WordExplain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pronunciation);
        dest.writeString(definition);
        dest.writeString(definitionDetail);
        dest.writeString(extras);
    }

    @Override
    public String toString() {
        return "WordExplain{" +
                "pronunciation='" + pronunciation + '\'' +
                ", definition='" + definition + '\'' +
                ", definitionDetail='" + definitionDetail + '\'' +
                ", extras='" + extras + '\'' +
                '}';
    }
}
