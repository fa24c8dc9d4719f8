// Stand-in for the BeiZi ad SDK (com.beizi.fusion): called members only; loads answer on the main looper (adstandin.AdFill).
package com.beizi.fusion;

public interface AdListener {
    void onAdLoaded();
    void onAdShown();
    void onAdFailedToLoad(int errorCode);
    void onAdClosed();
    void onAdTick(long millisUntilFinished);
    void onAdClicked();
}
