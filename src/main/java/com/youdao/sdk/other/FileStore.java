/*
 * Reads and writes whole UTF-8 text files under the app's private files directory.
 */
package com.youdao.sdk.other;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** A text kept in a file of the app's files dir; reading a file never written gives "". */
public class FileStore {
    /**
     * Reads the whole file into memory; a name that doesn't exist gives "", so an empty file and a
     * missing one look the same.
     */
    public static String read(Context context, String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            StreamUtils.copyStream(in, out);
            return out.toString("UTF-8");
        }
    }

    public static void write(Context context, String name, String text) throws IOException {
        // Opening the stream truncates any existing file, so an IOException partway through can
        // leave partial text behind.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
