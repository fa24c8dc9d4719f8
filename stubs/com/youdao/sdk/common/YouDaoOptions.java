// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: the switches an app gives
// the SDK (what it may collect and open) and its ad server.
package com.youdao.sdk.common;

public class YouDaoOptions {
    /** The ad server that the SDK's requests go to. */
    public enum YoudaoAdServer {
        DEFAULT("gorgon.youdao.com");

        private final String key;

        YoudaoAdServer(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private boolean wifiEnabled = true;
    private boolean positionEnabled = true;
    private boolean sdkOpenOtherApkEnabled = true;
    private boolean sdkBrowserOpenLandpageEnabled = true;
    private boolean appListEnabled = true;
    private boolean deviceParamsEnabled = true;
    private boolean timeZoneParamsEnabled = true;
    private boolean antiCheatingParamsEnabled = true;
    private boolean canObtainAndroidId = true;
    private String androidId = "";
    private boolean needConfigFromServer = true;
    private boolean debugMode;

    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    public void setWifiEnabled(boolean enabled) {
        wifiEnabled = enabled;
    }

    public boolean isPositionEnabled() {
        return positionEnabled;
    }

    public boolean isSdkOpenOtherApkEnabled() {
        return sdkOpenOtherApkEnabled;
    }

    public boolean isSdkBrowserOpenLandpageEnabled() {
        return sdkBrowserOpenLandpageEnabled;
    }

    public boolean isAppListEnabled() {
        return appListEnabled;
    }

    public boolean isDeviceParamsEnabled() {
        return deviceParamsEnabled;
    }

    public boolean isTimeZoneParamsEnabled() {
        return timeZoneParamsEnabled;
    }

    public boolean isAntiCheatingParamsEnabled() {
        return antiCheatingParamsEnabled;
    }

    public boolean isCanObtainAndroidId() {
        return canObtainAndroidId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public boolean isNeedConfigFromServer() {
        return needConfigFromServer;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public int getDefaultSplashAdSlideAngle() {
        return 45;
    }

    public YoudaoAdServer getYoudaoAdServer() {
        return YoudaoAdServer.DEFAULT;
    }
}
