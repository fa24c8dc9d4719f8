/*
 * Loads a single interstitial ad and shows it on request in either the held activity or a
 * caller-supplied one, with sound off. handle() reports a request, checks for a context and an
 * activity, initializes the SDK and starts the load. A non-empty result stores the first ad, sets
 * the bid price for client-side bid sources, and attaches the interaction listener that reports
 * display and click and maps page dismissal to closing. The load then marks isIntersReady true and
 * signals success, and each show marks it false again. biddingResult and destroy act on the same
 * held ad.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.List;

import timber.log.Timber;

public class KSInterstitialAdapter extends AdViewInterstitialAdapter {

    /**
     * Null until a load succeeds, and again after destroy.
     */
    private KsInterstitialAd mKsInterstitialAd;
    /**
     * Boot-time mark; subtracted on load to give adSource.responseTime.
     */
    private long reqTime;

    /**
     * Registration depends only on the SDK's load manager class being present.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.kwad.sdk.api.KsLoadManager");
            registry.registerClass("快手_2", KSInterstitialAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isSuccess, int winnerPrice, int secPrice, int winnerAdvid) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isSuccess, winnerPrice, secPrice, winnerAdvid);
        if (adSource == null || !adSource.isC2SBidAd) return;
        if (isSuccess && mKsInterstitialAd != null) {
            // On a win the ad gets the second price when it is positive, else the winner price. For
            // example, secPrice 90 and winnerPrice 100 set 90.
            if (secPrice > 0) {
                mKsInterstitialAd.setBidEcpm(secPrice);
            } else {
                mKsInterstitialAd.setBidEcpm(winnerPrice);
            }
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void destroy() {
        super.destroy();
        mKsInterstitialAd = null;
    }

    @Override
    public void handle() {
        Timber.d("handle");

        // When config is not ready, nothing is reported and no callback fires.
        if (!isConfigDataReady()) return;

        // The request is reported before the context check, so a missing context or activity
        // leaves a reported request with no response and no failure callback.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);

        Context context = getContext();
        Activity activity = getActivity();
        if (context == null || activity == null)
            return;

        // The SDK is initialized with the application context reached through activityRef.
        KSAdManagerHolder.init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id);

        long utId;
        try {
            // A non-numeric tagid falls back to 0 and the load still goes ahead.
            utId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.e(e, "广告位ID解析异常：%s", adSource.tagid);
            utId = 0L;
        }

        reqTime = DeviceUtil.getBootTime();
        KsScene scene = new KsScene.Builder(utId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int code, String msg) {
                disposeError(new YdError(code, msg));
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                Timber.d("onInterstitialAdLoad, ad size:%s", list == null ? "null" : list.size());
                if (list != null && list.size() > 0) {

                    // Response time and the response report happen only for a non-empty list. A
                    // null or empty list is reported as an error.
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                    // Only the first ad is kept; any further ads in the list are dropped.
                    mKsInterstitialAd = list.get(0);
                    if (adSource != null && adSource.isC2SBidAd) {
                        if (mKsInterstitialAd != null) {
                            adSource.price = mKsInterstitialAd.getECPM();
                        }
                    }

                    new KsVideoPlayConfig.Builder().build();

                    // The listener is attached at load time, so display and click reporting work
                    // whichever show method is used later.
                    mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        /**
                         * 广告展示
                         */
                        @Override
                        public void onAdShow() {
                            Timber.d("onAdShow");
                            // The display report goes out before the listener is told, and goes
                            // out even when no listener is set.
                            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                            if (listener != null) {
                                listener.onAdDisplay();
                            }
                        }

                        /**
                         * 广告点击
                         */
                        @Override
                        public void onAdClicked() {
                            Timber.d("onAdClicked");
                            ReportHelper.getInstance().reportClick(key, uuid, adSource);
                            // The server report comes first, then the framework click callback,
                            // which receives an empty string.
                            onYdAdClick("");
                        }

                        /**
                         * 视频播放完毕
                         */
                        @Override
                        public void onVideoPlayEnd() {
                            Timber.d("onVideoPlayEnd");
                        }

                        /**
                         * 视频播放异常
                         */
                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            Timber.d("onVideoPlayError, code: %s, extra: %s", code, extra);
                        }

                        /**
                         * 视频开始播放
                         */
                        @Override
                        public void onVideoPlayStart() {
                            Timber.d("onVideoPlayStart");
                        }

                        /**
                         * 跳过广告
                         */
                        @Override
                        public void onSkippedAd() {
                            Timber.d("onSkippedAd");
                        }

                        /**
                         * 广告关闭
                         */
                        @Override
                        public void onAdClosed() {
                            Timber.d("onAdClosed");
                        }

                        // Page dismissal is what tells the listener the ad closed; onAdClosed
                        // above only logs.
                        @Override
                        public void onPageDismiss() {
                            Timber.d("onPageDismiss");
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }
                    });

                    // Set before onYdAdSuccess, so code reacting to success already sees the ad as
                    // ready.
                    isIntersReady = true;
                    onYdAdSuccess();
                } else {
                    disposeError(new YdError(-1, "loadInterstitialAd，onInterstitialAdLoad，list is empty"));
                }
            }

            @Override
            public void onRequestResult(int i) {
                Timber.d("onRequestResult, code: %s", i);
            }
        });
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", error.toString());

        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = String.valueOf(adSource.adv_id);
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = String.valueOf(error.getCode());
        errorInfo.msg = error.getMsg();

        onFailed(errorInfo);
    }

    @Override
    public void resume() {
    }

    @Override
    public void showInterstitialAd() {
        Timber.d("showInterstitialAd");

        super.showInterstitialAd();

        Activity activity = getActivity();
        // Returns silently, with no failure callback, when the held activity is gone or no ad is
        // loaded.
        if (activity == null || activity.isDestroyed() || mKsInterstitialAd == null) {
            return;
        }

        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .build();
        mKsInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
        // Cleared right after the show call so the ad no longer counts as ready.
        isIntersReady = false;
    }

    /**
     * 显示插屏广告
     */
    @Override
    public void showInterstitialAd(Activity activity) {
        Timber.d("showInterstitialAd activity");

        // Uses the supplied activity instead of the held one, under the same silent-return rules,
        // and skips the superclass call made by the no-argument version.
        if (activity == null || activity.isDestroyed() || mKsInterstitialAd == null) {
            return;
        }

        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .build();
        mKsInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
        isIntersReady = false;
    }
}
