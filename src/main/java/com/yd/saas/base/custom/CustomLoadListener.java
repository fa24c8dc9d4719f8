package com.yd.saas.base.custom;

/**
 * How a custom network's adapter tells its base that the ad loaded or failed.
 */
public interface CustomLoadListener {
    void onAdDataLoaded();

    /**
     * In CustomSpreadAdapter, code and msg go unchanged into the ErrorInfo passed to onFailed.
     */
    void onAdLoadError(String code, String msg);
}
