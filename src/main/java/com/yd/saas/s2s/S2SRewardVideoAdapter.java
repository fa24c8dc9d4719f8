package com.yd.saas.s2s;

import com.yd.saas.base.adapter.AdViewAdRegistry;

/**
 * The reward video format of the server-to-server channel is not offered: nothing is registered under
 * "s2s_5", so such sources find no adapter and the request moves on at the layer timeout.
 */
public class S2SRewardVideoAdapter {
    public static void load(AdViewAdRegistry registry) {
    }
}
