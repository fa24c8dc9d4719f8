// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: holds the app's context
// and channel once the app has set it up, and registers the SDK's download notification, connectivity and package receivers.
package com.youdao.sdk.common;

import android.content.Context;

import com.youdao.sdk.other.DownloadNotifyReceiver;
import com.youdao.sdk.other.PackageChangeReceiver;
import com.youdao.sdk.other.TrackerReceiver;

public class YoudaoSDK {
    private static Context sContext;
    private static String sChannel = "";

    /** The receivers are registered once per application, however often the SDK is set up. */
    public static void init(Context context, String channel) {
        sChannel = channel;
        if (sContext == context.getApplicationContext()) {
            return;
        }
        sContext = context.getApplicationContext();
        DownloadNotifyReceiver.registerReceiver(sContext);
        TrackerReceiver.registerTracker(sContext);
        PackageChangeReceiver.register(sContext);
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static String getChannel() {
        return sChannel;
    }
}
