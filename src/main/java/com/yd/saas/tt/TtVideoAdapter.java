/*
 * Loads and shows a single rewarded video ad from the ad SDK for the base video adapter. handle()
 * reports the request, initializes the SDK through TTAdManagerHolder, builds a portrait AdSlot,
 * sized to the screen when isExpress is set, and requests the ad. onRewardVideoAdLoad stores the
 * ad and attaches the interaction and download listeners, while success is signalled only from
 * onRewardVideoCached. showRewardVideo() moves to the main thread and shows the stored ad once,
 * clearing it afterwards, so calling it before a load, or a second time, reports a show error.
 * Load and playback errors reach onFailed through disposeError.
 */
package com.yd.saas.tt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class TtVideoAdapter extends AdViewVideoAdapter {
    /**
     * Holds the loaded ad between load and show. A null value means there is nothing to show.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mHasShowDownloadActive = false;
    /**
     * Boot time taken before SDK init, so the responseTime computed from it includes init time.
     */
    private long reqTime;

    /**
     * The adapter is registered only when the rewarded video SDK class can be loaded. Otherwise
     * the error is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTRewardVideoAd");
            registry.registerClass("\u5934\u6761_5", TtVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, price, secondPrice, advId);
    }

    /**
     * Same mapping as in the template adapter: the YdError code and message and the source's
     * adv_id and tagid become an ErrorInfo passed to onFailed.
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", error.toString());
        ErrorInfo info = new ErrorInfo();
        info.adv_id = String.valueOf(adSource.adv_id);
        info.tagid = adSource.tagid;
        info.code = String.valueOf(error.getCode());
        info.msg = error.getMsg();
        onFailed(info);
    }

    @Override
    public void resume() {

    }

    @Override
    public void getVideoReady() {

    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) {
            return;
        }

        // The request is reported with a count of 1.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();
        boolean isInit = TTAdManagerHolder.newInstance().init(activityRef.get().getApplication()
                .getApplicationContext(), adSource.app_id);
        if (!isInit) {
            disposeError(new YdError("TtVideoAdapter not init."));
            return;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // A missing manager after a successful init is reported through disposeError, like the
        // other load failures.
        if (ttAdManager == null) {
            disposeError(new YdError("tt_ad is not initialize"));
            return;
        }

        TTAdNative ttAdNative = ttAdManager.createAdNative(activityRef.get());
        AdSlot adSlot;
        // In express mode the accepted size is the full screen converted to dp, so it follows the
        // device rather than the adapter's width and height.
        if (isExpress) {
            int widthDp = DeviceUtil.px2dip(DeviceUtil.getMobileWidth());
            int heightDp = DeviceUtil.px2dip(DeviceUtil.getMobileHeight());
            Timber.d("widthDp: %s, heightDp: %s", widthDp, heightDp);
            adSlot = new AdSlot.Builder()
                    .setCodeId(adSource.tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount)
                    .setExpressViewAcceptedSize(widthDp, heightDp)
                    .setOrientation(1)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adSource.tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount)
                    .setOrientation(1)
                    .build();

        }
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                disposeError(new YdError(code, message));
            }

            // Success is signalled once the video is cached, not when it loads, so the caller
            // hears of success only when the video is ready to play.
            @Override
            public void onRewardVideoCached() {
                Timber.d("onRewardVideoCached");
                onYdAdSuccess();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            // The load callback stores the ad, records responseTime, reports the response and
            // attaches the listeners. It does not signal success.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Timber.d("onRewardVideoAdLoad");
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(TtVideoAdapter.this.key, TtVideoAdapter.this.uuid, adSource);
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    // Unlike the template adapter, there is no guard here: display is reported on
                    // every onAdShow.
                    @Override
                    public void onAdShow() {
                        Timber.d("onAdShow");
                        ReportHelper.getInstance().reportDisplay(TtVideoAdapter.this.key, TtVideoAdapter.this.uuid, adSource);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    // The click is forwarded with an empty string. It is reported whether or not a
                    // listener is set.
                    @Override
                    public void onAdVideoBarClick() {
                        Timber.d("onAdVideoBarClick");
                        onYdAdClick("");
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    }

                    @Override
                    public void onAdClose() {
                        Timber.d("onAdClose");
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Timber.d("onVideoComplete");
                        if (listener != null) {
                            listener.onVideoCompleted();
                        }
                    }

                    // A playback error goes through disposeError, so onFailed can fire even after
                    // the ad loaded and was shown.
                    @Override
                    public void onVideoError() {
                        Timber.d("onVideoError");
                        disposeError(new YdError("获取广告失败-TT"));
                    }

                    // The reward value comes from the ad source, not from the SDK arguments: price
                    // when positive, otherwise bidfloor. For example, a price of 0 with a bidfloor
                    // of 1.5 gives 1.5, and a price of 2.0 gives 2.0.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                               String rewardName, int code, String msg) {
                        Timber.d("onRewardVerify");
                        if (listener != null) {
                            double money = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                            listener.onVideoReward(money);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Timber.d("onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        Timber.d("onRewardArrived");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Timber.d("onIdle");
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Timber.d("onDownloadActive, totalBytes: %s, currBytes: %s, fileName: %s, appName: %s", totalBytes, currBytes, fileName, appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Timber.d("onDownloadPaused, totalBytes: %s, currBytes: %s, fileName: %s, appName: %s", totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Timber.d("onDownloadFailed, totalBytes: %s, currBytes: %s, fileName: %s, appName: %s", totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Timber.d("onDownloadFinished, totalBytes: %s, fileName: %s, appName: %s", totalBytes, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Timber.d("onInstalled, fileName: %s, appName: %s", fileName, appName);
                    }
                });
            }
        });
    }

    /**
     * On the main looper the ad is shown at once. From any other thread showAd is posted to a
     * main-thread Handler, so it always runs on the main thread.
     */
    @Override
    public void showRewardVideo() {
        Timber.d("show reward video called at thread: %s", Thread.currentThread().getName());
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showAd();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this::showAd);
        }
    }

    /**
     * Showing needs both a loaded ad and a live activity. Otherwise the listener gets onAdFailed
     * directly. After a show, the ad reference and isVideoReady are cleared, so a repeated call
     * fails instead of showing the same ad twice.
     */
    private void showAd() {
        Activity activity = getActivity();
        if (mttRewardVideoAd == null || activity == null) {
            if (listener != null) {
                listener.onAdFailed(new YdError("rewardvideo show error"));
            }
        } else {
            mttRewardVideoAd.showRewardVideoAd(activity);
            isVideoReady = false;
            mttRewardVideoAd = null;
        }
    }

    /**
     * Only drops the reference to the ad. No SDK method is called here.
     */
    @Override
    public void destroy() {
        mttRewardVideoAd = null;
    }
}
