/*
 * Holds the SDK's external-storage base path and default notification channel names, and builds a
 * Chinese download prompt that names the current network type.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.common.YoudaoSDK;

public abstract class DownloadPrompt {
    /**
     * Evaluated when the class loads, so the SDK application context must already be set by then.
     */
    public static final String sdkPath = YoudaoSDK.getApplicationContext().getExternalFilesDir("yd_sdk_path") + "/";
    public static String defaultChannelId = "ad_notify_channel_id_default";
    public static String defaultChannelName = "ad_notify_channel_name_default";

    public static String buildWifiPrompt(String appName, Context context) {
        NetworkType networkType = ClientMetadata.getInstance(context).getNetworkType();
        return "当前为" + ((NetworkType.WIFI==networkType) ? "wifi" : "非wifi") + "网络，开始下载'" + appName + "'应用？";
    }
}
