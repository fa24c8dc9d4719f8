package com.youdao.sdk.other;

/** The response headers that the SDK reads. */
public enum HeaderKey {
    /**
     * The name as the server sends it; HTTP itself ignores case in header names.
     */
    CONTENT_TYPE("Content-Type");

    private final String key;

    HeaderKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
