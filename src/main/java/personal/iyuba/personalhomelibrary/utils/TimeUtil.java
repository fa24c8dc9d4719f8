package personal.iyuba.personalhomelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /** A time in seconds since 1970 (as text) as date and time. */
    public static String getTime(String seconds) {
        try {
            // Date takes milliseconds, hence × 1000; the zone is the device's, because the Locale
            // sets only the language.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            // Text that is not a number comes back unchanged.
            return seconds;
        }
    }
}
