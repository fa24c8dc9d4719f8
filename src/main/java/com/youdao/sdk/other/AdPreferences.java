/*
 * Static getters and setters over one SharedPreferences file, each naming its own key and a
 * default for when the key was never written. Setters write through apply, so the write finishes
 * in the background while later reads in this process already see the new value. All of them reach
 * the file through getPreferences and so need the SDK's application context; only init checks for
 * it first.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.youdao.sdk.common.YoudaoSDK;

/**
 * The SDK's stored settings (server config, splash timing and gestures, device ids), in the
 * SharedPreferences file "youdao_ad_sdk".
 */
public class AdPreferences {

    /**
     * Each accessor calls this again instead of caching the object; Android keeps one instance per
     * file name, so repeated calls are cheap.
     */
    public static SharedPreferences getPreferences() {
        return YoudaoSDK.getApplicationContext().getSharedPreferences("youdao_ad_sdk", Context.MODE_PRIVATE);
    }

    /**
     * apply returns before the value reaches disk; a crash right after can lose it.
     */
    private static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    private static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getImei() {
        return getString("imei");
    }

    public static void saveImei(String imei) {
        putString("imei", imei);
    }

    public static int getHotStartTime() {
        // Sixty is used until a value is stored.
        return getPreferences().getInt("hotStartTime", 60);
    }

    public static void setHotStartTime(int seconds) {
        putInt("hotStartTime", seconds);
    }

    public static long getSplashAdTimeout() {
        // Zero means no timeout has been stored yet; callers decide what zero means.
        return getPreferences().getLong("splashAdTimeout", 0);
    }

    public static void setSplashAdTimeout(long timeout) {
        putLong("splashAdTimeout", timeout);
    }

    /**
     * Reads the key that setSplashAdShakeAngle writes, despite the different name.
     */
    public static int getShakeRotationAngle() {
        return getPreferences().getInt("splashAdShakeAngle", 0);
    }

    public static void setSplashAdShakeAngle(int angle) {
        putInt("splashAdShakeAngle", angle);
    }

    public static int getShakeSpeed() {
        return getPreferences().getInt("splashAdShakeSpeed", 0);
    }

    public static void setSplashAdShakeSpeed(int speed) {
        putInt("splashAdShakeSpeed", speed);
    }

    public static int getSlideAngle() {
        // With nothing stored, the default comes from the SDK options, so changing those options
        // changes this result until a value is saved.
        return getPreferences().getInt("splashAdSlideAngle", getDefaultSlideAngle());
    }

    public static int getDefaultSlideAngle() {
        return com.youdao.sdk.common.YouDaoAd.getYouDaoOptions().getDefaultSplashAdSlideAngle();
    }

    public static void setSplashAdSlideAngle(int angle) {
        putInt("splashAdSlideAngle", angle);
    }

    public static void setMixSplashAdSlideAngle(int angle) {
        putInt("mixSplashAdSlideAngle", angle);
    }

    /**
     * Reads the key that setMixSplashAdTwistAngle writes.
     */
    public static int getThreeInOneRotationAngle() {
        return getPreferences().getInt("mixSplashAdTwistAngle", 0);
    }

    public static void setMixSplashAdTwistAngle(int angle) {
        putInt("mixSplashAdTwistAngle", angle);
    }

    public static int getV2AdTimeout() {
        // 1100 is returned until a value is stored.
        return getPreferences().getInt("splashV2Timeout", 1100);
    }

    public static void setSplashV2Timeout(int timeout) {
        putInt("splashV2Timeout", timeout);
    }

    public static boolean isQuickAppEnabled() {
        return getPreferences().getBoolean("trackQuickApp", false);
    }

    public static void setTrackQuickApp(boolean track) {
        getPreferences().edit().putBoolean("trackQuickApp", track).apply();
    }

    /** Loads the stored settings, when the SDK has its context, so that the loaders read them. */
    public static void init() {
        if (YoudaoSDK.getApplicationContext() != null) {
            // getAll waits until the file is loaded into memory, so the getters called afterwards
            // return without waiting for disk.
            getPreferences().getAll();
        }
    }

    public static int getSplashTimeout() {
        return getPreferences().getInt("splashTimeout", 0);
    }

    public static void setSplashTimeout(int timeout) {
        putInt("splashTimeout", timeout);
    }

    public static int getSplashInterval() {
        return getPreferences().getInt("splashInterval", 0);
    }

    public static void setSplashInterval(int interval) {
        putInt("splashInterval", interval);
    }

    public static int getMaxSplashPercent() {
        return getPreferences().getInt("maxSplashPercent", 0);
    }

    public static void setMaxSplashPercent(int percent) {
        putInt("maxSplashPercent", percent);
    }

    /** The carousel's next position among the cached splash ads. */
    public static int getSplashCountLimit() {
        // Stored under "splashCount", the key setSplashCount writes.
        return getPreferences().getInt("splashCount", 0);
    }

    public static void setSplashCount(int count) {
        putInt("splashCount", count);
    }

    /** The old splash's next weighted slot. */
    public static int getSplashWeightIndex() {
        return getPreferences().getInt("splashWeightIndex", 0);
    }

    public static void setSplashWeightIndex(int index) {
        putInt("splashWeightIndex", index);
    }

    public static String getSplashSwitch() {
        return getString("splashSwitch");
    }

    public static void setSplashShowTime(long time) {
        putLong("splashShowTime", time);
    }

    public static String getGroupId() {
        return getString("groupId");
    }

    public static void saveGroupId(String groupId) {
        putString("groupId", groupId);
    }

    /** No server switch turns the full-channel report off here; it goes once a group id is saved. */
    public static boolean isFullChannelEnabled() {
        return true;
    }

    public static boolean hasSentFullChannel(String adUnitId) {
        // One flag per ad unit; for unit "abc" the key is "fullChannelSent_abc", false until
        // markFullChannelSent is called with that id.
        return getPreferences().getBoolean("fullChannelSent_" + adUnitId, false);
    }

    public static void markFullChannelSent(String adUnitId) {
        getPreferences().edit().putBoolean("fullChannelSent_" + adUnitId, true).apply();
    }

    /** A failure that could not be reported offline; it goes ahead of the next report's fail type. */
    public static String getFailTypePrefix() {
        // Empty when nothing is pending, since getString defaults to "".
        return getString("pendingFailType");
    }

    public static void setPendingFailType(String flag) {
        putString("pendingFailType", flag);
    }
}
