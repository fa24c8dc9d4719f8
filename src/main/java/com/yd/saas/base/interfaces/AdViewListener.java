package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

/**
 * The base of every format's listener: the manager reports a failure through it.
 */
public interface AdViewListener {
    /**
     * Every wrapping listener in the managers marks the request answered before forwarding a
     * failure.
     */
    void onAdFailed(YdError error);
}
