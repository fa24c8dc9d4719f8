// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.AdError;

import adstandin.AdFill;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) { this(activity, posId, listener, null, null); }
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, java.util.Map<String, String> params, String token) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }
    public void loadAD() {
        AdFill.post(() -> {
            // No request is made in this stub, and onRenderFail and onADLeftApplication never
            // fire.
            if (!AdFill.fills(posId)) { listener.onNoAD(AdError.noAd()); return; }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }
    public void loadFullScreenAD() { loadAD(); }
    public boolean isValid() { return loaded && dialog == null; }
    public void show() { show(activity); }
    public void show(Activity on) {
        dialog = AdFill.showFull(on, AdFill.title("优量汇", posId), () -> { listener.onADOpened(); listener.onADExposure(); },
                listener::onADClicked, listener::onADClosed);
    }
    public void showFullScreenAD(Activity on) { show(on); }
    public void close() { if (dialog != null) dialog.dismiss(); }
    /**
     * Does nothing in this stub; the SDK releases the ad here.
     */
    public void destroy() { }
    public int getECPM() { return AdFill.ecpm(posId); }
    public void setBidECPM(int price) { }
    public void sendWinNotification(int price) { }
    public void sendLossNotification(int price, int reason, String winner) { }
}
