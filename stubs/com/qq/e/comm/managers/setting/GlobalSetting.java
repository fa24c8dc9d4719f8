// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.comm.managers.setting;

/**
 * Ignored here; the SDK applies these settings.
 */
public class GlobalSetting {
    public static void setAgreePrivacyStrategy(boolean agree) { }
    public static void setPersonalizedState(int state) { }
    public static void setEnableCollectAppInstallStatus(boolean enable) { }
}
