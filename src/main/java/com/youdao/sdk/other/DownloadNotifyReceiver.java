/*
 * Handles clicks on download notifications. A single shared receiver instance listens for the
 * "com.youdao.sdk.download_notify_click" action and finds the matching download task by URL. It
 * tells the task that its notification was clicked, starts the ad's hosting activity class again
 * and opens the download confirmation dialog. registerReceiver and unregisterReceiver both work on
 * that same shared instance, so they must be paired.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.youdao.sdk.common.DownloadConfirmDialogActivity;
import com.youdao.sdk.common.DownloadCenter;
import com.youdao.sdk.nativeads.NativeResponse;

public class DownloadNotifyReceiver extends BroadcastReceiver {
    public DownloadNotifyReceiver() {
    }

    public static abstract class DownloadNotifyReceiverHolder {
        /**
         * The instance is created when the holder class is first used, and register and unregister
         * both go through it, so they act on the same object.
         */
        public static final DownloadNotifyReceiver INSTANCE = new DownloadNotifyReceiver();

        public static DownloadNotifyReceiver getInstance() {
            return INSTANCE;
        }
    }

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.youdao.sdk.download_notify_click");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(DownloadNotifyReceiverHolder.getInstance(),
                    filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(DownloadNotifyReceiverHolder.getInstance(), filter);
        }
    }

    public static void unregisterReceiver(Context context) {
        // Unregistering an instance that was never registered makes the platform throw
        // IllegalArgumentException.
        context.unregisterReceiver(DownloadNotifyReceiverHolder.getInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks a missing notification id.
        int tag = intent.getIntExtra("ad_download_notification_id", -1);
        String url = intent.getStringExtra("url");
        // Both the notification id and the url are required; the url is the key into the download
        // center.
        if (tag != -1 && !TextUtils.isEmpty(url)) {
            DownloadCenter.DownloadTask downloadTask = DownloadCenter.getInstance().getTask(url);
            // A URL with no task in the download center is ignored, so neither activity is
            // started.
            if (downloadTask != null) {
                downloadTask.onNotificationClicked();
                this.launchAdActivity(context, downloadTask.getNativeResponse());
                this.openDownloadConfirm(context, tag, url);
            }
        }
    }

    public final void launchAdActivity(Context context, NativeResponse nativeResponse) {
        if (nativeResponse != null) {
            Context adContext = nativeResponse.getContext();
            // Only an Activity context gives a class that can be started again; any other context,
            // or a failure to start it, is skipped silently.
            if (adContext instanceof Activity) {
                try {
                    Intent launchAdIntent = new Intent(context, adContext.getClass());
                    launchAdIntent.setFlags(270532608);
                    context.startActivity(launchAdIntent);
                } catch (Exception e) {
                }
            }
        }
    }

    public final void openDownloadConfirm(Context context, int tag, String url) {
        try {
            Intent confirmIntent = new Intent(context, DownloadConfirmDialogActivity.class);
            confirmIntent.setFlags(268435456);
            // The notification id and URL are forwarded unchanged, so the dialog works on the same
            // download.
            confirmIntent.putExtra("ad_download_notification_id", tag);
            confirmIntent.putExtra("url", url);
            context.startActivity(confirmIntent);
        } catch (Exception e) {
        }
    }
}
