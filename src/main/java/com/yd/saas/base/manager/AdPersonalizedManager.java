package com.yd.saas.base.manager;

import com.yd.saas.config.utils.DeviceUtil;

/**
 * Switches personalised ads on or off for the networks initialised after this call.
 */
public class AdPersonalizedManager {

    public static void updateAdPersonalizedConfig(boolean isPersonalized) {
        // A static flag, so it applies process-wide to later initialisations.
        DeviceUtil.personalizedState = isPersonalized;
    }
}
