// Stand-in for the BeiZi ad SDK (com.beizi.fusion): called members only; loads answer on the main looper (adstandin.AdFill).
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdFill;

public class SplashAd {
    private final Context context;
    private final String adUnitId;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long timeout) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }
    public void loadAd(int width, int height) {
        // Whether it fills is decided locally by AdFill.fills, not by an ad request as in the
        // BeiZi SDK, and a miss always reports code 3.
        AdFill.post(AdFill.fills(adUnitId) ? listener::onAdLoaded : () -> listener.onAdFailedToLoad(3));
    }
    public void show(ViewGroup container) {
        View view = AdFill.view(context, AdFill.title("倍孜", adUnitId));
        AdFill.onShowAndClick(view, listener::onAdShown, listener::onAdClicked);
        container.addView(view);
    }
    public int getECPM() { return AdFill.ecpm(adUnitId); }
    public void cancel(Context context) { }
}
