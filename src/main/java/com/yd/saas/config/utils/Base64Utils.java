/*
 * Encodes and decodes URL-safe Base64 through Android's Base64 with the same flags both ways, so
 * encoded output decodes back to the same bytes.
 */
package com.yd.saas.config.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * URL-safe Base64 without padding or line breaks.
 */
public class Base64Utils {

    public static String safeUrlBase64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static byte[] safeUrlBase64Decode(String data) throws UnsupportedEncodingException {
        return Base64.decode(data.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
