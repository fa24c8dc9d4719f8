package com.youdao.sdk.other;

import androidx.annotation.Nullable;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.splash.YoudaoSplashAdV2;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

/**
 * Static helpers around the splash ad settings stored in AdPreferences.
 */
public abstract class SplashAdUtils {

    /**
     * create {@link YoudaoSplashAdV2} based on {@link AdConfigItem}
     *
     * @param splash   {@link AdConfigItem}
     * @return {@link YoudaoSplashAdV2} if native ad data for the splash is stored, null otherwise
     */
    @Nullable
    public static YoudaoSplashAdV2 buildSplashAd(@Nullable AdConfigItem splash, String placement) {
        if (splash != null) {
            // Only an item whose ad id has stored native ad data produces an ad; otherwise the
            // result is null.
            final NativeAdData nativeAdData = YoudaoAdSdkDatabase.getInstance().nativeAdDataDao().queryByAdId(splash.adId);
            if (nativeAdData != null) {
                final NativeResponse response = new NativeResponse(YoudaoSDK.getApplicationContext(), placement, new NativeAdWrapper(nativeAdData), null, null);
                // The ad is built with a fixed 0 as its third argument.
                final YoudaoSplashAdV2 youdaoSplashAd = new YoudaoSplashAdV2(response, splash, 0);
                return youdaoSplashAd;
            }
        }
        return null;
    }

    /**
     * obtain limit on number of splash ads
     * @return number of splash which can be seen
     */
    public static int getSplashCountLimit() {
        return AdPreferences.getSplashCountLimit();
    }

    /**
     * get timeout of splash ad
     * @return timeout value, 600 if it's not set
     */
    public static int getSplashTimeout() {
        int timeout = AdPreferences.getSplashTimeout();
        // A stored 0 counts as unset and is replaced with 600, so 0 can never be the effective
        // timeout.
        if (timeout == 0) {
            timeout = 600;
        }
        return timeout;
    }

    /**
     * get interval of splash ad
     * @return interval time, 500 if it's not set
     */
    public static int getSplashInterval() {
        int interval = AdPreferences.getSplashInterval();
        // As with the timeout, a stored 0 counts as unset and falls back to 500.
        if (interval == 0) {
            interval = 500;
        }
        return interval;
    }

    /**
     * get max proportion for splash ad
     * @return max proportion, capped at 100
     */
    public static int getMaxSplashPercent() {
        // Only the upper bound is capped; a negative stored value passes through unchanged.
        return Math.min(AdPreferences.getMaxSplashPercent(), 100);
    }

    /**
     * whether splash ad has enabled
     * @return true if enabled, false otherwise
     */
    public static boolean isSplashEnabled() {
        return ConfigUtils.isEnabled(AdPreferences.getSplashSwitch());
    }

    /**
     * set number of splash showed
     * @param count number of splash showed
     */
    public static void setSplashCount(int count) {
        AdPreferences.setSplashCount(count);
    }

    /**
     * save splash configurations
     * @param interval splash interval
     * @param timeout  splash timeout
     * @param percent  max splash percentage
     */
    public static void saveSplashConfig(int interval, int timeout, int percent) {
        // The values are stored as given, including 0, which the getters then treat as unset.
        AdPreferences.setSplashInterval(interval);
        AdPreferences.setSplashTimeout(timeout);
        AdPreferences.setMaxSplashPercent(percent);
    }

    /**
     * record current time as splash show time
     */
    public static void recordSplashShowTime() {
        AdPreferences.setSplashShowTime(System.currentTimeMillis());
    }
}
