package com.zaldenix.module.movies.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an episode's text, with its Chinese translation.
 */
public class DetailInfo {
    /**
     * Gson fills only the fields the answer holds; a missing one stays null.
     */
    @SerializedName("paraId")
    public String paraId;
    @SerializedName("sentence")
    public String sentence;
    @SerializedName("sentenceCn")
    public String sentenceCn;
}
