// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: the data of one native ad.
package com.youdao.sdk.nativeads;

import android.view.View;

import java.util.Map;
import java.util.Set;

public interface NativeAdInterface {
    String getMainImageUrl();

    String getIconImageUrl();

    String getClickDestinationUrl();

    String getCallToAction();

    String getTitle();

    String getText();

    Double getStarRating();

    String getRenderName();

    Set<String> getImpressionTrackers();

    Set<String> getClickTrackers();

    Set<String> getCtaTrackers();

    Set<String> getInvokeTrackers();

    Set<String> getDpTrackers();

    Set<String> getDpSuccessTrackers();

    Set<String> getDpFailedTrackers();

    Set<String> getWxTrackers();

    Set<String> getWxSuccessTrackers();

    Set<String> getWxFailedTrackers();

    Set<String> getApkDownloadStartTrackers();

    Set<String> getApkDownloadCompleteTrackers();

    Set<String> getApkInstallStartTrackers();

    Set<String> getApkInstallCompleteTrackers();

    int getImpressionMinTimeViewed();

    int getImpressionMinPercentageViewed();

    boolean isOverridingImpressionTracker();

    boolean isOverridingClickTracker();

    void recordImpression();

    void handleClick(View view);

    Set<String> getMonitorImpressionUrls();

    Set<String> getMonitorClickUrls();

    Object getExtra(String key);

    Map<String, Object> getExtras();

    void prepare(View view);

    void clear(View view);

    void destroy();

    String getWxMiniProgram();

    String getDownloadAppInfo();
}
