package com.zaldenix.module.toolbox;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests for request signs.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters; null counts as "". */
    public static String getMD5ofStr(String str) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest((str == null ? "" : str).getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Every JVM provides MD5.
            throw new IllegalStateException(e);
        }
        // Two hex characters per byte: the 16 digest bytes give 32.
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The mask undoes the sign extension of >> on negative bytes: the byte 0xAB gives 'a'
            // then 'b'.
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(out);
    }
}
