package com.zaldenix.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text helpers for request parameters.
 */
public class TextAttr {

    /**
     * URL-encodes text as UTF-8 for use as a query value (a space becomes "+"); null gives "".
     */
    public static String encode(String text) {
        // Null maps to an empty value, so a built query never holds the text "null".
        if (text == null) {
            return "";
        }
        try {
            // Reserved characters are %-escaped: "a&b c" gives "a%26b+c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
