package com.yd.saas.base.custom.fullvideo;

/**
 * How a custom network's adapter tells its base that the ad was shown, clicked or closed.
 */
public interface CustomFullVideoEventListener {
    void onFullVideoAdShow();

    void onFullVideoAdClicked();

    void onFullVideoAdClose();
}
