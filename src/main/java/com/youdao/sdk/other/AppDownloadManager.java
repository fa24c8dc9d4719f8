/*
 * Downloads the APK for one download task on a background thread and installs it. The thread
 * resumes from a temp file named after a hash of the task URL, then posts message codes to a
 * Handler that updates a progress notification and shows toasts. When the download completes, it
 * moves the temp file to its final path, reports to trackers, registers an install receiver and
 * launches the installer. mAD, mDownloadOptions, the notification fields and mPackageName are
 * shared between the worker thread, the handler and the report steps.
 */
package com.youdao.sdk.other;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppDownloadManager {
    public Context mContext;
    public com.youdao.sdk.common.DownloadCenter.DownloadTask mAD = null;
    public DownloadThread mDownloadThread = null;

    public DownloadHandler mHandler = null;
    public NotificationManager mNotifyManager = null;
    public NotificationCompat.Builder mBuilder = null;
    /**
     * Starts from the global native download options; the constructor replaces it with the
     * response's own options when the task has a native response.
     */
    public DownloadOptions mDownloadOptions = YouDaoAd.getNativeDownloadOptions();
    public String mPackageName = "";

    /**
     * Set to true by the worker when the download begins on Wi-Fi, and read during the copy loop
     * to detect a later loss of Wi-Fi; nothing here sets it back to false.
     */
    public volatile boolean mWaitingForWifi = false;

    /**
     * Expected size of the complete file: the response's content length, plus the resume offset
     * when the server honours the range.
     */
    public long mDownloadBytes;

    /**
     * Message codes: 1 updates progress to arg1 percent, 2 removes the notification on success, 3
     * shows the failure toast and removes it, 5 shows the start toast, 6 removes it and shows the
     * not-on-Wi-Fi toast. The notification id is the title's hashCode, matching showNotification.
     */
    public class DownloadHandler extends Handler {
        public com.youdao.sdk.common.DownloadCenter.DownloadTask mAD;

        /**
         * The manager is read through this reference, and each notification step is skipped when
         * get() returns null.
         */
        public WeakReference mDownloadManager = null;

        public DownloadHandler(AppDownloadManager downloadManager, com.youdao.sdk.common.DownloadCenter.DownloadTask ad) {
            super();
            mDownloadManager = new WeakReference(downloadManager);
            mAD = ad;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                AppDownloadManager downloadManager = (AppDownloadManager) mDownloadManager.get();

                String title = mAD.getTitle();
                switch (msg.what) {
                    case 1:
                        if (downloadManager != null) {
                            // The maximum is fixed at 100 because download() sends an already
                            // computed percentage in arg1.
                            downloadManager.mBuilder.setProgress(100, msg.arg1, false);
                            // Updates the progress bar.
                            downloadManager.mNotifyManager.notify(title.hashCode(), downloadManager.mBuilder.build());
                        }
                        break;

                    case 2:
                        if (downloadManager != null) {
                            // Removes the progress bar
                            downloadManager.mNotifyManager.cancel(title.hashCode());
                        }
                        break;

                    case 3:
                        // The toast reads the enclosing instance's context and options, so it
                        // shows even when the weak reference has been cleared.
                        Toast.makeText(mContext, mDownloadOptions.getFailTips(), Toast.LENGTH_LONG).show();
                        if (downloadManager != null) {
                            downloadManager.mNotifyManager.cancel(title.hashCode());
                        }
                        break;

                    case 5:
                        Toast.makeText(mContext, mDownloadOptions.getStartTips(), Toast.LENGTH_LONG).show();
                        break;

                    case 6:
                        if (downloadManager != null) {
                            downloadManager.mNotifyManager.cancel(title.hashCode());
                        }
                        Toast.makeText(mContext, mDownloadOptions.getFailNotWiFiTips(), Toast.LENGTH_LONG).show();
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Download agent back-end code.
     */
    public class DownloadThread extends Thread {

        public Context context;

        public DownloadThread(Context context) {
            this.context = context;
        }

        public String tempPath = null;
        public String filePath = null;
        public InputStream is = null;

        /**
         * Must run before download(), which needs tempPath and filePath. The key is the download
         * URL when a native response exists and is not flagged isDownloadApk, and the click URL
         * otherwise. Hashing the key maps the same URL to the same temp file on a retry, so
         * earlier bytes can be resumed.
         */
        public final void prepareFilePaths() {
            String downloadPath = mDownloadOptions.getApkDownloadPath();
            File f = new File(downloadPath);
            if (!f.exists()) {
                f.mkdirs();
            }

            String applicationID = mAD.getNativeResponse() != null && !mAD.getNativeResponse().isDownloadApk() ? mAD.getDownloadUrl() : mAD.getClickUrl();

            applicationID = DigestUtil.hash(applicationID);
            tempPath = mDownloadOptions.getApkTempPath(applicationID);
            filePath = mDownloadOptions.getApkFilePath(applicationID);
        }

        /**
         * The result of renameTo is not checked. If no temp file exists, nothing is moved.
         */
        public final void moveTempToFinal() {
            File file = new File(tempPath);
            if (file.exists()) {
                File finalFile = new File(filePath);
                file.renameTo(finalFile);
            }
        }

        /**
         * Returns the final File when all bytes arrived, or when a final file of the expected size
         * already exists. Returns null on pause, cancel, Wi-Fi loss, a short body, a non-200/206
         * status, or when the task is already downloading or cancelled. IOException and
         * InterruptedException propagate to run().
         */
        public final File download() throws IOException, InterruptedException {
            File resultingFile = null;

            // This runs before connecting, so the Wi-Fi-only check only applies to downloads that
            // started on Wi-Fi.
            markWaitingForWifi();

            URL u = new URL(mAD.getDownloadUrl());
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            File downloadTemp = new File(tempPath);
            int downloadedSize = 0;

            // attempt to resume previous bytes.
            if (downloadTemp.exists()) { // step back 256K bytes when retry downloading
                // The offset steps back 256 KiB, so those bytes are fetched again. A
                // 1,000,000-byte temp file gives 1,000,000 - 262,144 = 737,856. Any temp file
                // under 256 KiB clamps to 0 on the next line.
                downloadedSize = (int) downloadTemp.length() - 256 * 1024;
                downloadedSize = Math.max(0, downloadedSize);
            }

            connection.setRequestProperty("RANGE", "bytes=" + downloadedSize + "-");
            // getContentLength opens the connection and returns only the length of this response's
            // body, or -1 when the length is unknown.
            mDownloadBytes = connection.getContentLength();

            // Example: an offset of 737,856 with 2,000,000 bytes in the body gives a total of
            // 2,737,856. When the server ignores the range, the offset resets to 0 so the write
            // starts at the beginning of the temp file.
            if (supportsResume(connection)) {
                mDownloadBytes += downloadedSize;
            } else {
                downloadedSize = 0;
            }
            int statusCode = connection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_PARTIAL) {
                mAD.setTotalSize((int) mDownloadBytes);

                File f = new File(filePath);
                // A finished file of exactly the expected size is reused without downloading. A
                // mismatched size falls through to a fresh download.
                if (f.exists() && f.length() == mDownloadBytes) {
                    resultingFile = f;
                } else {
                    if (!mAD.isDownloading() && !mAD.isCancelled()) {
                        DataTracker.reportApkStartDownload(mAD.getNativeResponse());

                        mAD.onStart();

                        RandomAccessFile downloadTempFile = null;
                        try {
                            downloadTempFile = new RandomAccessFile(tempPath, "rw");
                            // Writing starts at the resume offset, overwriting the stepped-back
                            // 256 KiB with the same bytes from the server.
                            downloadTempFile.seek(downloadedSize);

                            is = new BufferedInputStream(connection.getInputStream());
                            byte data[] = new byte[4096];

                            // The first chunk is read before the notification is created and the
                            // start message is sent. A body that is empty from the start skips the
                            // loop.
                            int currentRead = is.read(data);
                            showNotification();
                            long lastUpdateTime = System.currentTimeMillis();

                            mHandler.obtainMessage(5, 0, 0).sendToTarget();
                            while (currentRead > 0 && this.isAlive()) {
                                // A pause returns without any failure message and leaves the
                                // written bytes in the temp file for a later resume.
                                if (mAD.isPaused()) {
                                    return null;
                                }

                                // Thread.interrupted() clears the flag. The resulting exception
                                // reaches run(), which marks the task as errored.
                                if (Thread.interrupted()) {
                                    throw new InterruptedException();
                                }

                                downloadedSize += currentRead;
                                mAD.setDownloadedSize(downloadedSize);

                                downloadTempFile.write(data, 0, currentRead);

                                // cool down a bit.
                                if (System.currentTimeMillis() - lastUpdateTime > 500) {
                                    lastUpdateTime = System.currentTimeMillis();
                                    mHandler.obtainMessage(1, (int) ((float) downloadedSize / mDownloadBytes * 100), 0).sendToTarget();
                                }

                                // The task's cancel flag is checked after each chunk has been
                                // written, so bytes already written stay in the temp file.
                                if (mAD.isCancelled()) {
                                    // cancel download, but hold current temp
                                    mHandler.obtainMessage(3, 100, 0).sendToTarget();
                                    return null;
                                }

                                // shouldAbortForNetwork is only true if the download started on
                                // Wi-Fi, so a task that began on mobile data is never stopped
                                // here.
                                if (mAD.isWifiOnly()) {
                                    if (shouldAbortForNetwork()) {
                                        mAD.onFail();

                                        mHandler.obtainMessage(6, 100, 0).sendToTarget();
                                        return null;
                                    }
                                }
                                currentRead = is.read(data);
                            }

                            // download finished; check that all bytes arrived.
                            mAD.onFinish();

                            // A nonzero difference, for example when the stream ends early, posts
                            // the failure message, although onFinish has already been called.
                            long diff = mDownloadBytes - downloadedSize;
                            if (diff == 0) {
                                mHandler.obtainMessage(2, 100, 0).sendToTarget();
                                // The bytes are still at tempPath at this point; run() calls
                                // moveTempToFinal before the file at this path is used.
                                resultingFile = f;
                            } else {
                                mHandler.obtainMessage(3, 100, 0).sendToTarget();
                            }

                        } finally {
                            try {
                                if (downloadTempFile != null) {
                                    downloadTempFile.close();
                                }
                                if (is != null) {
                                    is.close();
                                }

                                connection.disconnect();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                    }
                }

            } else {
                // the server rejected the request; give up this download.
                mAD.onFail();
                mHandler.obtainMessage(3, 100, 0).sendToTarget();
            }

            return resultingFile;
        }

        public void markWaitingForWifi() {
            if (NetworkUtil2.isWifiConnected(context)) {
                mWaitingForWifi = true;
            }
        }

        public boolean shouldAbortForNetwork() {
            // True only when the download began on Wi-Fi and Wi-Fi is no longer connected.
            return AppDownloadManager.this.mWaitingForWifi && !NetworkUtil2.isWifiConnected(context);
        }

        /**
         * Called on the worker thread and assigns the manager's notification fields, which the
         * handler later reads for progress and cancel. A channel is created only when both the
         * device and the app target are at API 26 or higher.
         */
        public final void showNotification() {
            mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26 && context.getApplicationInfo().targetSdkVersion >= 26) {
                NotificationChannel channel = new NotificationChannel(DownloadPrompt.defaultChannelId, DownloadPrompt.defaultChannelName, NotificationManager.IMPORTANCE_LOW);
                mNotifyManager.createNotificationChannel(channel);
                mBuilder = new NotificationCompat.Builder(context, DownloadPrompt.defaultChannelId);
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }

            String title = mAD.getTitle();
            int id = title.hashCode();
            Intent in = new Intent("com.youdao.sdk.download_notify_click");
            in.putExtra("ad_download_notification_id", id);
            in.putExtra("url", mAD.getClickUrl());

            // The title-hash id is both the request code and the notification id, so each title
            // gets its own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing
            // one.
            PendingIntent intent = PendingIntent.getBroadcast(YoudaoSDK.getApplicationContext(), id, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentTitle(title).setTicker(mDownloadOptions.getStartTips()).setContentIntent(intent).setPriority(NotificationCompat.PRIORITY_MAX);

            int resID = mDownloadOptions.getIconResId();

            // A resource id of 0 or less falls back to the app's own icon. A failure to decode the
            // large icon is ignored, and the notification is shown without it.
            if (resID <= 0) {
                resID = context.getApplicationInfo().icon;
            }
            try {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resID);
                mBuilder.setLargeIcon(bmp);
            } catch (Exception e) {

            }

            int smallResID = mDownloadOptions.getSmallIconResId();
            if (smallResID <= 0) {
                smallResID = context.getApplicationInfo().icon;
            }
            mBuilder.setSmallIcon(smallResID);
            mBuilder.setProgress(100, 0, false);

            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        public void run() {
            try {
                prepareFilePaths();
                reportDownloadStart();
                File resultingFile = download();

                if (resultingFile != null) {
                    DataTracker.reportApkDownloadComplete(mAD.getNativeResponse());
                    moveTempToFinal();
                    reportAppOpened(resultingFile.getAbsolutePath());
                    PackageInstallReceiver.register(context, mPackageName, mAD.getClickUrl());
                    installApk(resultingFile);
                }
            } catch (Exception e) {
                YouDaoLog.e("AppDownload", e);
                mAD.onError();
                com.youdao.sdk.common.DownloadCenter.getInstance().onDownloadError((Context) context, mAD);
            }
        }

        /**
         * Fills mPackageName, the version, the app name and the bid from the native response's
         * extras when one exists. Otherwise it uses empty strings and the task's bid. Any failure,
         * such as a non-String extra, is only logged.
         */
        public void reportDownloadStart() {
            String bid = mAD.getBid();
            try {
                String packageVersion = "";
                String appName = "";
                if (mAD.getNativeResponse() != null) {
                    mPackageName = (String) mAD.getNativeResponse().getExtra("packageName");
                    packageVersion = (String) mAD.getNativeResponse().getExtra("packageVersion");
                    appName = (String) mAD.getNativeResponse().getExtra("appName");
                    bid = mAD.getNativeResponse().getYouDaoBid();
                }
                DownloadReporter reporter = new DownloadReporter();
                reporter.trackDownload(context, mPackageName, packageVersion, appName, mAD.getAdId(), mAD.getPlacementId(), bid);
            } catch (Exception e) {
                YouDaoLog.e("reportAppDownload failed", e);
            }
        }

        /**
         * Starts from the response extras, then lets the downloaded archive's own package name and
         * version override them. The app name falls back to the task title only when the archive
         * can be parsed. Archive read failures are logged, and the report still goes out.
         */
        public void reportAppOpened(String pakFilePath) {
            try {
                String bid = mAD.getBid();
                String packageVersion = "";
                String appName = "";
                if (mAD.getNativeResponse() != null) {
                    mPackageName = (String) mAD.getNativeResponse().getExtra("packageName");
                    packageVersion = (String) mAD.getNativeResponse().getExtra("packageVersion");
                    appName = (String) mAD.getNativeResponse().getExtra("appName");
                    bid = mAD.getNativeResponse().getYouDaoBid();
                }

                try {
                    // Read package name and version from the apk file.
                    PackageManager pm = context.getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(pakFilePath, PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        ApplicationInfo appInfo = info.applicationInfo;
                        mPackageName = appInfo.packageName;
                        if (TextUtils.isEmpty(appName)) {
                            appName = mAD.getTitle();
                        }
                        packageVersion = info.versionName;
                    }
                } catch (Exception e) {
                    YouDaoLog.w("get apk info fails");
                }

                DownloadReporter reporter = new DownloadReporter();
                reporter.trackOpen(context, mPackageName, packageVersion, appName, mAD.getAdId(), mAD.getPlacementId(), bid);
            } catch (Exception e) {
                YouDaoLog.w("report app open fails");
            }
        }

        /**
         * If the package can already be launched, it is opened and no installer is started.
         * Otherwise the APK is handed to an ACTION_VIEW activity.
         */
        public final void installApk(File resultingFile) {
            if (DeepLinkHandler.launchPackage(context, mPackageName)) {
                return;
            }

            DataTracker.reportApkStartInstall(mAD.getNativeResponse());
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // Apps targeting API 24 or higher must share the file through a FileProvider with
            // authority packageName + ".youdaosdk". getUriForFile throws if no such provider is
            // configured, and that exception ends in run()'s catch.
            if (targetSdkVersion >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".youdaosdk", resultingFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(resultingFile), "application/vnd.android.package-archive");
            }

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                YouDaoLog.e("AppDownload install error " + e.getMessage());
            }

        }

        /**
         * A 200 response carries the whole body and never counts as a resumed download.
         */
        public boolean supportsResume(HttpURLConnection connection) throws IOException {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Resume is accepted when Accept-Ranges is "bytes" or Content-Range equals "bytes"
            // ignoring case. Otherwise it is accepted only for a 206 status.
            String ranges = connection.getHeaderField("Accept-Ranges");
            String range = connection.getHeaderField("Content-Range");
            if (!TextUtils.isEmpty(ranges) && ranges.equalsIgnoreCase("bytes")) {
                return true;
            }

            if (!TextUtils.isEmpty(range) && range.equalsIgnoreCase("bytes")) {
                return true;
            }

            return connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        }
    }

    /**
     * The DownloadHandler is created here with Handler's no-argument constructor, so it binds to
     * the calling thread's Looper; calling this on a thread without a Looper throws.
     */
    public AppDownloadManager(Context context, com.youdao.sdk.common.DownloadCenter.DownloadTask ad) {
        this.mContext = context;
        this.mHandler = new DownloadHandler(this, ad);
        this.mAD = ad;

        if (ad.getNativeResponse() != null) {
            mDownloadOptions = ad.getNativeResponse().getIDownloadOptions();
        }
    }

    /**
     * Each call creates and starts a new worker thread and replaces mDownloadThread.
     */
    public void startDownload() {
        mDownloadThread = new DownloadThread(mContext);
        mDownloadThread.start();
    }

}
