// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adstandin.AdFill;

public class RewardVideoAd extends BdAd {
    private final Context context;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }
    public void load() { load(() -> { listener.onAdLoaded(); listener.onVideoDownloadSuccess(); }, () -> listener.onAdFailed("no ad")); }
    public void loadBiddingAd(String token) { load(); }
    /** The video plays through as it shows and earns its reward; closing the dialog closes the ad. */
    public void show() {
        // Completion and reward come as the ad shows here, not after the video plays.
        AdFill.showFull((Activity) context, title(), () -> { listener.onAdShow(); listener.playCompletion(); listener.onRewardVerify(true); },
                listener::onAdClick, () -> listener.onAdClose(1f));
    }

    /** The full-screen video's callbacks and the reward's. */
    public interface RewardVideoAdListener extends FullScreenVideoAd.FullScreenVideoAdListener {
        void onRewardVerify(boolean verified);
    }
}
