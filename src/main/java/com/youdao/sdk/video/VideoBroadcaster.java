package com.youdao.sdk.video;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the SDK's video views, inside the app, that a video is ready or failed.
 */
public class VideoBroadcaster {
    public static final String CODE = "code";

    public static void sendAction(Context context, String action) {
        // Local broadcasts never leave this process. A receiver must register through
        // LocalBroadcastManager to get them.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    public static void sendActionWithCode(Context context, String action, int code) {
        // Receivers read the code with getIntExtra(CODE, default).
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra(CODE, code));
    }
}
