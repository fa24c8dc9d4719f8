/*
 * Builds gallery pick and crop intents and works through the ContentResolver. getPath turns a
 * picked uri into a file path, makeInsertToDCIMFileUri creates a MediaStore row, and
 * getFileIdInMediaStore finds a row by name, using the columns an IDNameMeta gives.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Picking pictures and videos from the gallery, cropping, and finding a picked file's path. */
public class SelectPicUtils {
    /**
     * Used by both selectors with a MIME wildcard, and the picked item comes back to the
     * activity's onActivityResult under the given requestCode.
     */
    public static Intent pickIntent(String type) {
        return new Intent(Intent.ACTION_PICK).setType(type);
    }

    public static void selectPicture(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent("image/*"), requestCode);
    }

    public static void selectVideo(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent("video/*"), requestCode);
    }

    /**
     * The new row carries only a display name and a MIME type. The returned uri is where the
     * caller writes, and it is null when the insert fails.
     */
    public static Uri makeInsertToDCIMFileUri(Context context, String name, String mimeType, Uri collection) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        return context.getContentResolver().insert(collection, values);
    }

    /**
     * Asks for a square 300 by 300 crop of the input reached through FileUtil's uri. The read and
     * write grant flags let the crop app open that uri and write the result to output.
     */
    public static Intent cropPicture24(Context context, File input, Uri output) {
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(FileUtil.getFileUri(context, input), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", 300)
                .putExtra("outputY", 300)
                .putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    public static String getPath(Context context, Uri uri) {
        // A file uri already holds the path. Any other uri is looked up in its DATA column, which
        // gives null when no row comes back.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static long getFileIdInMediaStore(Context context, Uri collection, String name, IDNameMeta meta) {
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{meta.idColumn},
                meta.nameColumn + " = ?", new String[]{name}, meta.sortColumn)) {
            // When several rows share the name, the sort column decides which row comes first and
            // gives the id, and 0 means no match.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * The column names for the id, the name to match and the sort order, so one lookup works for
     * any MediaStore collection.
     */
    public static class IDNameMeta {
        public final String idColumn;
        public final String nameColumn;
        public final String sortColumn;

        public IDNameMeta(String idColumn, String nameColumn, String sortColumn) {
            this.idColumn = idColumn;
            this.nameColumn = nameColumn;
            this.sortColumn = sortColumn;
        }
    }
}
