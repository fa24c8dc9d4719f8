package com.yd.saas.base.custom.interstitial;

/**
 * How a custom network's adapter tells its base that the ad was shown, clicked or closed.
 */
public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();
}
