// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdFill;

public class KsRewardVideoAd {
    private final String title;
    private RewardAdInteractionListener listener;
    KsRewardVideoAd(String title) { this.title = title; }
    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }
    public boolean isAdEnable() { return true; }
    /** The video plays through as it shows and earns its reward; closing the dialog dismisses the page. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdFill.showFull(activity, title, () -> { listener.onVideoPlayStart(); listener.onVideoPlayEnd(); listener.onRewardVerify(); },
                listener::onAdClicked, listener::onPageDismiss);
    }
    public int getECPM() { return 0; }
    public void setBidEcpm(int price) { }

    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onVideoSkipToEnd(long playTime);
        void onRewardVerify();
        void onRewardStepVerify(int taskType, int currentTaskStatus);
        void onExtraRewardVerify(int rewardAmount);
    }
}
