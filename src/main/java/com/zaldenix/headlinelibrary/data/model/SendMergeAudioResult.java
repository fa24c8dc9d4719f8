package com.zaldenix.headlinelibrary.data.model;

/**
 * The answer to publishing a merged recording.
 */
public class SendMergeAudioResult {
    public int id;
    public int credit;
    public String path;

    /**
     * All three values are set together at construction.
     */
    public SendMergeAudioResult(int id, int credit, String path) {
        this.id = id;
        this.credit = credit;
        this.path = path;
    }
}
