// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: brand ad
// impression trackers that could not be sent while offline wait in the SDK's preferences until the network is back.
package com.youdao.sdk.nativeads;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.AdPreferences;
import com.youdao.sdk.other.NetworkUtil2;
import com.youdao.sdk.other.TrackerReporter;

import java.util.HashSet;
import java.util.Set;

public class BrandTrackerMgr {
    private static final String KEY = "brandAdTrackers";
    private static final BrandTrackerMgr INSTANCE = new BrandTrackerMgr();

    public static BrandTrackerMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void cacheBrandAdTrackers(Set<String> trackers) {
        Set<String> cached = new HashSet<>(AdPreferences.getPreferences().getStringSet(KEY, new HashSet<String>()));
        cached.addAll(trackers);
        AdPreferences.getPreferences().edit().putStringSet(KEY, cached).apply();
    }

    public synchronized void uploadCachedBrandAdInfo() {
        if (!NetworkUtil2.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
            return;
        }
        Set<String> cached = AdPreferences.getPreferences().getStringSet(KEY, new HashSet<String>());
        if (!cached.isEmpty()) {
            AdPreferences.getPreferences().edit().remove(KEY).apply();
            TrackerReporter.reportTrackers(new HashSet<>(cached));
        }
    }
}
