// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdFill;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) { this(context, size, posId, listener, null); }
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }
    /**
     * The option is ignored in this stub, since its ads hold no video.
     */
    public void setVideoOption(VideoOption option) { }
    public void loadAD(int count) {
        AdFill.post(() -> {
            if (!AdFill.fills(posId)) { listener.onNoAD(AdError.noAd()); return; }
            List<NativeExpressADView> ads = new ArrayList<>();
            // Makes exactly count views with no cap, while the SDK may return fewer than asked.
            for (int i = 0; i < count; i++) ads.add(new NativeExpressADView(context, posId, AdFill.title("优量汇", posId) + (i > 0 ? " #" + (i + 1) : ""), listener));
            listener.onADLoaded(ads);
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);
        void onADLoaded(List<NativeExpressADView> ads);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
    }
}
