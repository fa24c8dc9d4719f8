/*
 * Holds one course type that Gson reads from JSON: its id, name and description.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

public class CourseTypeDataBean {
    @SerializedName("id")
    public int id;
    @SerializedName("desc")
    public String desc;
    @SerializedName("name")
    public String name;
}
