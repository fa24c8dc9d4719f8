package com.yd.saas.base.custom.banner;

/**
 * How a custom network's adapter tells its base that the ad was shown, clicked or closed.
 */
public interface CustomBannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
