/*
 * Concatenates whole files, byte for byte and in argument order, into one destination file.
 */
package com.zaldenix.module.toolbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MergeHelper {

    /**
     * Writes the sources one after another into dest, replacing what dest held.
     */
    public static void merge(File dest, File... sources) throws IOException {
        byte[] buffer = new byte[8192];
        // Opening dest empties it first, so with no sources dest ends up empty.
        try (OutputStream out = new FileOutputStream(dest)) {
            for (File source : sources) {
                try (InputStream in = new FileInputStream(source)) {
                    int n;
                    // read returns -1 at the end of a source, and each pass copies up to 8192
                    // bytes.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
