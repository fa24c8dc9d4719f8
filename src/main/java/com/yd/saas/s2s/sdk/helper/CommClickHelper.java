package com.yd.saas.s2s.sdk.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import timber.log.Timber;

/**
 * Download clicks: reports the download's events and hands the package to the system's
 * download manager.
 */
public class CommClickHelper {
    private static final CommClickHelper sInstance = new CommClickHelper();

    public static CommClickHelper getInstance() {
        return sInstance;
    }

    /**
     * Sends the ad's tracking URLs of event number type (4: download started).
     */
    public void report(Context context, AdInfoPoJo ad, int type) {
        // For example, type 4 sends the URLs under "event_4". A type with no such key sends
        // nothing.
        CommReportHelper.getInstance().report(ad, "event_" + type);
    }

    public void downloadAPK(Context context, AdInfoPoJo ad, String url) {
        // Any failure here is logged and dropped, and the caller is not told. That includes a URL
        // that is not http or https, which DownloadManager.Request rejects.
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(ad.title);
            // The notification stays after the download completes, so the user can open the
            // package.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            dm.enqueue(request);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
