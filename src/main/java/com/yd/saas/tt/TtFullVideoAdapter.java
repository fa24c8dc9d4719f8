/*
 * Loads and shows a single vertical full-screen video ad through the TT ad SDK. handle() checks
 * config and an application context, reports a request for one ad, initializes the SDK and
 * requests the ad. The loaded ad is stored in mTTAd and given its listeners, but the base adapter
 * is told of success only when the no-argument cached callback fires. showRewardVideo later plays
 * the stored ad on a live activity, and destroy drops the reference. Errors pass through
 * disposeError, which builds an ErrorInfo for onFailed.
 */
package com.yd.saas.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class TtFullVideoAdapter extends AdViewFullVideoAdapter {

    /**
     * Set in the load callback, read by showRewardVideo and cleared by destroy; it stays null
     * until an ad has loaded.
     */
    private TTFullScreenVideoAd mTTAd;

    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            adViewAdRegistry.registerClass("头条_13", TtFullVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isSuccess, int new_price, int key, int winnerSecondPrice) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isSuccess, new_price, key, winnerSecondPrice);

    }

    private long reqTime;

    @Override
    protected void disposeError(YdError ydError) {
        Timber.d("disposeError: %s", ydError.toString());
        ErrorInfo error = new ErrorInfo();
        error.adv_id = String.valueOf(adSource.adv_id);
        error.tagid = adSource.tagid;
        error.code = String.valueOf(ydError.getCode());
        error.msg = ydError.getMsg();
        onFailed(error);
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) {
            return;
        }

        Activity activity = getActivity();

        // A missing activity yields a null context and fails with code -1 before any request is
        // reported.
        Context context = activity != null ? activity.getApplicationContext() : null;
        if (context == null) {
            disposeError(new YdError(-1, "TTFullVideoAd context is null"));
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();

        // The SDK is initialized with the application context rather than the activity itself.
        boolean isInitSuccess = TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id);
        if (!isInitSuccess) {
            disposeError(new YdError("TtFullVideoAdapter not init."));
            return;
        }

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // A null manager is reported through disposeError only when a listener is set; otherwise
        // the method returns silently.
        if (ttAdManager == null) {
            if (listener != null) {
                disposeError(new YdError("TTAdManager is null"));
            }
            return;
        }

        TTAdNative ttAdNative = ttAdManager.createAdNative(activityRef.get());
        // Requests exactly one vertical ad with deep-link support, matching the count of 1
        // reported above.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                disposeError(new YdError(i, s));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The ad is kept and wired up on load, but success is not signalled yet; that
                // waits for the cached callback below.
                mTTAd = ttFullScreenVideoAd;
                bindAdListener(mTTAd);

                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);

            }

            // This overload does nothing; only the no-argument cached callback calls
            // onYdAdSuccess.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoCached() {
                onYdAdSuccess();
            }
        });
    }

    /**
     * Show reports a display and starts the listener's video-play event, a video-bar click reports
     * a click and calls onYdAdClick, and close dismisses the page; completion and skip are only
     * logged.
     */
    private void bindAdListener(TTFullScreenVideoAd ttFullScreenVideoAd) {
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Timber.d("onAdShow");
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    listener.onVideoPlayStart();
                }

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
                if (listener != null) {
                    listener.onPageDismiss();
                }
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
        // A download listener is attached only to download-type ads; all of its callbacks are
        // empty.
        if (ttFullScreenVideoAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            Timber.d("is not download ad");
            return;
        }

        ttFullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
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

    /**
     * Does nothing if no ad has loaded, or if the activity is gone or destroyed; in those cases
     * isVideoReady keeps its value.
     */
    @Override
    public void showRewardVideo() {
        Timber.d("showRewardVideo");
        if (mTTAd == null || activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity != null && !activity.isDestroyed()) {
            mTTAd.showFullScreenVideoAd(activity);
            // Once the ad is shown it is marked as no longer ready.
            isVideoReady = false;
        }
    }

    @Override
    public void resume() {

    }

    /**
     * After destroy the stored ad is dropped, so a later showRewardVideo returns without showing
     * anything.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mTTAd != null) {
            mTTAd = null;
        }
    }
}
