// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: an app download of an ad
// (DownloadTask, with its state), the running ones by click url, and what happens when one fails.
package com.youdao.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.youdao.sdk.nativeads.NativeResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadCenter {
    private static final DownloadCenter INSTANCE = new DownloadCenter();
    private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<>();

    public static DownloadCenter getInstance() {
        return INSTANCE;
    }

    /** The download of this click url that has started and not ended. */
    public DownloadTask getTask(String clickUrl) {
        return mTasks.get(clickUrl);
    }

    /** A failed download is told to the user with the download options' fail text. */
    public void onDownloadError(final Context context, DownloadTask task) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,
                YouDaoAd.getNativeDownloadOptions().getFailTips(), Toast.LENGTH_LONG).show());
    }

    public static class DownloadTask {
        public enum State { WAITING, DOWNLOADING, PAUSED, CANCELLED, FAILED, FINISHED, ERROR }

        private final NativeResponse nativeResponse;
        private final String title;
        private final String downloadUrl;
        private final boolean wifiOnly;
        private volatile State state = State.WAITING;
        private volatile int totalSize;
        private volatile int downloadedSize;

        public DownloadTask(NativeResponse nativeResponse, String title, String downloadUrl, boolean wifiOnly) {
            this.nativeResponse = nativeResponse;
            this.title = title;
            this.downloadUrl = downloadUrl;
            this.wifiOnly = wifiOnly;
        }

        public NativeResponse getNativeResponse() {
            return nativeResponse;
        }

        public String getTitle() {
            return title;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        /** The ad's click url, or the download url when there is no ad. */
        public String getClickUrl() {
            return nativeResponse == null ? downloadUrl : nativeResponse.getClickDestinationUrl();
        }

        public String getBid() {
            return nativeResponse == null ? "" : nativeResponse.getYouDaoBid();
        }

        public String getAdId() {
            return nativeResponse == null ? "" : nativeResponse.getCreativeId();
        }

        public String getPlacementId() {
            return nativeResponse == null ? "" : nativeResponse.getAdUnitId();
        }

        public State getState() {
            return state;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int size) {
            totalSize = size;
        }

        public int getDownloadedSize() {
            return downloadedSize;
        }

        public void setDownloadedSize(int size) {
            downloadedSize = size;
        }

        public boolean isWifiOnly() {
            return wifiOnly;
        }

        public boolean isDownloading() {
            return state == State.DOWNLOADING;
        }

        public boolean isPaused() {
            return state == State.PAUSED;
        }

        public boolean isCancelled() {
            return state == State.CANCELLED;
        }

        public void pause() {
            state = State.PAUSED;
        }

        public void cancel() {
            state = State.CANCELLED;
        }

        /** Tapping the download's notification pauses it (its confirm dialog asks whether to go on). */
        public void onNotificationClicked() {
            pause();
        }

        /** A paused download may start again. */
        public void resume() {
            state = State.WAITING;
        }

        public void onStart() {
            state = State.DOWNLOADING;
            INSTANCE.mTasks.put(getClickUrl(), this);
        }

        public void onFinish() {
            state = State.FINISHED;
            INSTANCE.mTasks.remove(getClickUrl());
        }

        public void onFail() {
            state = State.FAILED;
        }

        public void onError() {
            state = State.ERROR;
        }
    }
}
