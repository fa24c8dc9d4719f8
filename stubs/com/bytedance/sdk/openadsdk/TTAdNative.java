// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adstandin.AdFill;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) { this.context = context; }

    static String title(AdSlot slot) { return AdFill.title("穿山甲", slot.codeId); }

    private interface Fill { void run(); }

    private void load(AdSlot slot, ErrorListener l, Fill fill) {
        AdFill.post(() -> {
            // Fill is decided locally by AdFill.fills instead of a network request as in the
            // Pangle SDK, and every miss reports code 20001 "no ad".
            if (!AdFill.fills(slot.codeId)) l.onError(20001, "no ad");
            else fill.run();
        });
    }

    private <T> List<T> ads(AdSlot slot, java.util.function.Function<String, T> make) {
        List<T> ads = new ArrayList<>();
        // Gives adCount copies of one placeholder rather than distinct creatives; for a count of 3
        // and title T the titles are T, T #2, T #3.
        for (int i = 0; i < slot.adCount; i++) ads.add(make.apply(title(slot) + (i > 0 ? " #" + (i + 1) : "")));
        return ads;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        load(slot, l, () -> l.onNativeExpressAdLoad(ads(slot, t -> new TTNativeExpressAd(context, t))));
    }
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) { loadNativeExpressAd(slot, l); }
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener l) { loadNativeExpressAd(slot, l); }
    public void loadFeedAd(AdSlot slot, FeedAdListener l) {
        load(slot, l, () -> l.onFeedAdLoad(ads(slot, t -> new TTFeedAd(context, t))));
    }
    public void loadStream(AdSlot slot, FeedAdListener l) { loadFeedAd(slot, l); }
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener l) {
        load(slot, l, () -> l.onDrawFeedAdLoad(ads(slot, t -> new TTDrawFeedAd(context, t))));
    }
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        load(slot, l, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(title(slot));
            l.onFullScreenVideoAdLoad(ad);
            // Both cached callbacks fire at once after load, where the SDK calls them only once
            // the video is downloaded.
            l.onFullScreenVideoCached();
            l.onFullScreenVideoCached(ad);
        });
    }
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        load(slot, l, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(title(slot));
            l.onRewardVideoAdLoad(ad);
            l.onRewardVideoCached();
            l.onRewardVideoCached(ad);
        });
    }
    /**
     * The timeout is ignored in this stub, unlike the SDK, which fails the load when it runs out.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeout) {
        AdFill.post(() -> {
            if (!AdFill.fills(slot.codeId)) {
                l.onSplashLoadFail(new CSJAdError(20001, "no ad"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(AdFill.view(context, title(slot)));
            l.onSplashLoadSuccess(ad);
            l.onSplashRenderSuccess(ad);
        });
    }

    public interface ErrorListener { void onError(int code, String message); }
    public interface NativeExpressAdListener extends ErrorListener { void onNativeExpressAdLoad(List<TTNativeExpressAd> ads); }
    public interface FeedAdListener extends ErrorListener { void onFeedAdLoad(List<TTFeedAd> ads); }
    public interface DrawFeedAdListener extends ErrorListener { void onDrawFeedAdLoad(List<TTDrawFeedAd> ads); }
    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);
        void onSplashLoadFail(CSJAdError error);
        void onSplashRenderSuccess(CSJSplashAd ad);
        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
