/*
 * Two string helpers. isEmpty treats only a zero-length string as empty and returns false for
 * null. truncate shortens titles by their GBK byte length.
 */
package com.youdao.sdk.other;

import android.text.TextUtils;

import java.nio.charset.Charset;

public abstract class StringUtils {
    public static boolean isEmpty(String string) {
        if (string == null) {
            return false;
        }
        return string.length() == 0;
    }

    // Cuts the title to position * 2 GBK bytes and appends "...".
    public static String truncate(String title, int position) {
        // Null or empty titles are returned unchanged, as are titles of at most position * 2
        // bytes.
        if (!TextUtils.isEmpty(title)) {
            byte[] titles = title.getBytes(Charset.forName("GBK"));
            if (titles.length > position * 2) {
                String newTitle = new String(titles, 0, position * 2,
                        Charset.forName("GBK"));
                // In GBK, ASCII takes one byte and Chinese characters two, so a cut can split a
                // character. For "a中文" with position 1, the two bytes decode to "a" plus a
                // replacement character, which the title does not contain, so the last character
                // is dropped and the result is "a...".
                if (title.contains(newTitle)) {
                    title = newTitle + "...";
                } else {
                    title = newTitle.substring(0, newTitle.length() - 1) + "...";
                }
            }
        }
        return title;
    }
}
