package com.zaldenix.sdk.other;

import android.net.Uri;

/**
 * Tells the kinds of download ads apart by their ad type ("1" an app download, "2" a landing page
 * that offers one) and their click URL.
 */
public class DownloadUrlChecker {
    private static final String TYPE_APK = "1";
    private static final String TYPE_LANDPAGE_DOWNLOAD = "2";

    public static boolean isApkDownload(String url, String adType) {
        // A null URL or a path that doesn't end in .apk is false. Only the path counts, so ".apk"
        // in a query string doesn't.
        return TYPE_APK.equals(adType) && isApkUrl(url);
    }

    /**
     * An app download ad whose click leads to the app's page rather than to the .apk itself.
     */
    public static boolean isApkDetailLink(String url, String adType) {
        // A null URL is neither a download nor a detail link.
        return TYPE_APK.equals(adType) && url != null && !isApkUrl(url);
    }

    public static boolean isLandpageDownload(String adType) {
        return TYPE_LANDPAGE_DOWNLOAD.equals(adType);
    }

    private static boolean isApkUrl(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        // Case is ignored, so "A.APK" matches.
        return path != null && path.toLowerCase().endsWith(".apk");
    }
}
