/*
 * Keeps one process-wide map from click destination URL to NativeResponse, with the instance
 * created lazily under the class lock. A later put with the same URL replaces the earlier
 * response.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.nativeads.NativeResponse;

import java.util.HashMap;
import java.util.Map;

public class NativeResponseCache {
    public static NativeResponseCache instance;

    public Map responses = new HashMap<String,NativeResponse>();

    public static final synchronized NativeResponseCache getInstance() {
        if (instance == null) {
            instance = new NativeResponseCache();
        }
        return instance;
    }

    /**
     * Returns null when no response was stored for that URL.
     */
    public final NativeResponse get(String id) {
        return (NativeResponse)responses.get(id);
    }

    // responses are keyed by their click destination url
    public final void put(NativeResponse response) {
        String id = response.getClickDestinationUrl();
        if(responses.containsKey(id)) {
            responses.remove(id);
        }
        responses.put(id, response);
    }
}
