/*
 * Turns one native-ad JSON object into plain string fields for later storage and tracking. The
 * JSON constructor pulls each known parameter out with extractAndRemove, so the object passed in
 * is changed by the call, and whatever is left over is kept as rawJson. Known keys missing from
 * the JSON become empty strings. The no-argument constructor leaves every field except adId null.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.nativeads.NativeResponse;

import org.json.JSONObject;

/**
 * @Package com.youdao.sdk.other
 * @Description: 原生广告数据
 */
public class NativeAdData {

    /**
     * Starts as an empty string, so an object built with the no-argument constructor still has a
     * non-null id. The JSON constructor replaces it with the id passed in.
     */
    public String adId = "";
    public String mainImage;
    public String iconImage;
    public String clickDestination;
    public String callToAction;
    public String title;
    /**
     * This field and rating are not read by the JSON constructor, so both stay null unless
     * assigned directly.
     */
    public String subtitle;
    public String text;
    public Double rating;
    public String renderName;
    
    public String impressionTracker;
    public String clickTrackers;
    public String ctaTracker;
    public String invokeTrackers;
    
    public String impressionMonitorUrls;
    public String clickMonitorUrls;

    public String wxMiniProgram; 
    
    public String downloadAppInfo;
    public String dpTrackers;
    public String dpSuccessTrackers;
    public String dpFailedTrackers;
    public String wxTrackers;
    public String wxSuccessTrackers;
    public String wxFailedTrackers;
    
    public String apkDownloadStartTrackers;
    public String apkDownloadCompleteTrackers;
    public String apkInstallStartTrackers;
    public String apkInstallCompleteTrackers;
    
    /**
     * Holds the JSON text of only the keys that remain after every known parameter has been
     * removed, not the full ad response.
     */
    public String rawJson;

    /**
     * Returns the value under key as a string and deletes that key from json, or returns an empty
     * string when the key is absent. A nested array or object comes back as its JSON text. For
     * example, with {"a":"x","b":1}, key "a" yields "x" and leaves {"b":1}.
     */
    public final String extractAndRemove(String key, JSONObject json) {
        String value = "";
        if (json.has(key)) {
            value = json.optString(key);
            json.remove(key);
        }
        return value;
    }
    
    public NativeAdData(String adId, JSONObject json) {
        this.adId = adId;
        this.mainImage = extractAndRemove(NativeResponse.Parameter.MAIN_IMAGE.name, json);
        this.iconImage = extractAndRemove(NativeResponse.Parameter.ICON_IMAGE.name, json);
        this.clickDestination = extractAndRemove(NativeResponse.Parameter.CLICK_DESTINATION.name, json);
        this.callToAction = extractAndRemove(NativeResponse.Parameter.CALL_TO_ACTION.name, json);
        this.title = extractAndRemove(NativeResponse.Parameter.TITLE.name, json);
        this.text = extractAndRemove(NativeResponse.Parameter.TEXT.name, json);
        
        this.renderName = extractAndRemove(NativeResponse.Parameter.RENDER_NAME.name, json);
        
        this.impressionTracker = extractAndRemove(NativeResponse.Parameter.IMPRESSION_TRACKER.name, json);
        this.clickTrackers = extractAndRemove(NativeResponse.Parameter.CLICK_TRACKERS.name, json);
        this.ctaTracker = extractAndRemove(NativeResponse.Parameter.CTATRACKER.name, json);
        this.invokeTrackers = extractAndRemove(NativeResponse.Parameter.INVOKE_TRACKERS.name, json);
        this.impressionMonitorUrls = extractAndRemove(NativeResponse.Parameter.IMPRESSION_MONITOR_URLS.name, json);
        this.clickMonitorUrls = extractAndRemove(NativeResponse.Parameter.CLICK_MONITOR_URLS.name, json);
        this.wxMiniProgram = extractAndRemove(NativeResponse.Parameter.WX_MINI_PROGRAM.name, json);

        this.downloadAppInfo = extractAndRemove(NativeResponse.Parameter.DOWNLOAD_APP_INFO.name, json);
        this.dpTrackers = extractAndRemove(NativeResponse.Parameter.DP_TRACKERS.name, json);
        this.dpSuccessTrackers = extractAndRemove(NativeResponse.Parameter.DP_SUCCESS_TRACKERS.name, json);
        this.dpFailedTrackers = extractAndRemove(NativeResponse.Parameter.DP_FAILED_TRACKERS.name, json);
        this.wxTrackers = extractAndRemove(NativeResponse.Parameter.WX_TRACKERS.name, json);
        this.wxSuccessTrackers = extractAndRemove(NativeResponse.Parameter.WX_SUCCESS_TRACKERS.name, json);
        this.wxFailedTrackers = extractAndRemove(NativeResponse.Parameter.WX_FAILED_TRACKERS.name, json);
        
        this.apkDownloadStartTrackers = extractAndRemove(NativeResponse.Parameter.APK_DOWNLOAD_START_TRACKERS.name, json);
        this.apkDownloadCompleteTrackers = extractAndRemove(NativeResponse.Parameter.APK_DOWNLOAD_COMPLETE_TRACKERS.name, json);
        this.apkInstallStartTrackers = extractAndRemove(NativeResponse.Parameter.APK_INSTALL_START_TRACKERS.name, json);
        this.apkInstallCompleteTrackers = extractAndRemove(NativeResponse.Parameter.APK_INSTALL_COMPLETE_TRACKERS.name, json);
        
        // This must run after every extraction. For input holding the title key plus an
        // unrecognised "foo":1, rawJson ends up as {"foo":1} alone.
        this.rawJson = json.toString();
    }
    
    public NativeAdData() {}
}
