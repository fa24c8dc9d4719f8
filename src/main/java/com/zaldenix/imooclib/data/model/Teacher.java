/*
 * Holds a teacher's name, description and image, read by Gson from the keys tname, tdes and timg.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

public class Teacher {
    @SerializedName("tname")
    public String name;
    @SerializedName("tdes")
    public String description;
    @SerializedName("timg")
    public String image;
}
