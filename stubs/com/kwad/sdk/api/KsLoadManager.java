// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import adstandin.AdFill;

/** Fills a position with plain ads titled by its id; position 0 (an id that is no number) gets no ad. */
public class KsLoadManager {
    private static <T> void load(KsScene scene, ErrorListener l, Function<String, T> make, java.util.function.Consumer<List<T>> fill) {
        AdFill.post(() -> {
            // Only a position id of 0 or below fails here, always with this one fixed code,
            // whereas the SDK asks its server and can fail for any position.
            if (scene.posId <= 0) { l.onError(40003, "no ad"); return; }
            List<T> ads = new ArrayList<>();
            // Always delivers exactly adNum ads, while the SDK may return fewer than asked.
            for (int i = 0; i < scene.adNum; i++) ads.add(make.apply(AdFill.title("快手", String.valueOf(scene.posId)) + (i > 0 ? " #" + (i + 1) : "")));
            fill.accept(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        // Always reports one ad and hands over only the first, so any extra ads from a larger
        // adNum are dropped.
        load(scene, l, KsSplashScreenAd::new, ads -> { l.onRequestResult(1); l.onSplashScreenAdLoad(ads.get(0)); });
    }
    public void loadNativeAd(KsScene scene, NativeAdListener l) { load(scene, l, KsNativeAd::new, l::onNativeAdLoad); }
    public void loadConfigFeedAd(KsScene scene, FeedAdListener l) { load(scene, l, KsFeedAd::new, l::onFeedAdLoad); }
    public void loadDrawAd(KsScene scene, DrawAdListener l) { load(scene, l, KsDrawAd::new, l::onDrawAdLoad); }
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
        load(scene, l, KsInterstitialAd::new, ads -> { l.onRequestResult(ads.size()); l.onInterstitialAdLoad(ads); });
    }
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        load(scene, l, KsFullScreenVideoAd::new, ads -> { l.onFullScreenVideoResult(ads); l.onFullScreenVideoAdLoad(ads); });
    }
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        load(scene, l, KsRewardVideoAd::new, ads -> { l.onRewardVideoResult(ads); l.onRewardVideoAdLoad(ads); });
    }

    public interface ErrorListener { void onError(int code, String msg); }
    public interface SplashScreenAdListener extends ErrorListener {
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
    public interface NativeAdListener extends ErrorListener { void onNativeAdLoad(List<KsNativeAd> ads); }
    public interface FeedAdListener extends ErrorListener { void onFeedAdLoad(List<KsFeedAd> ads); }
    public interface DrawAdListener extends ErrorListener { void onDrawAdLoad(List<KsDrawAd> ads); }
    public interface InterstitialAdListener extends ErrorListener {
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }
    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }
    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoResult(List<KsRewardVideoAd> ads);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
