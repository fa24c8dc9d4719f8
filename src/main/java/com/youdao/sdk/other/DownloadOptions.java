/*
 * Settings supplied to the download code: a confirm-dialog switch, prompt texts, notification
 * icons and file locations. Temporary and final APK paths are derived per file from an md5 string.
 * VideoPreloader reuses these paths for cached videos.
 */
package com.youdao.sdk.other;

public interface DownloadOptions {
    boolean isConfirmDialogEnabled();

    String getTaskDownloading();

    String getFailTips();

    String getFailNotWiFiTips();

    String getStartTips();

    String getNetworkOutTip();

    /**
     * 大图标
     */
    int getIconResId();
    /**
     * 小图标
     */
    int getSmallIconResId();

    /**
     * APK文件的存储目录
     */
    String getApkDownloadPath();

    /**
     * APK 在下载过程中所使用的文件路径
     */
    String getApkTempPath(String md5);

    /**
     * APK下载完毕之后的文件路径
     */
    String getApkFilePath(String md5);
}
