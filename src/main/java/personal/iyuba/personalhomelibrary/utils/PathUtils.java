/*
 * Each getter names a fixed folder under getExternalFilesDir(null), creates it, and returns its
 * absolute path.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;

import java.io.File;

/** Folders under the app's own files: avatars, what is published, and converted media. */
public class PathUtils {
    public static String getAvatarPath(Context context) {
        return dir(context, "avatar");
    }

    public static String getPublishPath(Context context) {
        return dir(context, "publish");
    }

    public static String getExtraPath(Context context) {
        return dir(context, "extra");
    }

    private static String dir(Context context, String name) {
        // If the platform returns null for the files dir, the File becomes just the relative
        // folder name.
        File dir = new File(context.getExternalFilesDir(null), name);
        // The result is ignored because mkdirs also returns false for a folder that already
        // exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
