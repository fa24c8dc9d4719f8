/*
 * Parcelable record of one drilled word: its text, short definition and whether the user
 * remembered it, exposed through WordStudy for the result list.
 */
package com.zaldenix.trainingcamp.ui;

import android.os.Parcel;
import android.os.Parcelable;

class WordLearnItem implements Parcelable, WordStudy {
    public String word;
    public String definition;
    public boolean remembered;

    public WordLearnItem() {
    }

    public WordLearnItem(String word, String definition) {
        this.word = word;
        this.definition = definition;
        // Every new item starts as not remembered until an answer button sets it.
        this.remembered = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other scrambles the fields.
     */
    protected WordLearnItem(Parcel in) {
        word = in.readString();
        definition = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        remembered = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(definition);
        dest.writeByte((byte) (remembered ? 1 : 0));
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
        return remembered;
    }

    /**
     * Required by Parcelable so Bundle lists such as "result" can be rebuilt into WordLearnItem
     * objects.
     */
    public static final Creator<WordLearnItem> CREATOR = new Creator<WordLearnItem>() {
        @Override
        public WordLearnItem createFromParcel(Parcel in) {
            return new WordLearnItem(in);
        }

        @Override
        public WordLearnItem[] newArray(int size) {
            return new WordLearnItem[size];
        }
    };
}
