package com.yd.saas.base.cache;

import com.yd.saas.base.adapter.AdViewAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Preloaded ads per place (each with the time it was stored) and the callers' listeners per key,
 * for places whose config turns caching on.
 */
public class AdAdapterCache {
    /**
     * One process-wide cache, created eagerly.
     */
    private static final AdAdapterCache sInstance = new AdAdapterCache();

    private final Map<String, AdViewAdapter> cacheAds = new ConcurrentHashMap<>();
    /**
     * Written with cacheAds in setCacheAd and removed with it in removeCacheAd, so a time exists
     * only beside a stored ad.
     */
    private final Map<String, Long> cacheTimes = new ConcurrentHashMap<>();
    private final Map<String, Object> cacheListeners = new ConcurrentHashMap<>();

    public static AdAdapterCache getInstance() {
        return sInstance;
    }

    public void setCacheAd(String placeId, AdViewAdapter adapter) {
        if (placeId == null || adapter == null) {
            return;
        }
        cacheAds.put(placeId, adapter);
        // The timestamp restarts on every store, so replacing a place's ad renews its validity.
        cacheTimes.put(placeId, System.currentTimeMillis());
    }

    /**
     * The stored ad of the place, or null when there is none or it is older than validTime ms
     * (an expired one is dropped).
     */
    public AdViewAdapter getCacheAd(String placeId, long validTime) {
        if (placeId == null) {
            return null;
        }
        if (!isCacheValidity(placeId, validTime)) {
            removeCacheAd(placeId);
            return null;
        }
        return cacheAds.get(placeId);
    }

    public boolean isCacheValidity(String placeId, long validTime) {
        Long time = placeId == null ? null : cacheTimes.get(placeId);
        // Valid strictly below validTime ms. An ad stored at 1000 with validTime 500 is valid up
        // to 1499. A validTime of 0 or less expires every ad.
        return time != null && System.currentTimeMillis() - time < validTime;
    }

    public void removeCacheAd(String placeId) {
        if (placeId != null) {
            cacheAds.remove(placeId);
            cacheTimes.remove(placeId);
        }
    }

    public void setCacheListener(String key, Object listener) {
        // Null key or listener is ignored, since ConcurrentHashMap rejects nulls.
        if (key != null && listener != null) {
            cacheListeners.put(key, listener);
        }
    }

    public Object getCacheListener(String key) {
        return key == null ? null : cacheListeners.get(key);
    }

    public void removeCacheListener(String key) {
        if (key != null) {
            cacheListeners.remove(key);
        }
    }
}
