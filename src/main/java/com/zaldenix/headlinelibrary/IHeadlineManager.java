/*
 * Holds the headline library's settings as public static fields with no accessors, so any code can
 * read or overwrite them at any time. The values below stand until something assigns new ones:
 * strings start empty, counts and intervals start at 0, and the flags start at the literals shown.
 */
package com.zaldenix.headlinelibrary;

/**
 * The settings the headline library reads; the app sets them at its start (MyApplication).
 */
public class IHeadlineManager {
    public static String appId = "";
    public static String adAppId = "";
    public static boolean debug = false;
    public static boolean enableAd = true;
    public static boolean enableShare = true;
    public static boolean enableComment = true;
    public static boolean enableGoStore = false;
    public static boolean enableIyuCircle = false;
    public static boolean enableSmallVideoTalk = false;
    public static boolean enableStreamUseFakeStub = false;
    public static boolean mobileDataNetworkDownloadHint = true;
    public static int titleHolderType = 0;
    /**
     * The credit and count fields start at 0, and nothing here checks their sign or range;
     * whatever assigns them decides the values.
     */
    public static int downloadCredit = 0;
    public static int pdfCredit = 0;
    public static int freeEvaluateCount = 0;
    public static int listPlayMode = 0;
    public static int videoRecommendCount = 0;
    public static int offlineTitleMaxCount = 0;
    public static int streamAdStart = 0;
    public static int streamAdInterval = 0;
    public static int bannerAdRefreshInterval = 0;
    public static String youdaoBannerID = "";
    public static String youdaoStreamId = "";
    public static String youdaoNativeVideoID = "";
    public static String ydsdkTemplateKeyBaidu = "";
    public static String ydsdkTemplateKeyGDT = "";
    public static String ydsdkTemplateKeyKS = "";
    public static String ydsdkTemplateKeyTT = "";
    public static String ydsdkTemplateKeyVlion = "";
    public static int ydsdkTemplateAdWidth = 0;
    public static int ydsdkTemplateAdHeight = 0;
}
