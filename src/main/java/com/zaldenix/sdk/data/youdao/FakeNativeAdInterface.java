/*
 * Supplies a placeholder native ad that satisfies NativeAdInterface with fixed content: one
 * constant image URL serves as both main image and icon, the click goes to a fixed URL, and the
 * title and text are built from the ad unit id. Every tracker and monitor getter returns a new
 * empty set, both viewability thresholds are zero, both override flags are false, and the
 * lifecycle and interaction methods do nothing. YDNative wraps one of these in a response when a
 * real request fails and its fake-stub flag is on.
 */
package com.zaldenix.sdk.data.youdao;

import android.view.View;

import com.youdao.sdk.nativeads.NativeAdInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FakeNativeAdInterface implements NativeAdInterface {

    /**
     * Used only to personalise the title and text strings.
     */
    private String mAdUnitId;

    public FakeNativeAdInterface(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    @Override
    public String getMainImageUrl() {
        return "https://ydlunacommon-cdn.nosdn.127.net/cb776e6995f1c703706cf8c4c39a7520.png";
    }

    @Override
    public String getIconImageUrl() {
        // Same URL as the main image, so the icon and the main image show the same picture.
        return "https://ydlunacommon-cdn.nosdn.127.net/cb776e6995f1c703706cf8c4c39a7520.png";
    }

    @Override
    public String getClickDestinationUrl() {
        return "https://youdao.com/";
    }

    @Override
    public String getCallToAction() {
        return "";
    }

    @Override
    public String getTitle() {
        // For ad unit id "abc" this yields "Fake title for youdao abc"; a null id gives "Fake
        // title for youdao null" rather than an exception.
        return "Fake title for youdao " + mAdUnitId;
    }

    @Override
    public String getText() {
        return "Fake text for youdao " + mAdUnitId;
    }

    @Override
    public Double getStarRating() {
        // Boxed zero, so callers that unbox the rating never see null.
        return (double) 0;
    }

    @Override
    public String getRenderName() {
        return "";
    }

    @Override
    public Set<String> getImpressionTrackers() {
        // Each call builds a fresh set, so a caller that adds to it does not change what later
        // calls return; the same holds for every tracker and monitor getter below.
        return new HashSet<>();
    }

    @Override
    public Set<String> getClickTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getCtaTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getInvokeTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getDpTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getDpSuccessTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getDpFailedTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getWxTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getWxSuccessTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getWxFailedTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getApkDownloadStartTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getApkDownloadCompleteTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getApkInstallStartTrackers() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getApkInstallCompleteTrackers() {
        return new HashSet<>();
    }

    @Override
    public int getImpressionMinTimeViewed() {
        // Zero time and zero percentage mean there is no viewability threshold.
        return 0;
    }

    @Override
    public int getImpressionMinPercentageViewed() {
        return 0;
    }

    @Override
    public boolean isOverridingImpressionTracker() {
        return false;
    }

    @Override
    public boolean isOverridingClickTracker() {
        return false;
    }

    @Override
    public void recordImpression() {

    }

    @Override
    public void handleClick(View view) {

    }

    @Override
    public Set<String> getMonitorImpressionUrls() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getMonitorClickUrls() {
        return new HashSet<>();
    }

    @Override
    public Object getExtra(String s) {
        // The key is ignored; any key yields an empty string, never null.
        return "";
    }

    @Override
    public Map<String, Object> getExtras() {
        // A new empty map on each call.
        return new HashMap<>();
    }

    @Override
    public void prepare(View view) {

    }

    @Override
    public void clear(View view) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getWxMiniProgram() {
        return "";
    }

    @Override
    public String getDownloadAppInfo() {
        return "";
    }

}
