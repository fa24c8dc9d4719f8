// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdFill;

public class KsInterstitialAd {
    private final String title;
    private AdInteractionListener listener;
    KsInterstitialAd(String title) { this.title = title; }
    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        // Ignores config, unlike the SDK, which applies its sound and orientation settings; no
        // video callback ever fires here.
        AdFill.showFull(activity, title, listener::onAdShow, listener::onAdClicked, () -> { listener.onAdClosed(); listener.onPageDismiss(); });
    }
    public int getECPM() { return 0; }
    public void setBidEcpm(int price) { }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClosed();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedAd();
    }
}
