// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import adstandin.AdFill;
import android.app.Activity;

public class TTFullScreenVideoAd {
    private final String title;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String title) { this.title = title; }
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }
    public void setDownloadListener(TTAppDownloadListener l) { }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }
    /** The video plays through as it shows; closing the dialog closes the ad. */
    public void showFullScreenVideoAd(Activity activity) {
        // Skip is never reported; the video always counts as watched.
        AdFill.showFull(activity, title, () -> { listener.onAdShow(); listener.onVideoComplete(); },
                listener::onAdVideoBarClick, listener::onAdClose);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }
}
