package com.zaldenix.abilitytest.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * App-private folders and number formatting shared by the screens.
 */
public class CommonUtils {

    /**
     * The app's external files folder of the given type, such as "images", created if missing.
     * Without external storage it falls back to the same type under the internal files folder.
     */
    public static File getExternalFilesDir(String type, Context context) {
        File dir = context.getExternalFilesDir(type);
        // getExternalFilesDir returns null when external storage is not available.
        if (dir == null) {
            // A null type means the root files folder, as getExternalFilesDir(null) does.
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        // The result of mkdirs is not checked, so the returned folder may still not exist.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The value with two decimals, rounded half up and always with a dot, for example 0.3 gives
     * "0.30" and 12.345678 gives "12.35".
     */
    public static String getFormatDouble(double value) {
        // Locale.US keeps the separator a dot whatever the device language.
        return String.format(Locale.US, "%.2f", value);
    }
}
