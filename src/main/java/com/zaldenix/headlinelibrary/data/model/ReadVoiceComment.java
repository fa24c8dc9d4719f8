/*
 * Pairs a published recording's id with its audio url; the one constructor sets both.
 */
package com.zaldenix.headlinelibrary.data.model;

/**
 * A published single-sentence recording.
 */
public class ReadVoiceComment {
    public String id;
    public String url;

    public ReadVoiceComment(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
