package com.zaldenix.imooclib.util;

import android.content.Context;

public class PathUtil {
    /**
     * The folder (ending with "/") where course files are downloaded and unpacked.
     */
    public static String getMicroClassPath(Context context) {
        // App-specific external storage needs no storage permission and is removed with the app.
        return context.getExternalFilesDir(null) + "/microclass/";
    }
}
