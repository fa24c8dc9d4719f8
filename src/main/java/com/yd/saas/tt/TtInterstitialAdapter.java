/*
 * Loads one full-screen video ad from the ad SDK and shows it as an interstitial. handle() reports
 * the request, records the boot time, initializes the shared manager holder and asks for one
 * vertical ad. The load callback stores the ad in mTTAd, binds its listeners and reports the
 * response time. Success reaches the caller only when the no-argument cached callback fires.
 * Showing plays the stored ad and then clears it, so a second show does nothing until the next
 * load.
 */
package com.yd.saas.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class TtInterstitialAdapter extends AdViewInterstitialAdapter{

    /**
     * Ad held from the load callback until it is shown or destroyed; null means there is nothing
     * to show.
     */
    private TTFullScreenVideoAd mTTAd;
    /**
     * Boot time taken when the request is sent. The load callback subtracts it to get
     * adSource.responseTime: a request at 10000 and a load at 10350 give 350, in whatever unit
     * DeviceUtil.getBootTime returns.
     */
    private long reqTime;

    /**
     * Registers the adapter only if the SDK class can be loaded. Otherwise Class.forName throws
     * ClassNotFoundException, which is only logged, so the registry is left without this key.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            registry.registerClass("头条_2", TtInterstitialAdapter.class);

        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWinner, int winnerSSPId, int winnerPrice, int adv_id) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, winnerSSPId, winnerPrice, adv_id);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (mTTAd != null) {
            mTTAd = null;
        }
    }

    @Override
    protected void disposeError(YdError e) {
        Timber.e("disposeError: %s", e.toString());
        ErrorInfo info = new ErrorInfo();
        info.adv_id = String.valueOf(adSource.adv_id);
        info.tagid = adSource.tagid;
        info.code = String.valueOf(e.getCode());
        info.msg = e.getMsg();
        onFailed(info);
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // If the config is not ready this returns with no request report and no failure callback.
        if (!isConfigDataReady()) {
            return;
        }

        // The request is reported with a count of 1 before init, so a failed init still leaves a
        // request record.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();

        // Init uses the application context and adSource.app_id. A false result becomes a failure
        // through disposeError, which passes it on through onFailed.
        if (!TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id)) {
            disposeError(new YdError("TtInterstitialAdapter not init."));
            return;
        }

        TTAdManager adManager = TTAdManagerHolder.get();
        if (adManager == null) {
            if (listener != null)
                disposeError(new YdError("TTAdManager is null"));
            return;
        }

        TTAdNative mTTAdNative = adManager.createAdNative(activityRef.get());
        // One ad is requested. The accepted express size is width by width, so the requested area
        // is square.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, width)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The ad is stored before its listeners are bound, so a show that follows the
                // cached callback can find it.
                mTTAd = ttFullScreenVideoAd;
                bindAdListener(ttFullScreenVideoAd) ;

                // Response time is measured when the ad loads, not when the video is cached.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {
                // Readiness is set only here. The cached overload that takes the ad does nothing.
                isIntersReady = true;
                onYdAdSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                disposeError(new YdError(code, msg));
            }
        });
    }

    /**
     * Forwards show events to reportDisplay and listener.onAdDisplay, bar clicks to reportClick
     * and onYdAdClick, and close events to listener.onAdClosed. Completion and skip events are
     * only logged.
     */
    private void bindAdListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Timber.d("onAdShow");
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null)
                    listener.onAdDisplay();
            }

            @Override
            public void onAdVideoBarClick() {
                Timber.d("onAdVideoBarClick");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                onYdAdClick("");
            }

            @Override
            public void onAdClose() {
                Timber.d("onAdClose");
                if (listener != null)
                    listener.onAdClosed();
            }

            @Override
            public void onVideoComplete() {
                Timber.d("onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Timber.d("onSkippedVideo");
            }

        });
        // The download listener is attached only for download-type ads. For any other type the
        // method returns after the interaction listener is set.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            Timber.d("is not download ad");
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

        });
    }

    @Override
    public void showInterstitialAd() {
        Timber.d("showInterstitialAd");
        // activityRef.get() can still return null; showInterstitialAdActual checks for that.
        if (activityRef != null) {
            showInterstitialAdActual(activityRef.get());
        }
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        Timber.d("showInterstitialAd activity");
        showInterstitialAdActual(activity);
    }

    @Override
    public void close() {
        getActivity();
    }

    private void showInterstitialAdActual(Activity activity) {
        // Nothing is shown if there is no loaded ad or the activity is null or destroyed, and
        // readiness is then left unchanged.
        if (mTTAd != null && activity != null && !activity.isDestroyed()) {
            mTTAd.showFullScreenVideoAd(activity);
            // Readiness and the stored ad are cleared after one show, so each loaded ad is played
            // at most once.
            isIntersReady = false;
            mTTAd = null;
        }
    }
}
