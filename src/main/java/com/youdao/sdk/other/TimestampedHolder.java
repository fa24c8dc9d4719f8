/*
 * Pairs a value with SystemClock.uptimeMillis() at construction, a clock that does not advance
 * during deep sleep.
 */
package com.youdao.sdk.other;

import android.os.SystemClock;

public class TimestampedHolder {

    public long createdTime = 0;
    public final Object value;

    public TimestampedHolder(Object value) {
        this.value = value;
        this.createdTime = SystemClock.uptimeMillis();
    }
}
