package com.zaldenix.sdk.other;

/**
 * Keys that an ad answer carries in its headers or its JSON.
 */
public enum HeaderKeys {
    /**
     * getKey returns the name exactly as the answer spells it.
     */
    COST_TYPE("costType");

    private final String mKey;

    HeaderKeys(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
