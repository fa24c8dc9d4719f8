package com.zaldenix.headlinelibrary.data.model;

/**
 * An evaluation record as the server lists it.
 */
public class RecordEvaluate {
    /**
     * Every field is text, and UserEvaluateResult.from parses them into numbers.
     */
    public String userId;
    public String topic;
    public String voaId;
    public String paraId;
    public String IdIndex;
    public String url;
    public String score;
}
