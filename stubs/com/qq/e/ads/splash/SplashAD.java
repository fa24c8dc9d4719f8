// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adstandin.AdFill;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) { this(activity, posId, listener, 0, null); }
    /**
     * timeout is ignored here; the SDK gives up a fetch that takes longer and reports onNoAD.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int timeout, String token) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }
    public void fetchAdOnly() {
        AdFill.post(() -> {
            if (AdFill.fills(posId)) listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000);
            else listener.onNoAD(AdError.noAd());
        });
    }
    /** Puts the ad in the container; it is dismissed when the container goes. */
    public void showAd(ViewGroup container) {
        View view = AdFill.view(activity, AdFill.title("优量汇", posId));
        AdFill.onShowAndClick(view, () -> { listener.onADPresent(); listener.onADExposure(); }, listener::onADClicked);
        container.addView(view);
    }
    public int getECPM() { return AdFill.ecpm(posId); }
    public void setBidECPM(int price) { }
    public void sendWinNotification(int price) { }
    public void sendLossNotification(int price, int reason, String winner) { }
}
