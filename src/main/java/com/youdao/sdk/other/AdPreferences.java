package com.youdao.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.youdao.sdk.common.YoudaoSDK;

/**
 * The SDK's stored settings (server config, splash timing and gestures, device ids), in the
 * SharedPreferences file "youdao_ad_sdk".
 */
public class AdPreferences {

    public static SharedPreferences getPreferences() {
        return YoudaoSDK.getApplicationContext().getSharedPreferences("youdao_ad_sdk", Context.MODE_PRIVATE);
    }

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
        return getPreferences().getInt("hotStartTime", 60);
    }

    public static void setHotStartTime(int seconds) {
        putInt("hotStartTime", seconds);
    }

    public static long getSplashAdTimeout() {
        return getPreferences().getLong("splashAdTimeout", 0);
    }

    public static void setSplashAdTimeout(long timeout) {
        putLong("splashAdTimeout", timeout);
    }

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

    public static int getThreeInOneRotationAngle() {
        return getPreferences().getInt("mixSplashAdTwistAngle", 0);
    }

    public static void setMixSplashAdTwistAngle(int angle) {
        putInt("mixSplashAdTwistAngle", angle);
    }

    public static int getV2AdTimeout() {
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
}
