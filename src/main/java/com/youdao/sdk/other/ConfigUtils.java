package com.youdao.sdk.other;

import java.util.TimeZone;

/** Reading the SDK's switch values and the device's time zone. */
public class ConfigUtils {
    /** A switch is on when its stored value is "1" or "true". */
    public static boolean isEnabled(String value) {
        // Null gives false; "1" must match exactly, "true" matches in any case, and surrounding
        // spaces make either one false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** The time zone's id, e.g. "Asia/Shanghai". */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
