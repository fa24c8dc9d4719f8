/*
 * Process-wide settings held in public static mutable fields with defaults; nothing guards them,
 * so readers see whatever was last written.
 */
package com.zaldenix.imooclib;

/**
 * The micro-course settings that the screens read; the host sets them at the app's start.
 */
public class ImoocManager {
    /**
     * Sent as the app id in several DataManager calls and hashed into the signatures of
     * adClickReward and purchase-free requests that include it.
     */
    public static String appId = "0";
    public static String youdaoId = "";
    public static String defaultSupportQQ = "";
    public static boolean enableAd = false;
    public static boolean enableComment = true;
    public static boolean enableShare = true;
    public static boolean enableStreamUseFakeStub = false;
    public static boolean showPriceInIyubi = true;
    public static int streamAdStart = 2;
    public static int streamAdInterval = 10;
    public static int ydsdkTemplateAdWidth = -1;
    public static int ydsdkTemplateAdHeight = -1;
    public static String ydsdkTemplateKeyTT = "";
    public static String ydsdkTemplateKeyGDT = "";
    public static String ydsdkTemplateKeyKS = "";
    public static String ydsdkTemplateKeyBaidu = "";
    public static String ydsdkTemplateKeyVlion = "";
}
