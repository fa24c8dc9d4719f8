// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd {
    private final String title;
    private AdInteractionListener listener;
    KsDrawAd(String title) { this.title = title; }
    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }
    public View getDrawView(Context context) {
        return KsFeedAd.view(context, title, () -> { if (listener != null) listener.onAdShow(); }, () -> { if (listener != null) listener.onAdClicked(); });
    }
    /**
     * Always 0 in this stub, and setBidEcpm is ignored, where the SDK reports the ad's price.
     */
    public int getECPM() { return 0; }
    public void setBidEcpm(int price) { }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onVideoPlayStart();
        void onVideoPlayPause();
        void onVideoPlayResume();
        void onVideoPlayEnd();
        void onVideoPlayError();
    }
}
