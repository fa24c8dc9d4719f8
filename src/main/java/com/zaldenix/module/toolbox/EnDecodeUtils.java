package com.zaldenix.module.toolbox;

import android.util.Base64;

import com.zaldenix.core.util.TextAttr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

/**
 * Encodes text for request parameters and decodes text that the servers send encoded.
 */
public class EnDecodeUtils {

    /** URL-encodes as UTF-8 (a space becomes "+"); null gives "". */
    public static String encode(String text) {
        return TextAttr.encode(text);
    }

    /** Base64 of the UTF-8 bytes, with android.util.Base64 flags such as NO_WRAP. */
    public static String encode(String text, int flags) {
        // A null text throws NullPointerException here, unlike encode(String), which gives "".
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), flags);
    }

    /** Reverses encode(String): "%C9%99" gives "ə". */
    public static String decode(String text) {
        // Null stays null rather than becoming "".
        if (text == null) {
            return null;
        }
        try {
            // Also turns "+" back into a space; a broken "%" escape throws
            // IllegalArgumentException.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
