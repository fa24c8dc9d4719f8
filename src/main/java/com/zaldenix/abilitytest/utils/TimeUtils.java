/*
 * Counts whole days from 1970-01-01 00:00 local time to now, in the default time zone. The
 * division truncates, so 2.9 days gives 2.
 */
package com.zaldenix.abilitytest.utils;

import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {
    public static long getDays() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(1970, 0, 1, 0, 0, 0);
        long start = calendar.getTimeInMillis();
        calendar = Calendar.getInstance(Locale.CHINA);
        long now = calendar.getTimeInMillis();
        return (now - start) / (1000 * 60 * 60 * 24);
    }

}
