/*
 * Holds one course pack from a Gson-decoded list and passes it between components as a Parcelable.
 * It exposes getters and setters for the same public fields. Prices arrive as strings. The
 * "InCash" getters divide a numeric price by ten and return the raw string when it does not parse.
 * The Parcel constructor and writeToParcel share one field order.
 */
package com.zaldenix.imooclib.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CoursePackDataBean implements Parcelable {
    @SerializedName("price")
    public String price;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("pic")
    public String pic;
    @SerializedName("classNum")
    public int classNum;
    @SerializedName("viewCount")
    public int viewCount;
    @SerializedName("ownerid")
    public String ownerId;
    @SerializedName("realprice")
    public String realPrice;
    @SerializedName("desc")
    public String description;

    public CoursePackDataBean() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; adding a field means editing both
     * places.
     */
    protected CoursePackDataBean(Parcel in) {
        price = in.readString();
        name = in.readString();
        id = in.readInt();
        pic = in.readString();
        classNum = in.readInt();
        viewCount = in.readInt();
        ownerId = in.readString();
        realPrice = in.readString();
        description = in.readString();
    }

    public String getPrice() {
        return price;
    }

    /**
     * Uses integer division, so "125" becomes "12" and "9" becomes "0". A null, empty or decimal
     * price such as "12.5" fails parseInt and is returned unchanged.
     */
    public String getPriceInCash(){
        try {
            return String.valueOf(Integer.parseInt(price) / 10);
        }catch (Exception e){
            return price;
        }
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRealPrice() {
        return realPrice;
    }

    /**
     * Same conversion as getPriceInCash, applied to realPrice: "300" gives "30", while an
     * unparsable value is returned as is.
     */
    public String getRealPriceInCash(){
        try {
            return String.valueOf(Integer.parseInt(realPrice) / 10);
        }catch (Exception e){
            return realPrice;
        }
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    /**
     * Reads and writes the description field, which Gson fills from the JSON key "desc".
     */
    public String getDesc() {
        return description;
    }

    public void setDesc(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor.
        dest.writeString(price);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(pic);
        dest.writeInt(classNum);
        dest.writeInt(viewCount);
        dest.writeString(ownerId);
        dest.writeString(realPrice);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<CoursePackDataBean> CREATOR = new Parcelable.Creator<CoursePackDataBean>() {
        @Override
        public CoursePackDataBean createFromParcel(Parcel in) {
            return new CoursePackDataBean(in);
        }

        @Override
        public CoursePackDataBean[] newArray(int size) {
            return new CoursePackDataBean[size];
        }
    };
}
