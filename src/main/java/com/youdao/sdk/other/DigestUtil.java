package com.youdao.sdk.other;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text, as 32 lower-case hex digits (the SDK's file names for downloads and videos). */
public class DigestUtil {
    public static String md5(String text) {
        try {
            // getBytes without a charset uses the platform default, which is UTF-8 on Android.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A negative byte still prints as two unsigned digits, so 16 bytes give 32.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return md5(text);
    }
}
