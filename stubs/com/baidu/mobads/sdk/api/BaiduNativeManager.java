// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;

public class BaiduNativeManager extends BdAd {
    private final Context context;

    public BaiduNativeManager(Context context, String adPlaceId) { super(adPlaceId); this.context = context; }
    /**
     * Ignores the parameters, unlike Baidu's SDK; a fill gives exactly one ad.
     */
    public void loadFeedAd(RequestParameters params, FeedAdListener l) {
        load(() -> l.onNativeLoad(Collections.singletonList(new NativeResponse(adPlaceId))), () -> l.onNoAd(3040, "no ad", null));
    }
    /**
     * Ignores the token, unlike Baidu's SDK; loadBidAdForExpress does likewise.
     */
    public void loadBidAdForFeed(String token, FeedAdListener l) { loadFeedAd(null, l); }
    public void loadExpressAd(RequestParameters params, ExpressAdListener l) {
        load(() -> l.onNativeLoad(Collections.singletonList(new ExpressResponse(context, adPlaceId))), () -> l.onNoAd(3040, "no ad", null));
    }
    public void loadBidAdForExpress(String token, ExpressAdListener l) { loadExpressAd(null, l); }

    public interface FeedAdListener {
        void onNativeLoad(java.util.List<NativeResponse> ads);
        void onNoAd(int code, String message, NativeResponse response);
        void onNativeFail(int code, String message, NativeResponse response);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }
    public interface ExpressAdListener {
        void onNativeLoad(java.util.List<ExpressResponse> ads);
        void onNoAd(int code, String message, ExpressResponse response);
        void onNativeFail(int code, String message, ExpressResponse response);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }
}
