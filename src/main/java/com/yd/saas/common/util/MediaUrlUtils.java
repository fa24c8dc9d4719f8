package com.yd.saas.common.util;

/**
 * Builds the ad server's URLs.
 */
public class MediaUrlUtils {
    private static final String BASE_URL = "http://ads.example";

    /**
     * path is appended with no separator added, so it has to begin with "/".
     */
    public static String makeUrl(String path) {
        return BASE_URL + path;
    }
}
