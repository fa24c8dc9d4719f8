// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdFill;

public class KsFullScreenVideoAd {
    private final String title;
    private FullScreenVideoAdInteractionListener listener;
    KsFullScreenVideoAd(String title) { this.title = title; }
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }
    public boolean isAdEnable() { return true; }
    /** The video plays through as it shows; closing the dialog dismisses the page. */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdFill.showFull(activity, title, () -> { listener.onVideoPlayStart(); listener.onVideoPlayEnd(); }, listener::onAdClicked, listener::onPageDismiss);
    }
    public int getECPM() { return 0; }
    public void setBidEcpm(int price) { }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedVideo();
    }
}
