// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.AdFill;

/** A template ad: this view holds the ad's plain view. */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, String title, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        addView(AdFill.view(context, title));
        AdFill.onShowAndClick(this, () -> listener.onADExposure(this), () -> listener.onADClicked(this));
    }
    public NativeUnifiedADData getBoundData() { return new NativeUnifiedADData(posId, ""); }
    /**
     * Always reports success here; the SDK can also report onRenderFail.
     */
    public void render() { AdFill.post(() -> listener.onRenderSuccess(this)); }
    public void setMediaListener(NativeExpressMediaListener l) { }
    public int getECPM() { return AdFill.ecpm(posId); }
    public void setBidECPM(int price) { }
    public void sendWinNotification(int price) { }
    public void sendLossNotification(int price, int reason, String winner) { }
    public void destroy() { }
}
