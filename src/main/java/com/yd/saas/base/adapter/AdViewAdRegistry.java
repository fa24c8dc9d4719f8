/*
 * Keeps one process-wide map from an ad type key to the adapter class that handles it. Adapter
 * classes registered beforehand can later be found by the typeKey an ad source carries. The single
 * instance is created lazily on the first getInstance call.
 */
package com.yd.saas.base.adapter;

import java.util.HashMap;

import timber.log.Timber;

/**
 * {@link com.yd.saas.base.adapter.AdViewAdapter}注册中心
 *
 */
public class AdViewAdRegistry {
    private static AdViewAdRegistry sInstance;
    private final HashMap<String, Class<? extends AdViewAdapter>> mMap = new HashMap<>();

    private AdViewAdRegistry() {
    }

    public static AdViewAdRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new AdViewAdRegistry();
        }
        return sInstance;
    }

    public void registerClass(String adTypeKey, Class<? extends AdViewAdapter> aClass) {
        // Registering the same key again replaces the earlier class.
        mMap.put(adTypeKey, aClass);
    }

    public Class<? extends AdViewAdapter> adapterClassForAdType(String adTypeKey) {
        Class<? extends AdViewAdapter> adapterClass = mMap.get(adTypeKey);
        if (adapterClass != null) {
            Timber.d("Find adViewAdapter class: %s by adType: %s", adapterClass.getName(), adTypeKey);
        } else {
            Timber.d("Can not find adViewAdapter class by adType: %s", adTypeKey);
        }
        return adapterClass;
    }
}
