// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adstandin.AdFill;

public class ExpressInterstitialAd extends BdAd {
    private final Context context;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) { super(adPlaceId); this.context = context; }
    public void setLoadListener(ExpressInterstitialListener l) { listener = l; }
    public void load() { load(() -> { listener.onADLoaded(); listener.onAdCacheSuccess(); }, () -> listener.onNoAd(3040, "no ad")); }
    /**
     * Ignores the token, unlike Baidu's SDK, and loads as load() does.
     */
    public void loadBiddingAd(String token) { load(); }
    public void show() { show((Activity) context); }
    public void show(Activity activity) { AdFill.showFull(activity, title(), listener::onADExposed, listener::onAdClick, listener::onAdClose); }
}
