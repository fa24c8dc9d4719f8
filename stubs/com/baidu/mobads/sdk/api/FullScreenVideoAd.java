// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adstandin.AdFill;

public class FullScreenVideoAd extends BdAd {
    private final Context context;
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) { this(context, adPlaceId, listener, false); }
    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }
    public void load() { load(() -> { listener.onAdLoaded(); listener.onVideoDownloadSuccess(); }, () -> listener.onAdFailed("no ad")); }
    public void loadBiddingAd(String token) { load(); }
    /** The video plays through as it shows; closing the dialog closes the ad. */
    public void show() {
        // Completion arrives as soon as the ad shows here, not after the video has played as in
        // Baidu's SDK.
        AdFill.showFull((Activity) context, title(), () -> { listener.onAdShow(); listener.playCompletion(); }, listener::onAdClick, () -> listener.onAdClose(1f));
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
        void onAdLoaded();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdSkip(float playScale);
    }
}
