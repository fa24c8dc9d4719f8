package com.zaldenix.http;

import android.util.Log;

/**
 * Static log wrappers that print null messages as the text "null", since android.util.Log rejects
 * a null message.
 */
public class LOGUtils {
    private static final String TAG = "HTTP233's ILOG";
    // 设置默认调试开关
    private static final boolean DEBUG = false;

    /**
     * Send a verbose log message
     * @param message message the message to send
     */
    public static void v(String message) {
        if (DEBUG) {
            // A null message is replaced so Log does not throw.
            Log.v(TAG, message == null ? "null" : message);
        }
    }

    /**
     * Send a verbose log message
     *
     * @param tag the tag for log
     * @param message the message to send
     */
    public static void v(String tag, String message) {
        if (DEBUG) {
            Log.v(tag, message == null ? "null" : message);
        }
    }

    /**
     * Send an informative log message
     *
     * @param message the message to send
     */
    public static void i(String message) {
        if (DEBUG) {
            Log.i(TAG, message == null ? "null" : message);
        }
    }

    /**
     * Send an informative log message
     *
     * @param tag the tag for log
     * @param message the message to send
     */
    public static void i(String tag, String message) {
        if (DEBUG) {
            Log.i(tag, message == null ? "null" : message);
        }
    }

    /**
     * Send a debugging log message
     *
     * @param message the message to send
     */
    public static void d(String message) {
        if (DEBUG) {
            Log.d(TAG, message == null ? "null" : message);
        }
    }

    /**
     * Send a debugging log message
     *
     * @param tag the tag for log
     * @param message the message to send
     */
    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message == null ? "null" : message);
        }
    }

    /**
     * Send an error log message
     *
     * @param message the message to send
     */
    public static void e(String message) {
        if (DEBUG) {
            Log.e(TAG, message == null ? "null" : message);
        }
    }

    /**
     * Send a warning log message
     *
     * @param tag the tag for log
     * @param message the message to send
     */
    public static void w(String tag, String message) {
        if (DEBUG) {
            Log.w(tag, message == null ? "null" : message);
        }
    }

    /**
     * Send a warning log message
     *
     * @param message the message to send
     */
    public static void w(String message) {
        if (DEBUG) {
            Log.w(TAG, message == null ? "null" : message);
        }
    }

    /**
     * Send an error log message
     *
     * @param tag the tag for log
     * @param message the message to send
     */
    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message == null ? "null" : message);
        }
    }

}
