package com.zaldenix.sdk.nativeads;

import android.os.SystemClock;

/**
 * An object with the time (uptime millis) at which it was wrapped.
 */
class ObjectWrapper<T> {
    final T obj;
    final long timestamp;

    ObjectWrapper(T obj) {
        this.obj = obj;
        // Uptime millis, so NativeAdSource compares it against uptimeMillis as well.
        this.timestamp = SystemClock.uptimeMillis();
    }
}
