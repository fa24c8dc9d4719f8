/*
 * Holds one text paragraph of a course title, filled by Gson from the server's JSON keys.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

public class MbText {
    @SerializedName("id")
    public int id;
    @SerializedName("titleid")
    public int titleId;
    @SerializedName("number")
    public int number;
    @SerializedName("imageurl")
    public String imageName;
    /**
     * Start of the paragraph in whole seconds; TextPresenter multiplies it by 1000 for subtitle
     * timing.
     */
    @SerializedName("seconds")
    public int seconds;
    @SerializedName("answer")
    public String text;
}
