/*
 * AES helpers that turn strings into URL-safe Base64 or uppercase hex and back. Overloads either
 * use a built-in 16-byte key and IV in CBC mode, take only a key and store the cipher's random IV
 * as the first 16 output bytes, or take an explicit transformation and optional IV. Several String
 * overloads convert to UTF-8 and pass the work to the byte[] encrypt and decrypt methods, which do
 * the Cipher work. Most failures are logged through Timber and returned as null or an empty string
 * instead of being thrown.
 */
package com.yd.saas.config.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class AesUtils {
    /**
     * Uses the same fixed key, IV and mode as decrypt(String), which is the only overload that
     * reverses it; no IV is prepended to the output.
     */
    public static String encrypt(String content) {
        return encrypt(content, "YOUR_AES_KEY_16B", "ABCDEF1234567890", "AES/CBC/PKCS5Padding");
    }

    /**
     * Initialising CBC without an IV makes the Cipher generate a random one, so equal plaintexts
     * give different output. A key whose UTF-8 form is not 16, 24 or 32 bytes makes init throw,
     * and the method returns null.
     */
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // The layout is IV then ciphertext: a 5-byte plaintext gives 16 + 16 = 32 bytes before
            // Base64, and decrypt(String, String) splits them back at offset 16.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64Utils.safeUrlBase64Encode(out);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static String encrypt(String content, String key, String transformation) {
        return encrypt(content, key, null, transformation);
    }

    public static String encrypt(String content, String key, String iv, String transformation) {
        byte[] iv_byte = iv != null ? iv.getBytes(StandardCharsets.UTF_8) : null;
        return encrypt(content.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8), iv_byte, transformation);
    }

    /**
     * The transformation decides the mode, and with a null iv the cipher gets only the key, which
     * suits modes such as ECB. An unknown transformation or a bad key length returns null.
     */
    public static String encrypt(byte[] content, byte[] key, byte[] iv, String transformation) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            if (iv != null) {
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            }

            byte[] encrypted = cipher.doFinal(content);
            return Base64Utils.safeUrlBase64Encode(encrypted);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static String decrypt(String content) {
        return decrypt(content, "YOUR_AES_KEY_16B", "ABCDEF1234567890", "AES/CBC/PKCS5Padding");
    }

    /**
     * Decoded input shorter than 16 bytes, or a null from the byte-level decrypt (through
     * requireNonNull), ends in the catch and gives an empty string.
     */
    public static String decrypt(String content, String key) {
        try {
            byte[] raw = Base64Utils.safeUrlBase64Decode(content);
            byte[] plain = decrypt(Arrays.copyOfRange(raw, 16, raw.length), key.getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(raw, 0, 16), "AES/CBC/PKCS5Padding");
            return new String(Objects.requireNonNull(plain), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Timber.e(e);
        }
        return "";
    }

    public static String decrypt(String content, String key, String transformation) {
        return decrypt(content, key, null, transformation);
    }

    /**
     * Only these two exception types are caught. A null from the byte-level decrypt makes the
     * String constructor throw NullPointerException, so that case returns an empty string.
     */
    public static String decrypt(String content, byte[] key, String transformation) {
        try {
            return new String(decrypt(Base64Utils.safeUrlBase64Decode(content), key, null, transformation), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException | NullPointerException e) {
            Timber.e(e);
        }
        return "";
    }

    public static String decrypt(String content, String key, String iv, String transformation) {
        byte[] iv_byte = iv != null ? iv.getBytes(StandardCharsets.UTF_8) : null;
        try {
            return new String(Objects.requireNonNull(decrypt(Base64Utils.safeUrlBase64Decode(content), key.getBytes(StandardCharsets.UTF_8), iv_byte, transformation)), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException | NullPointerException e) {
            Timber.e(e);
        }
        return "";
    }

    /**
     * The key, IV and transformation must match those used to encrypt. A wrong key or bad padding
     * is caught and returns null.
     */
    public static byte[] decrypt(byte[] content, byte[] key, byte[] iv, String transformation) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            if (iv != null) {
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            }

            return cipher.doFinal(content);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static String encryptHex(String data) {
        return encryptHex(data, "YOUR_AES_KEY_16B", "ABCDEF1234567890", "AES/CBC/PKCS5Padding");
    }

    /**
     * The output is the random IV as 32 hex characters followed by the hex ciphertext, which
     * decryptHex(String, String) splits at byte 16.
     */
    public static String encryptHex(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return parseByte2HexStr(cipher.getIV()) + parseByte2HexStr(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static String encryptHex(String data, String key, String transformation) {
        return encryptHex(data, key, null, transformation);
    }

    /**
     * No IV is prepended here, so decryptHex needs the same iv passed explicitly.
     */
    public static String encryptHex(String data, String key, String iv, String transformation) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            if (iv != null) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            }

            byte[] encrypted1 = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return parseByte2HexStr(encrypted1);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static String decryptHex(String data) {
        return decryptHex(data, "YOUR_AES_KEY_16B", "ABCDEF1234567890", "AES/CBC/PKCS5Padding");
    }

    public static String decryptHex(String data, String key) {
        try {
            byte[] raw = parseHexStr2Byte(data);
            byte[] original = decrypt(Arrays.copyOfRange(raw, 16, raw.length), key.getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(raw, 0, 16), "AES/CBC/PKCS5Padding");
            return new String(Objects.requireNonNull(original));
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static String decryptHex(String data, String key, String transformation) {
        return decryptHex(data, key, null, transformation);
    }

    public static String decryptHex(String data, String key, String iv, String transformation) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            if (iv != null) {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            }

            byte[] original = cipher.doFinal(parseHexStr2Byte(data));
            return new String(original);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Empty input returns null, which both decryptHex overloads then fail on and report as null.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) {
            return null;
        } else {
            // Odd-length input drops its last character: "0A1" gives one byte, 0x0A. Any non-hex
            // character makes parseInt throw NumberFormatException.
            byte[] result = new byte[hexStr.length() / 2];

            for(int i = 0; i < hexStr.length() / 2; ++i) {
                int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                // "FF" gives 15 * 16 + 15 = 255, which the byte cast stores as -1.
                result[i] = (byte)(high * 16 + low);
            }

            return result;
        }
    }

    public static String parseByte2HexStr(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        byte[] bytes = buf;
        int length = buf.length;

        for(int index = 0; index < length; ++index) {
            byte b = bytes[index];
            // Masking with 255 maps the signed byte to 0–255, so -1 prints as "ff" rather than as
            // a sign-extended value.
            String hex = Integer.toHexString(b & 255);
            // Values below 16 give one digit and are padded: byte 10 becomes "a", then "0a", then
            // "0A".
            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            sb.append(hex.toUpperCase());
        }

        return sb.toString();
    }

    /**
     * ECB takes no IV, so equal plaintexts under one key always encrypt to the same text. Failures
     * return null without logging.
     */
    public static String encrypt2(final String content, final String key) {
        try {
            SecretKeySpec sKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"); // 生成加密秘钥
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); // "算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec); // 选择加密
            // The replacements turn '+' into '-' and '/' into '_' and strip '=' padding from
            // whatever the encoder returns.
            String encryptStr = Base64Utils.safeUrlBase64Encode(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8))).replace('+', '-').replace('/', '_').replaceAll("=","");
            return encryptStr;
        } catch (Exception e) {
            return null;// 如果有错就返加nulll
        }
    }
}
