package com.yd.saas.iflytek;

import com.yd.saas.base.adapter.AdViewAdRegistry;

/**
 * The video adapter of a network whose SDK is not part of this build: it registers nothing, so
 * sources of this network find no adapter and the request moves on at the layer timeout.
 */
public class IFlytekVideoAdapter {
    /**
     * The empty body is what leaves these sources without an adapter.
     */
    public static void load(AdViewAdRegistry registry) {
    }
}
