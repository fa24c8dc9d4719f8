// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: the SDK's options and
// where its downloads go.
package com.youdao.sdk.common;

import android.content.Context;

import com.youdao.sdk.other.DownloadOptions;

import java.io.File;

public class YouDaoAd {
    private static final YouDaoOptions sOptions = new YouDaoOptions();

    public static YouDaoOptions getYouDaoOptions() {
        return sOptions;
    }

    /** Downloads go under the app's files dir, "youdao_download/<md5>.apk" (".tmp" while loading). */
    public static DownloadOptions getNativeDownloadOptions() {
        return new DownloadOptions() {
            public boolean isConfirmDialogEnabled() {
                return false;
            }

            public String getTaskDownloading() {
                return "下载中";
            }

            public String getFailTips() {
                return "下载失败";
            }

            public String getFailNotWiFiTips() {
                return "非WiFi网络，下载已暂停";
            }

            public String getStartTips() {
                return "开始下载";
            }

            public String getNetworkOutTip() {
                return "网络不可用";
            }

            public int getIconResId() {
                return android.R.drawable.stat_sys_download;
            }

            public int getSmallIconResId() {
                return android.R.drawable.stat_sys_download_done;
            }

            public String getApkDownloadPath() {
                Context context = YoudaoSDK.getApplicationContext();
                File dir = new File(context.getFilesDir(), "youdao_download");
                dir.mkdirs();
                return dir.getAbsolutePath();
            }

            public String getApkTempPath(String md5) {
                return getApkDownloadPath() + "/" + md5 + ".tmp";
            }

            public String getApkFilePath(String md5) {
                return getApkDownloadPath() + "/" + md5 + ".apk";
            }
        };
    }
}
