/*
 * Builds URL query strings from maps and splits URLs at '?' into base and query parts.
 */
package com.youdao.sdk.other;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public abstract class UrlUtils {

    public static String toQueryString(Map<String, String> map) {

        // Returns null for a null or empty map; entries with a null key or value are skipped and
        // only values are encoded, so {q: "a b"} gives "q=a%20b".
        if (map == null || map.size() == 0) {
            return null;
        }
        Iterator<Map.Entry<String, String>> mapIterator = map.entrySet().iterator();

        StringBuilder sb = new StringBuilder();
        while (mapIterator.hasNext()) {
            Map.Entry<String, String> entry = mapIterator.next();

            String key = entry.getKey(); // 获取key
            String value = entry.getValue(); // 获取value

            if (key != null && value != null) {
                sb.append(key + "=" + Uri.encode(value) + "&");
            }

        }
        final String s = sb.toString();
        if (!TextUtils.isEmpty(s)) {
            // Drops the trailing '&'; if every entry was skipped, the empty string is returned.
            return s.substring(0, s.length() - 1);
        }
        return s;
    }

    public static String getBaseUrl(String url) {

        // Returns the text before the first '?' only when a non-empty query follows; "h/p?x=1"
        // gives "h/p", while "h/p" or "h/p?" gives null.
        String[] split = url.split("[?]");
        if (url.length() > 0 && split.length > 1) {
            String base = split[0];
            if (base != null) {
                return base;
            }
        }
        return null;
    }

    public static String getQuery(String url) {

        // Returns only the segment between the first and second '?', so "a?b?c" gives "b".
        String[] split = url.split("[?]");
        if (url.length() > 1 && split.length > 1) {
            String query = split[1];
            if (query != null) {
                return query;
            }
        }
        return null;
    }

}
