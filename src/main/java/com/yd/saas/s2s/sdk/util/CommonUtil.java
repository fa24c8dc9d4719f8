package com.yd.saas.s2s.sdk.util;

/**
 * Drops a click that comes within half a second of the previous one.
 */
public class CommonUtil {
    private static long lastClickTime;

    /**
     * The last click time is shared by all ads. The method is synchronized, so checking and
     * updating it is one step across threads.
     */
    public static synchronized boolean isValidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return false;
        }
        // Only accepted clicks move the time. For example, clicks at 1000 and 1400 ms: the second
        // is dropped, and a third at 1600 ms passes.
        lastClickTime = now;
        return true;
    }
}
