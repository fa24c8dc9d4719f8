/*
 * Process-wide map from video key to NativeVideoAd, reached through a lazily created singleton.
 * get returns null for an unknown key. Only getInstance is synchronized; put, get and remove go
 * straight to the plain HashMap.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.video.NativeVideoAd;

import java.util.HashMap;

public class NativeVideoAdCache {

    public HashMap adMap;

    public static NativeVideoAdCache instance;

    public NativeVideoAdCache() {
        adMap = new HashMap<String, NativeVideoAd>();
    }

    /**
     * The synchronized check ensures that two first callers share one instance.
     */
    public static synchronized NativeVideoAdCache getInstance() {
        if (instance == null) {
            instance = new NativeVideoAdCache();
        }
        return instance;
    }

    public void remove(String videoKey) {
        adMap.remove(videoKey);
    }

    public void  put(String videoKey, NativeVideoAd nativeVideoAd) {
        adMap.put(videoKey,nativeVideoAd);
    }

    public NativeVideoAd get(String key) {
        return (NativeVideoAd) adMap.get(key);
    }

}
