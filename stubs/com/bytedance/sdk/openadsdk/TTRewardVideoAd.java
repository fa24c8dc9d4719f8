// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import adstandin.AdFill;
import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    private final String title;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String title) { this.title = title; }
    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }
    public void setDownloadListener(TTAppDownloadListener l) { }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }
    /** The video plays through as it shows and earns its reward; closing the dialog closes the ad. */
    public void showRewardVideoAd(Activity activity) {
        AdFill.showFull(activity, title, () -> {
            listener.onAdShow();
            listener.onVideoComplete();
            // Fixed reward of 1 here; the SDK passes the position's configured reward.
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
        }, listener::onAdVideoBarClick, listener::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
        void onSkippedVideo();
    }
}
