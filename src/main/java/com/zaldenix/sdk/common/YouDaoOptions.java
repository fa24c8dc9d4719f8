/*
 * Holds the SDK's start-up settings as volatile fields, with Lombok generating the accessors that
 * are not written out here. The hand-written members change behaviour: the tracking interval is
 * clamped to a one-minute floor, and the adnet set is built up by per-network toggles and read
 * back as a single string, or null when no network is enabled.
 */
package com.zaldenix.sdk.common;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

/**
 * Description:初始化参数配置类<br>
 */

@Data
public class YouDaoOptions {
    /**
     * Wifi网络加载开关,默认打开
     */
    private volatile boolean isWifiEnabled = true;
    /**
     * 网络异常无网状态,广告是否加载Landpage页面
     */
    private volatile boolean openLandPageWithNoNet = false;

    /**
     * 是否上报位置信息,默认打开
     */
    private volatile boolean isPositionEnabled = true;
    /**
     * SDK跳转开关,默认打开
     */
    private volatile boolean isSdkOpenOtherApkEnabled = true;
    /**
     * SDK打开LandPage使用自定义浏览器开关,默认打开
     */
    private volatile boolean isSdkBrowserOpenLandpageEnabled = true;
    /**
     * 是否允许SDK下载apk文件,默认打开
     */
    private volatile boolean isSdkDownloadApkEnabled = true;
    /**
     * 是否允许7日内的广告预加载数据
     */
    private volatile boolean is7DaysPreloadEnabled = false;

    /**
     * 应用安装信息收集周期,默认且最小为一分钟
     */
    private volatile long appTrackInterval = 1000 * 60;
    /**
     * 是否打开快速加载模式的广告,默认打开
     */
    private volatile boolean openLandPageViewinQuickMode = true;


    /**
     * FacebookID, 辅助填充逻辑
     */
    private volatile String faceBookAdId = "YOUR_FACEBOOK_AD_ID";
    /**
     * 设置跨平台适配AdNet表,默认为空
     */
    private volatile Set<String> adnet = null;

    /**
     * Takes the place of the Lombok getter, so callers get null rather than "[]" for both a
     * missing and an empty set; otherwise they get the HashSet's toString, e.g. "[google]".
     */
    public String getAdnet() {
        if (adnet == null || adnet.isEmpty()) {
            return null;
        }
        return adnet.toString();
    }

    public void setAppTrackInterval(long appTrackInterval) {
        // Values below 60000 ms are raised to the floor: 30000 becomes 60000, while 120000 is kept
        // as is.
        appTrackInterval = appTrackInterval < (1000 * 60) ? 1000 * 60 : appTrackInterval;
        this.appTrackInterval = appTrackInterval;
    }

    public String getFaceBookAdId() {
        return faceBookAdId;
    }

    public void setFaceBookAdId(String faceBookAdId) {
        this.faceBookAdId = faceBookAdId;
    }

    /**
     * The set is created only on the first enable, so disabling before any enable leaves adnet
     * null and getAdnet keeps returning null.
     */
    public void setFaceBookEnable(boolean enableIt) {
        if (enableIt) {
            if (adnet == null) {
                adnet = new HashSet<String>();
            }
            adnet.add("facebook");
        } else {
            if (adnet != null) {
                adnet.remove("facebook");
            }
        }
    }

    /**
     * Works the same way as setFaceBookEnable, but with the "google" key, and shares the same set.
     */
    public void setGoogleEnable(boolean enableIt) {
        if (enableIt) {
            if (adnet == null) {
                adnet = new HashSet<String>();
            }
            adnet.add("google");
        } else {
            if (adnet != null) {
                adnet.remove("google");
            }
        }
    }
}
