// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdFill;

public class SplashAd extends BdAd {
    private final Context context;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters params, SplashInteractionListener listener) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }
    public void load() { load(() -> { listener.onADLoaded(); listener.onAdCacheSuccess(); }, () -> listener.onAdFailed("no ad")); }
    public void loadBiddingAd(String token) { load(); }
    /**
     * Unlike Baidu's SDK, this never calls onAdDismissed, so the splash view stays in the
     * container.
     */
    public void show(ViewGroup container) {
        View view = AdFill.view(context, title());
        AdFill.onShowAndClick(view, () -> { listener.onAdPresent(); listener.onAdExposed(); }, listener::onAdClick);
        container.addView(view);
    }
}
