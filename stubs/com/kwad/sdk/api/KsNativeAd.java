// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import adstandin.AdFill;

/** A single-picture ad (material type 2) titled by its position. */
public class KsNativeAd {
    private final String title;
    KsNativeAd(String title) { this.title = title; }
    public String getProductName() { return title; }
    public String getAdDescription() { return title; }
    public String getActionDescription() { return "查看详情"; }
    public String getAppIconUrl() { return AdFill.imageUrl("icon"); }
    public List<KsImage> getImageList() { return Collections.singletonList(new KsImage(AdFill.imageUrl(title))); }
    /**
     * Every ad in this stub is one picture with no video (no URL, no view), while the SDK also
     * serves video and multi-picture ads.
     */
    public int getMaterialType() { return 2; }
    public String getVideoUrl() { return null; }
    public int getVideoDuration() { return 0; }
    public View getVideoView(Context context, KsAdVideoPlayConfig config) { return null; }
    public void setVideoPlayListener(VideoPlayListener l) { }
    public void reportAdVideoPlayStart() { }
    public void reportAdVideoPlayEnd() { }
    /**
     * Fixed at 0 in this stub, where the SDK reports the ad's price; setBidEcpm is ignored.
     */
    public int getECPM() { return 0; }
    public void setBidEcpm(int price) { }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener l) {
        AdFill.onShowAndClick(container, () -> l.onAdShow(this), () -> l.onAdClicked(container, this));
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> l.onAdClicked(x, this));
    }
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener l) {
        registerViewForInteraction(container, new java.util.ArrayList<>(clickViews.keySet()), l);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();
        void onVideoPlayStart();
        void onVideoPlayPause();
        void onVideoPlayResume();
        void onVideoPlayComplete();
        void onVideoPlayError(int what, int extra);
    }
}
