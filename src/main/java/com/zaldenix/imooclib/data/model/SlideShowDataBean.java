/*
 * Holds one slide-show entry, filled by Gson from JSON or built in code through the all-fields
 * constructor.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

public class SlideShowDataBean {
    @SerializedName("id")
    public int id;
    @SerializedName("price")
    public String price;
    @SerializedName("name")
    public String name;
    @SerializedName("pic")
    public String pic;
    @SerializedName("ownerid")
    public String ownerId;
    /**
     * Read from the JSON key desc1.
     */
    @SerializedName("desc1")
    public String description;

    /**
     * Sets every field exactly as given, with no checks; null strings stay null.
     */
    public SlideShowDataBean(int id, String price, String name, String pic, String ownerId, String description) {
        this.id = id;
        this.price = price;
        this.name = name;
        this.pic = pic;
        this.ownerId = ownerId;
        this.description = description;
    }
}
