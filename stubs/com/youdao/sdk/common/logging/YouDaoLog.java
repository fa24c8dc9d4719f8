// Stand-in for the Youdao ad SDK (com.youdao.sdk.common.logging), which no registry here serves: the SDK's log,
// handed on to Timber.
package com.youdao.sdk.common.logging;

import timber.log.Timber;

public class YouDaoLog {
    public static void v(String message) {
        Timber.v(message);
    }

    public static void d(String message) {
        Timber.d(message);
    }

    public static void d(String message, Throwable t) {
        Timber.d(t, message);
    }

    public static void w(String message) {
        Timber.w(message);
    }

    public static void w(String message, Throwable t) {
        Timber.w(t, message);
    }

    public static void e(String message) {
        Timber.e(message);
    }

    public static void e(String message, Throwable t) {
        Timber.e(t, message);
    }
}
