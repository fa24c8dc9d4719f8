/*
 * Maps java.util.logging levels onto Android log priorities, so records from a java logger can be
 * passed on to Android's log.
 */
package com.youdao.sdk.other;

import android.util.Log;

import java.util.logging.Level;

/** A java.util.logging level as Android's log priority. */
public enum AndroidLogLevel {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

    private final int androidLevel;

    AndroidLogLevel(int androidLevel) {
        this.androidLevel = androidLevel;
    }

    /**
     * Thresholds are checked from the highest down, so levels between the named ones round down:
     * CONFIG is below INFO but at least FINE, giving DEBUG; FINER and FINEST give VERBOSE.
     */
    public static AndroidLogLevel valueOf(Level level) {
        int value = level.intValue();
        if (value >= Level.SEVERE.intValue()) {
            return ERROR;
        }
        if (value >= Level.WARNING.intValue()) {
            return WARN;
        }
        if (value >= Level.INFO.intValue()) {
            return INFO;
        }
        return value >= Level.FINE.intValue() ? DEBUG : VERBOSE;
    }

    public int getAndroidLevel() {
        return androidLevel;
    }
}
