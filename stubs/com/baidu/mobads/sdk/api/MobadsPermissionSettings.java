// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setLimitPersonalAds(boolean limit) { }
    public static void setPermissionReadDeviceID(boolean b) { }
    public static void setPermissionLocation(boolean b) { }
    public static void setPermissionStorage(boolean b) { }
    public static void setPermissionAppList(boolean b) { }
}
