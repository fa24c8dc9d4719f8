/*
 * Gson model of one episode. type starts as "series" and stays so when the JSON carries no type.
 * getDownloadTag joins series and episode id into the key of its download task.
 */
package com.zaldenix.module.movies.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One episode of a series.
 */
public class EpisodeInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("seriesId")
    public String seriesId;
    @SerializedName("type")
    public String type = "series";
    @SerializedName("title")
    public String title;
    @SerializedName("titleCn")
    public String titleCn;
    @SerializedName("pic")
    public String pic;
    @SerializedName("readCount")
    public String readCount;

    /** Tag of the episode's download task. */
    public String getDownloadTag() {
        // Series "301" with episode "12" gives "imovie_301_12"; a null id is written as "null".
        return "imovie_" + seriesId + "_" + id;
    }
}
