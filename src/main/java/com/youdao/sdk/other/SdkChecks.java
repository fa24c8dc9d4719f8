package com.youdao.sdk.other;

import android.os.Looper;

/** Argument and thread checks that throw when they fail. */
public class SdkChecks {
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkUiThread(String message) {
        // A thread without a looper gets null here, so it fails this check as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
