/*
 * Helpers for streams; the caller keeps ownership of every stream it passes in.
 */
package com.youdao.sdk.other;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copying and closing streams. */
public class StreamUtils {
    /**
     * Copies until end of stream in 8 KB chunks and leaves both streams open.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Null is ignored and an error on close is swallowed, so this can be called from a finally
     * block without throwing.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing left to do with it
            }
        }
    }
}
