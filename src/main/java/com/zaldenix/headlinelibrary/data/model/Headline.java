/*
 * Represents one headline item from several feeds. Gson parses it, and it travels between Android
 * components as a Parcelable. Alternate serialized names let this one class accept id keys such as
 * NewsId, VoaId or BbcId, plus differently cased time, sound and video keys. Identity is the pair
 * of id and type, which equals, hashCode and getDownloadTag all use. getType folds raw feed types
 * into a few broader groups.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Headline implements Parcelable, IdPojo {
    @SerializedName("Type")
    public String type;
    @SerializedName("DescCn")
    public String description;
    @SerializedName("Category")
    public String categoryCode;
    @SerializedName("Title_cn")
    public String titleCn;
    /**
     * Gson writes the value name and, when reading, accepts either the value or the alternate
     * name. If both keys appear, the one read last wins.
     */
    @SerializedName(alternate = "CreatTime", value = "CreateTime")
    public String createTime;
    @SerializedName("Title")
    public String title;
    @SerializedName("CategoryName")
    public String categoryName;

    @SerializedName(alternate = "sound", value = "Sound")
    public String sound;

    @SerializedName(alternate = "video", value = "Video")
    public String video;

    /**
     * Whichever of these keys is present fills id, so feeds that name their id differently share
     * this one field.
     */
    @SerializedName(alternate = {"NewsId", "VoaId", "BbcId"}, value = "Id")
    public String id;

    @SerializedName("Pic")
    public String pic;

    @SerializedName("Flag")
    public String flag;

    @SerializedName("ReadCount")
    public String readCount;

    @SerializedName("Texts")
    public int textS;

    @SerializedName("HotFlg")
    public String hotFlg;

    /**
     * Starts as an empty string. Because a no-arg constructor exists, Gson builds instances
     * through it, so this default stays when the JSON has no Source key.
     */
    @SerializedName("Source")
    public String source = "";

    /**
     * Reads the fields in exactly the order writeToParcel writes them, including source before
     * readCount and textS as an int. Changing the order on one side without the other shifts every
     * later value.
     */
    protected Headline(Parcel in) {
        type = in.readString();
        description = in.readString();
        categoryCode = in.readString();
        titleCn = in.readString();
        createTime = in.readString();
        title = in.readString();
        categoryName = in.readString();
        sound = in.readString();
        video = in.readString();
        id = in.readString();
        pic = in.readString();
        flag = in.readString();
        source = in.readString();
        readCount = in.readString();
        textS = in.readInt();
        hotFlg = in.readString();
    }

    public Headline() {
    }


    public static final Creator<Headline> CREATOR = new Creator<Headline>() {
        @Override
        public Headline createFromParcel(Parcel in) {
            return new Headline(in);
        }

        @Override
        public Headline[] newArray(int size) {
            return new Headline[size];
        }
    };

    @Override
    public String toString() {
        return "Headline{" +
                "type='" + type + '\'' +
                ", titleCn='" + titleCn + '\'' +
                ", title='" + title + '\'' +
                ", sound='" + sound + '\'' +
                ", video='" + video + '\'' +
                ", id='" + id + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }

    /**
     * Throws NumberFormatException if id is null or is not a plain integer, for example "12a".
     */
    public int getIdInt() {
        return Integer.parseInt(id);
    }

    public int getDifficulty() {
        return 5;
    }

    public String getPic() {
        if (TextUtils.isEmpty(pic)) {
            // Returns a fixed placeholder URL when pic is null or empty, so image loaders always
            // get a non-empty string.
            return "http://www.acv.com";
        }
        return pic;
    }

    /**
     * Joins type and id with no separator. For example, type voa and id 123 give voa123. A null
     * field appears as the text null.
     */
    public String getDownloadTag() {
        return type + id;
    }

    public String getDisplayReadCount() {
        try {
            // Example: 25300 becomes 2.5w (25300/10000 = 2.53, shown with one decimal). 1500
            // becomes 1.5k. 800 comes back unchanged. The tests use strict greater-than, so
            // exactly 10000 gives 10.0k. A null or non-numeric value throws in parseDouble, and
            // the catch returns the raw text, or "null".
            double readCountValue = Double.parseDouble(readCount);
            if (readCountValue > 10000) {
                return String.format("%.1f", readCountValue / 10000.0) + "w";
            } else if (readCountValue > 1000) {
                return String.format("%.1f", readCountValue / 1000.0) + "k";
            }
            return readCount;
        } catch (Exception e) {
            return String.valueOf(readCount);
        }
    }

    public String getType() {
        // Groups raw feed types. For example, csvoa and topvideos both become voa, bbcwordvideo
        // becomes bbc, and news becomes headline. Any type not listed is returned unchanged.
        switch (type) {
            case "meiyu":
            case "csvoa":
            case "topvideos":
            case "voa":
            case "voavideo":
                return "voa";
            case "japanvideos":
                return "japanvideos";
            case "bbc":
            case "bbcwordvideo":
                return "bbc";
            case "headline":
            case "news":
                return "headline";
            case "ted":
                return "ted";
            default:
                return type;
        }
    }

    public boolean hasSound() {
        return !TextUtils.isEmpty(sound);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Two headlines are equal when both id and type match. The instanceof check also rejects
        // null.
        if (!(o instanceof Headline)) {
            return false;
        }
        if (o != this) {
            Headline anotherHeadline = (Headline) o;
            return anotherHeadline.id.equals(id) && anotherHeadline.type.equals(type);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals using the usual factor of 31, counting null as 0.
        // Equal headlines therefore get equal hashes.
        int result = id != null ? id.hashCode() : 0;
        return 31 * result + (type != null ? type.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Headline(Parcel) constructor field by field and type by
        // type.
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(categoryCode);
        dest.writeString(titleCn);
        dest.writeString(createTime);
        dest.writeString(title);
        dest.writeString(categoryName);
        dest.writeString(sound);
        dest.writeString(video);
        dest.writeString(id);
        dest.writeString(pic);
        dest.writeString(flag);
        dest.writeString(source);
        dest.writeString(readCount);
        dest.writeInt(textS);
        dest.writeString(hotFlg);
    }
}
