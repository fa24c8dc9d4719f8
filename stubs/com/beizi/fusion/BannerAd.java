// Stand-in for the BeiZi ad SDK (com.beizi.fusion): called members only; loads answer on the main looper (adstandin.AdFill).
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.AdFill;

public class BannerAd {
    private final Context context;
    private final String adUnitId;
    private final BannerAdListener listener;

    public BannerAd(Context context, String adUnitId, BannerAdListener listener, long timeout) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }
    /** Loads the banner into the container. */
    public void loadAd(float width, float height, FrameLayout container) {
        AdFill.post(() -> {
            if (!AdFill.fills(adUnitId)) { listener.onAdFailed(3); return; }
            View view = AdFill.view(context, AdFill.title("倍孜", adUnitId));
            AdFill.onShowAndClick(view, listener::onAdShown, listener::onAdClick);
            container.addView(view);
            listener.onAdLoaded();
        });
    }
    public void destroy() { }
}
