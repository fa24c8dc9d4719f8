// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adstandin.AdFill;

/** The banner is this view itself; its ad shows inside once loaded. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) { this(activity, posId, listener, null, null); }
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, java.util.Map<String, String> params, String token) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }
    /**
     * Ignored here, so this banner never refreshes; the SDK reloads it at this interval in
     * seconds.
     */
    public void setRefresh(int seconds) { }
    public void loadAD() {
        AdFill.post(() -> {
            if (!AdFill.fills(posId)) { listener.onNoAD(AdError.noAd()); return; }
            removeAllViews();
            android.view.View ad = AdFill.view(getContext(), AdFill.title("优量汇", posId));
            AdFill.onShowAndClick(ad, listener::onADExposure, listener::onADClicked);
            addView(ad);
            listener.onADReceive();
        });
    }
    public int getECPM() { return AdFill.ecpm(posId); }
    public void setBidECPM(int price) { }
    public void sendWinNotification(int price) { }
    public void sendLossNotification(int price, int reason, String winner) { }
    public void destroy() { removeAllViews(); }
}
