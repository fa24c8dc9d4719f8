// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.comm.managers;

import android.content.Context;

import java.util.Map;

import adstandin.AdFill;

public class GDTAdSdk {
    private static String appId = "";

    public static void init(Context context, String id) { appId = id; }
    public static void initWithoutStart(Context context, String id) { appId = id; }
    /**
     * Always succeeds here, unlike the SDK, whose start can fail.
     */
    public static void start(OnStartListener l) { AdFill.post(l::onStartSuccess); }
    public static GDTAdManger getGDTAdManger() { return new GDTAdManger(); }

    /** What the SDK hands to server bidding: a buyer id and the SDK's info, both from the app id. */
    public static class GDTAdManger {
        public String getBuyerId(Map<String, Object> params) { return "gdt-buyer-" + appId; }
        public String getSDKInfo(String posId) { return "gdt-sdk-" + appId + "-" + posId; }
    }

    public interface OnStartListener {
        void onStartSuccess();
        void onStartFailed(Exception e);
    }
}
