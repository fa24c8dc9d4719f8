package com.yd.saas.vlion;

import com.yd.saas.base.adapter.AdViewAdRegistry;

/**
 * The interstitial adapter of a network whose SDK is not part of this build: it registers nothing, so
 * sources of this network find no adapter and the request moves on at the layer timeout.
 */
public class VlionInterstitialAdapter {
    /**
     * Adds nothing to the registry, so this call has no effect.
     */
    public static void load(AdViewAdRegistry registry) {
    }
}
