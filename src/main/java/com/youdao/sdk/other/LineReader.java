/*
 * Reads newline-terminated lines from a byte stream through its own buffer. buf holds the bytes
 * read by fillBuffer, pos marks the next unread byte and end the count of valid bytes. readLine
 * and close both lock on the stream, so callers on different threads do not interleave. Only
 * CharsetUtils.DEFAULT_CHARSET is accepted, and close sets buf to null, which later readLine calls
 * detect.
 */
package com.youdao.sdk.other;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public byte[] buf;

    public int pos;

    public int end;

    public final InputStream in;

    public final Charset charset;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw null;
        }

        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }

        if (!(charset.equals(CharsetUtils.DEFAULT_CHARSET))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    public String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            // An empty buffer is refilled first; at end of stream fillBuffer throws EOFException
            // instead of returning null.
            if (pos >= end) {
                fillBuffer();
            }

            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    // A "\r\n" ending is trimmed to the text before "\r": bytes "ab\r\n" give "ab"
                    // and leave pos just past "\n". A lone "\n" at pos yields "".
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Used when the line runs past the buffer. The override trims one trailing "\r",
            // because the "\r" of a "\r\n" pair may sit at the end of an earlier chunk while the
            // "\n" starts the next one.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buf, pos, end - pos);
                // Marks the old chunk as consumed. If fillBuffer then throws EOFException, the
                // bytes already collected in out are dropped and the partial line is lost.
                end = -1;
                fillBuffer();

                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }


    @Override
    public void close() throws IOException {
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }


    public final void fillBuffer() throws IOException {
        // read may return fewer than buf.length bytes, so end is the count actually read, not the
        // capacity.
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
