package com.yd.saas.common.listener;

import com.yd.saas.common.saas.bean.AdPlace;

/**
 * Told the ad place's config, or why it could not be had.
 */
public interface ApiSaaSListener {
    void onSuccess(AdPlace adPlace);

    /**
     * Carries only a message, with no error code.
     */
    void onFailed(String msg);
}
