package com.zaldenix.headlinelibrary.util;

import android.content.Context;

import java.io.File;

/**
 * Where the library keeps downloaded media and recordings (under the app's external files dir,
 * or its files dir when there is none).
 */
public class PathUtil {

    public static String getFilesDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable. In that case the
        // internal files dir is used.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getMediaPath(Context context) {
        // Ends with "/", so file names can be appended directly. No directory is created here.
        return getFilesDir(context) + "/headline/media/";
    }

    public static String getRecordPath(Context context) {
        return getFilesDir(context) + "/headline/record/";
    }
}
