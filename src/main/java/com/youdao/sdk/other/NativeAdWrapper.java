/*
 * Adapts a NativeAdData record to NativeAdInterface by passing its text and URL fields straight
 * through and turning its JSON-string fields into Sets and a Map on first use. Each parsed value
 * is cached in a public field and reused on later calls. Some getters return a copy of the cached
 * set and others return the cached set itself, so changes callers make to the latter persist.
 * Impression thresholds are zero, no tracker is overridden, and the view and click callbacks do
 * nothing.
 */
package com.youdao.sdk.other;

import android.text.TextUtils;
import android.view.View;

import com.youdao.sdk.nativeads.NativeAdInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAdWrapper implements NativeAdInterface {
    public NativeAdData adInfo;
    /**
     * Each Set field stays null until its getter first runs; parseSet never returns null, so a
     * null field only means not yet parsed.
     */
    public Set impressionTrackers;
    public Set clickTrackers;
    public Set ctaTrackers;
    public Set invokeTrackers;
    public Set dpTrackers;
    public Set dpSuccessTrackers;
    public Set dpFailedTrackers;
    public Set wxTrackers;
    public Set wxSuccessTrackers;
    public Set wxFailedTrackers;
    public Set apkDownloadStartTrackers;
    public Set apkDownloadCompleteTrackers;
    public Set apkInstallStartTrackers;
    public Set apkInstallCompleteTrackers;
    public Set monitorImpressionUrls;
    public Set monitorClickUrls;
    /**
     * Top-level keys of adInfo.rawJson, shared by getExtra and getExtras, so whichever runs first
     * does the parsing.
     */
    public Map extras;

    public NativeAdWrapper(NativeAdData ad) {
        adInfo = ad;
    }

    @Override
    public void destroy() {

    }

    @Override
    public Object getExtra(String field) {
        if (extras == null) {
            extras = parseMap(adInfo.rawJson);
        }
        // Values come back as raw org.json objects, so nested data is a JSONObject or JSONArray
        // rather than a Map or List.
        return extras.get(field);
    }

    public final Map parseMap(String jsonData) {
        Map map = new HashMap();
        try {
            // The constructor parses the whole text before any key is copied, so a JSONException
            // leaves the map empty, and that empty map is cached for later calls.
            JSONObject json = new JSONObject(jsonData);
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                map.put(key, json.opt(key));
            }
        } catch (JSONException e) {
        }
        return map;
    }

    @Override
    public Set getApkDownloadCompleteTrackers() {
        // Returns the cached set itself, not a copy, as do the other APK, deep-link result and
        // WeChat tracker getters.
        if (apkDownloadCompleteTrackers == null) {
            apkDownloadCompleteTrackers = parseSet(adInfo.apkDownloadCompleteTrackers);
        }
        return apkDownloadCompleteTrackers;
    }

    @Override
    public Set getApkDownloadStartTrackers() {
        if (apkDownloadStartTrackers == null) {
            apkDownloadStartTrackers = parseSet(adInfo.apkDownloadStartTrackers);
        }
        return apkDownloadStartTrackers;
    }

    @Override
    public Set getApkInstallCompleteTrackers() {
        if (apkInstallCompleteTrackers == null) {
            apkInstallCompleteTrackers = parseSet(adInfo.apkInstallCompleteTrackers);
        }
        return apkInstallCompleteTrackers;
    }

    @Override
    public Set getApkInstallStartTrackers() {
        if (apkInstallStartTrackers == null) {
            apkInstallStartTrackers = parseSet(adInfo.apkInstallStartTrackers);
        }
        return apkInstallStartTrackers;
    }

    @Override
    public String getCallToAction() {
        return adInfo.callToAction;
    }

    @Override
    public String getClickDestinationUrl() {
        return adInfo.clickDestination;
    }

    @Override
    public Set getClickTrackers() {
        if (clickTrackers == null) {
            clickTrackers = parseSet(adInfo.clickTrackers);
        }
        // Hands out a copy, so callers can change the result without touching the cached set.
        return new HashSet(clickTrackers);
    }

    @Override
    public boolean isOverridingClickTracker() {
        return false;
    }

    @Override
    public Set getCtaTrackers() {
        if (ctaTrackers == null) {
            ctaTrackers = parseSet(adInfo.ctaTracker);
        }
        return new HashSet(ctaTrackers);
    }

    @Override
    public String getDownloadAppInfo() {
        return adInfo.downloadAppInfo;
    }

    @Override
    public Set getDpFailedTrackers() {
        if (dpFailedTrackers == null) {
            dpFailedTrackers = parseSet(adInfo.dpFailedTrackers);
        }
        return dpFailedTrackers;
    }

    @Override
    public Set getDpSuccessTrackers() {
        if (dpSuccessTrackers == null) {
            dpSuccessTrackers = parseSet(adInfo.dpSuccessTrackers);
        }
        return dpSuccessTrackers;
    }

    @Override
    public Set getDpTrackers() {
        if (dpTrackers == null) {
            dpTrackers = parseSet(adInfo.dpTrackers);
        }
        return new HashSet(dpTrackers);
    }

    @Override
    public Map getExtras() {
        if (extras == null) {
            extras = parseMap(adInfo.rawJson);
        }
        return new HashMap(extras);
    }

    @Override
    public String getIconImageUrl() {
        return adInfo.iconImage;
    }

    @Override
    public Set getImpressionTrackers() {
        if (impressionTrackers == null) {
            impressionTrackers = parseSet(adInfo.impressionTracker);
        }
        return new HashSet(impressionTrackers);
    }

    @Override
    public int getImpressionMinPercentageViewed() {
        // Fixed at zero; the ad data supplies no viewing thresholds.
        return 0;
    }

    @Override
    public int getImpressionMinTimeViewed() {
        return 0;
    }

    @Override
    public boolean isOverridingImpressionTracker() {
        return false;
    }

    @Override
    public Set getInvokeTrackers() {
        if (invokeTrackers == null) {
            invokeTrackers = parseSet(adInfo.invokeTrackers);
        }
        return new HashSet(invokeTrackers);
    }

    @Override
    public String getMainImageUrl() {
        return adInfo.mainImage;
    }

    @Override
    public Set getMonitorClickUrls() {
        if (monitorClickUrls == null) {
            monitorClickUrls = parseSet(adInfo.clickMonitorUrls);
        }
        return new HashSet(monitorClickUrls);
    }

    @Override
    public Set getMonitorImpressionUrls() {
        if (monitorImpressionUrls == null) {
            monitorImpressionUrls = parseSet(adInfo.impressionMonitorUrls);
        }
        return new HashSet(monitorImpressionUrls);
    }

    @Override
    public String getRenderName() {
        return adInfo.renderName;
    }

    @Override
    public Double getStarRating() {
        return adInfo.rating;
    }

    @Override
    public String getText() {
        return adInfo.text;
    }

    @Override
    public String getTitle() {
        return adInfo.title;
    }

    @Override
    public Set getWxFailedTrackers() {
        if (wxFailedTrackers == null) {
            wxFailedTrackers = parseSet(adInfo.wxFailedTrackers);
        }
        return wxFailedTrackers;
    }

    @Override
    public String getWxMiniProgram() {
        return adInfo.wxMiniProgram;
    }

    @Override
    public Set getWxSuccessTrackers() {
        if (wxSuccessTrackers == null) {
            wxSuccessTrackers = parseSet(adInfo.wxSuccessTrackers);
        }
        return wxSuccessTrackers;
    }

    @Override
    public Set getWxTrackers() {
        if (wxTrackers == null) {
            wxTrackers = parseSet(adInfo.wxTrackers);
        }
        return wxTrackers;
    }

    /**
     * Click handling, impression recording, prepare and clear are empty, so calling them changes
     * no tracker or view.
     */
    @Override
    public void handleClick(View view) {
    }

    @Override
    public void recordImpression() {
    }

    @Override
    public void prepare(View view) {
    }

    @Override
    public void clear(View view) {
    }

    // parses a JSON array of strings, skipping empty entries
    public final Set parseSet(String jsonData) {
        Set set = new HashSet();
        try {
            // As with parseMap, a JSONException is thrown before any element is added, so
            // malformed input yields an empty set.
            JSONArray array = new JSONArray(jsonData);
            for (int idx = 0; idx < array.length(); idx++) {
                // optString turns non-string elements into text, for example the number 5 becomes
                // "5"; duplicate URLs collapse into one set entry.
                String value = array.optString(idx);
                if (!TextUtils.isEmpty(value)) {
                    set.add(value);
                }
            }
        } catch (JSONException e) {
        }
        return set;
    }
}
