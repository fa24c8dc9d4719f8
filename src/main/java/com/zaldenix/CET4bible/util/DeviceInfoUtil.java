package com.zaldenix.CET4bible.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备信息: the device's current local time, as stamped on test records.
 */
public class DeviceInfoUtil {
    private final Context mContext;

    public DeviceInfoUtil(Context context) {
        mContext = context;
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss", for example "2000-01-31 08:05:09".
     */
    public String getCurrentTime() {
        // A new formatter each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Uses the device's default time zone.
        return format.format(new Date());
    }
}
