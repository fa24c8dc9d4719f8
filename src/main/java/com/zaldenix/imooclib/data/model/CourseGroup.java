/*
 * A named group of courses, read by Gson with its course list under the JSON key data.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseGroup {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("data")
    public List<Course> courses;
}
