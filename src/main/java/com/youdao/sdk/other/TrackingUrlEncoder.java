/*
 * Turns the query part of a tracking URL into an encoded form marked by a ydet parameter. The
 * preferred path DES-encrypts the query with the default key, then Base64- and URL-encodes it and
 * appends ydet=1. If any step throws, the query's UTF-8 bytes are Base64-encoded, the text is
 * reversed and URL-encoded, and ydet=2 is appended. appendEncodedQuery applies this to the text
 * after the first question mark and keeps the rest of the URL.
 */
package com.youdao.sdk.other;

import android.net.Uri;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class TrackingUrlEncoder {

    public static SecretKey defaultDesKey() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        DESKeySpec keySpec = new DESKeySpec("".getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(keySpec);
    }

    public static SecretKey buildDesKey(String encryptKey) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        // DESKeySpec reads the first eight bytes of encryptKey in the platform default encoding;
        // extra bytes are ignored and fewer than eight make it throw InvalidKeyException.
        DESKeySpec keySpec = new DESKeySpec(encryptKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(keySpec);
    }

    public static String base64Encode(byte[] encodeByte) {
        // Base64.DEFAULT inserts line breaks, including a trailing newline, which Uri.encode later
        // turns into %0A.
        String base64String = Base64.encodeToString(encodeByte, Base64.DEFAULT);
        base64String = new StringBuffer(base64String).toString();
        return base64String;
    }

    public static String base64ReverseEncode(byte[] encodeByte) {
        String base64String = Base64.encodeToString(encodeByte, Base64.DEFAULT);
        // Reversing the Base64 text is the only change on the fallback path; no key is involved,
        // so the query can be recovered by reversing and decoding.
        base64String = new StringBuffer(base64String).reverse().toString();
        return base64String;
    }

    public static byte[] desEncrypt(String input) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom secureRandom = new SecureRandom();
        SecretKey secretKey = defaultDesKey();
        // "DES" without a mode or padding uses the provider's defaults, and a fresh SecureRandom
        // is passed to init.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);
        // The input is encoded as UTF-8 explicitly, unlike the key bytes, which use the platform
        // default.
        byte[] encodeByte = cipher.doFinal(input.getBytes("utf-8"));
        return encodeByte;
    }

    /**
     * Returns only the encoded query plus its ydet marker, never a full URL, and returns null only
     * when UTF-8 is unavailable on the fallback path.
     */
    public static String buildEncodedQuery(final String query) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //加密
            byte[] encodeByte = desEncrypt(query);
            //base64编码
            String base64String = base64Encode(encodeByte);
            //Urlencoded编码
            base64String = Uri.encode(base64String);
            stringBuilder.append( base64String);
            stringBuilder.append("&ydet=1");
        } catch (Exception e) {
            // Any exception from encryption or encoding, not only a key problem, sends the query
            // down the reversed-Base64 fallback.
            try {
                String base64String = base64ReverseEncode(query.getBytes("utf-8"));
                stringBuilder.append(Uri.encode(base64String));
                stringBuilder.append("&ydet=2");
            } catch (UnsupportedEncodingException e1) {
                return null;
            }
        }
        return stringBuilder.toString();
    }

    public static byte[] desEncryptWithKey(String key, String input) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom secureRandom = new SecureRandom();
        SecretKey secretKey = buildDesKey(key);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey,secureRandom);
        byte[] encodeByte = cipher.doFinal(input.getBytes("utf-8"));
        return encodeByte;
    }

    public static String appendEncodedQuery(final String trackUrl) {
        String returnString = trackUrl;
        // No question mark for query string (e.g. market://)
        String query;
        String scheme;
        String opaquePart;
        int queryPos = trackUrl.indexOf("?");
        // Only the first question mark splits the URL, and one at index 0 is treated like none,
        // leaving the URL unchanged.
        if (queryPos > 0) {
            query = encodeQueryParams(trackUrl.substring(queryPos + 1));
            scheme = trackUrl.substring(0, queryPos + 1);
            opaquePart = "" + query;
            returnString = scheme + opaquePart;
        }
        return returnString;
    }

    /**
     * Uses the same two stages as buildEncodedQuery, but a third fallback returns the plain
     * URL-encoded query with no ydet marker instead of null.
     */
    public static String encodeQueryParams(final String query) {
        String queryRet;
        try {
            //加密
            byte[] encodeByte = desEncrypt(query);
            //base64编码
            queryRet = base64Encode(encodeByte);
            //Urlencoded编码
            queryRet =  Uri.encode(queryRet) + "&ydet=1";
        } catch (Exception e) {
            try {
                String base64String = base64ReverseEncode(query.getBytes("utf-8"));
                queryRet = Uri.encode(base64String) + "&ydet=2";
            } catch (UnsupportedEncodingException e1) {
                queryRet = Uri.encode(query);
            }
        }

        return queryRet;
    }

}
