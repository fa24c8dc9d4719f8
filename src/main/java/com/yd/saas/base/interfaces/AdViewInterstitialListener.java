/*
 * Interstitial callbacks: readiness, display, clicks with URL, and close.
 */
package com.yd.saas.base.interfaces;

public interface AdViewInterstitialListener extends AdViewListener {
    void onAdReady();

    void onAdDisplay();

    void onAdClick(String url);

    void onAdClosed();

}
