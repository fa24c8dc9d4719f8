package com.zaldenix.ad.adblocker;

/**
 * Says whether ads are to be held back right now. No blocking rule is set in this app, so ads are
 * left to each screen's own switches.
 */
public class AdBlocker {
    private static final AdBlocker sInstance = new AdBlocker();

    public static AdBlocker getInstance() {
        return sInstance;
    }

    /**
     * Always false, so no caller skips an ad on its account.
     */
    public boolean shouldBlockAd() {
        return false;
    }
}
