// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstandin.AdFill;

public class KsFeedAd {
    private final String title;
    private AdInteractionListener listener;
    KsFeedAd(String title) { this.title = title; }
    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }
    /**
     * Play config is dropped here; the feed view is a static AdFill placeholder, not the SDK's
     * video player.
     */
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) { }
    public View getFeedView(Context context) {
        return view(context, title, () -> { if (listener != null) listener.onAdShow(); }, () -> { if (listener != null) listener.onAdClicked(); });
    }

    static View view(Context context, String title, Runnable show, Runnable click) {
        View view = AdFill.view(context, title);
        AdFill.onShowAndClick(view, show, click);
        return view;
    }
    public int getECPM() { return 0; }
    public void setBidEcpm(int price) { }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }
}
