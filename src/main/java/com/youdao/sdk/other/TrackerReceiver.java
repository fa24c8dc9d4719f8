/*
 * Listens for connectivity change broadcasts and, on each one, asks BrandTrackerMgr to upload its
 * cached brand ad info. One shared receiver instance from InstanceHolder is used for both
 * registration and unregistration, so the object removed is the one that was added.
 */
package com.youdao.sdk.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.BrandTrackerMgr;

public class TrackerReceiver extends BroadcastReceiver {

    private TrackerReceiver() {
    }

    public static void registerTracker(Context context) {
        try {
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registration failures are logged rather than thrown, so the caller continues without
            // the receiver.
            context.registerReceiver(InstanceHolder.getInstance(), intentFilter);
        } catch (Exception e) {
            YouDaoLog.e("YouDaoTrackerReceiver registerReceiver error ", e);
        }
    }

    public static void unregisterTracker(Context context) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and logged here.
            context.unregisterReceiver(InstanceHolder.getInstance());
        } catch (Exception e) {
            YouDaoLog.e("YouDaoTrackerReceiver unregisterReceiver error ", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs for every connectivity change, including loss of connectivity; the intent's
        // contents are not inspected.
        BrandTrackerMgr.getInstance().uploadCachedBrandAdInfo();
    }

    public static abstract class InstanceHolder {

        /**
         * Created when InstanceHolder is first initialized; with the private constructor, code
         * outside this class cannot create other receivers.
         */
        public static final TrackerReceiver INSTANCE = new TrackerReceiver();

        public static TrackerReceiver getInstance() {
            return INSTANCE;
        }
    }

}
