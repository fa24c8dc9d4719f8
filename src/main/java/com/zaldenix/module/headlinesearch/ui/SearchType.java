/*
 * Pairs a display name with a type key and makes the pair Parcelable so it can travel in an Intent
 * extra. EMPTY holds empty strings for both fields, and MSearchActivity sends it for a free-text
 * search.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.os.Parcel;
import android.os.Parcelable;

class SearchType implements Parcelable {
    static final SearchType EMPTY = new SearchType("", "");

    String name;
    String value;

    public SearchType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    protected SearchType(Parcel in) {
        // Fields are read in the same order writeToParcel writes them; changing one order without
        // the other swaps name and value.
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchType> CREATOR = new Creator<SearchType>() {
        @Override
        public SearchType createFromParcel(Parcel in) {
            return new SearchType(in);
        }

        @Override
        public SearchType[] newArray(int size) {
            return new SearchType[size];
        }
    };
}
