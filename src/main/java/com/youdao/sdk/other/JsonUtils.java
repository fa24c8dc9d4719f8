package com.youdao.sdk.other;

import androidx.annotation.Nullable;

import com.youdao.sdk.common.logging.YouDaoLog;

import org.json.JSONObject;

/**
 * Json utilities
 *
 */
public abstract class JsonUtils {

    /**
     * Gets value from json object typed
     *
     * @param defaultValue default value
     *
     * @return value if its not null and has same type of type, default value otherwise.
     */
    public static <T> T getValue(@Nullable JSONObject json, @Nullable String key, @Nullable Class<T> type, @Nullable T defaultValue) {
        // A null json, key or type returns the default value without logging anything.
        if (json == null || key == null || type == null) {
            return defaultValue;
        }

        final Object value = json.opt(key);
        if (value == null) {
            YouDaoLog.w("Tried to get Json value with key: " + key + ", but it was null");
            return defaultValue;
        }
        // There is no conversion between types: an Integer stored under the key does not satisfy a
        // Long type, and the default is returned instead.
        if (!type.isInstance(value)) {
            YouDaoLog.w("Tried to get Json value with key: " + key + ", of type: " + type.toString() + ", its type did not match");
            return defaultValue;
        }

        return type.cast(value);
    }

}
