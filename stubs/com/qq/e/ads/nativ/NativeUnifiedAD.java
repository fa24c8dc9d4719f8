// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdFill;

/**
 * Each load gives exactly count picture ads or a no-ad error; setMaxVideoDuration does nothing
 * here, unlike the SDK.
 */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) { this(context, posId, listener, null); }
    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
    }
    public void setMaxVideoDuration(int seconds) { }
    public void loadData(int count) {
        AdFill.post(() -> {
            if (!AdFill.fills(posId)) { listener.onNoAD(AdError.noAd()); return; }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) ads.add(new NativeUnifiedADData(posId, AdFill.title("优量汇", posId) + (i > 0 ? " #" + (i + 1) : "")));
            listener.onADLoaded(ads);
        });
    }
}
