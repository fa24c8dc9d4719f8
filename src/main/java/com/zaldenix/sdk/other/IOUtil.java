/*
 * Small stream helpers: copy moves all bytes from one stream to another, and close shuts a stream
 * while ignoring errors.
 */
package com.zaldenix.sdk.other;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    public static void copy(InputStream input, OutputStream output) throws IOException {
        if(input != null && output != null) {
            // Copies in 16 KB chunks until read returns -1; neither stream is closed here, which
            // is left to the caller.
            byte[] buffer = new byte[16384];

            int count;
            while((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }

        } else {
            throw new IOException("Unable to copy from or to a null stream.");
        }
    }

    public static void close(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }

    }
}
