// Stand-in for the BeiZi ad SDK (com.beizi.fusion): called members only; loads answer on the main looper (adstandin.AdFill).
package com.beizi.fusion;

public interface BannerAdListener {
    void onAdLoaded();
    void onAdShown();
    void onAdFailed(int errorCode);
    void onAdClosed();
    void onAdClick();
}
