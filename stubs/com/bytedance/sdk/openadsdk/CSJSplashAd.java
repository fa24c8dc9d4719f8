// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import adstandin.AdFill;
import android.view.View;

public class CSJSplashAd {
    private final View view;
    private SplashAdListener listener;

    CSJSplashAd(View view) {
        this.view = view;
        AdFill.onShowAndClick(view, () -> { if (listener != null) listener.onSplashAdShow(this); },
                () -> { if (listener != null) listener.onSplashAdClick(this); });
    }
    public View getSplashView() { return view; }
    public void setSplashAdListener(SplashAdListener l) { listener = l; }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int type);
    }
}
