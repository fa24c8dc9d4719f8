/*
 * Gson model for one entry of stream type data: a title, an ad id and three level numbers.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

public class StreamTypeInfo {
    @SerializedName("title")
    public String title;

    @SerializedName("firstLevel")
    public int first;

    @SerializedName("secondLevel")
    public int second;

    @SerializedName("thirdLevel")
    public int third;

    @SerializedName("adId")
    public String id;

    /**
     * Builds a fresh array on each call, ordered first, second, third level.
     */
    public int[] getTypes() {
        return new int[]{first, second, third};
    }
}
