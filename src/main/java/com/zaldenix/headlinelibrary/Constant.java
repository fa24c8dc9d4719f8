package com.zaldenix.headlinelibrary;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats the library writes into records, signs and file names.
 */
public class Constant {
    /**
     * Locale.CHINA fixes the digits and separators whatever the device's own locale is.
     */
    public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat SDF_DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat SDF_MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
}
