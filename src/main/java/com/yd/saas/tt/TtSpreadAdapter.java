/*
 * Loads one full-screen splash ad from the TT SDK and reports its lifecycle to the host listener
 * and to ReportHelper. handle checks the config, context, SDK init, listener and container, works
 * out the requested size, and then calls requestSdkAd, which loads with a fixed timeout. The ad
 * view is handed to setAdView only after rendering succeeds, and the show, click and close
 * callbacks are attached at that point. Load, render, init and timeout failures pass through
 * disposeError, which lets only the first failure reach onFailed.
 */
package com.yd.saas.tt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class TtSpreadAdapter extends AdViewSpreadAdapter {
    /**
     * Passed to loadSplashAd as its timeout argument.
     */
    private static final int AD_TIME_OUT = 2000;

    /**
     * Registers this adapter under its key only when the TT SDK class is on the classpath; without
     * it the lookup throws, the error is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            registry.registerClass("头条_7", TtSpreadAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWinner, int winnerEcpm, int secondEcpm, int failedRank) {
        // Only logs the bidding outcome; nothing is stored.
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s",
                isWinner, winnerEcpm, secondEcpm, failedRank);
    }

    @Override
    public void handle() {
        Timber.d("handle");

        if (!isConfigDataReady()) {
            return;
        }

        // The request is reported before the context and init checks, so it is counted even when
        // handle returns early below.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        final Context context = getContext();
        if (context == null) {
            return;
        }

        // An init failure goes through disposeError. A missing listener returns silently, and a
        // missing viewGroup calls listener.onAdFailed directly.
        if (!TTAdManagerHolder.newInstance().init(context, adSource.app_id)) {
            disposeError(new YdError("TT Spread not init."));
            return;
        }

        if (listener == null) {
            return;
        }
        if (viewGroup == null) {
            listener.onAdFailed(new YdError("viewGroup is null"));
            return;
        }

        int adWidth = this.acceptedSize[0];
        int adHeight = this.acceptedSize[1];
        Timber.d("TtSpreadAdapter requestAd adPlaceId: %s", adSource.tagid);
        // Height is taken from the screen only when none was accepted and screenPercentage lies in
        // (0.75, 1]. For example, acceptedSize [1080, 0] with 0.85 on a 2340 px screen gives 1989.
        if (adHeight <= 0 && screenPercentage > 0.75 && screenPercentage <= 1) {
            adHeight = (int) (DeviceUtil.getMobileHeight() * screenPercentage);
        }
        // If either side is still not positive, both are replaced; for example, [1080, 0] with
        // screenPercentage 0.5 becomes 1080x1920.
        if (adWidth <= 0 || adHeight <= 0) {
            adWidth = 1080;
            adHeight = 1920;
        }

        // The express size is converted to dp with px2dip, while the image size stays in pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                // 是否支持 DeepLink
                .setSupportDeepLink(true)
                // 期望view 大小
                .setExpressViewAcceptedSize(DeviceUtil.px2dip(adWidth), DeviceUtil.px2dip(adHeight))
                .setImageAcceptedSize(adWidth, adHeight)
                .build();

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        if (ttAdManager == null) {
            disposeError(new YdError("TT Spread not init."));
            return;
        }
        // Start time for the response time computed in onSplashRenderSuccess.
        reqTime = DeviceUtil.getBootTime();
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        if (ttAdNative != null && adSlot != null) {
            requestSdkAd(ttAdNative, adSlot);
        } else {
            disposeError(new YdError("ttAdNative or adSlot is null."));
        }
    }

    /**
     * Set by the first disposeError and not cleared in this class, so each adapter instance
     * reports at most one failure.
     */
    private boolean isFailCallback = false;
    private long reqTime;

    private void requestSdkAd(TTAdNative ttAdNative, AdSlot adSlot) {
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Load success is only logged; the ad is used once rendering succeeds.
                Timber.d("onSplashLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Timber.d("onSplashFail");
                if (csjAdError != null) {
                    disposeError(new YdError(csjAdError.getCode(), csjAdError.getMsg()));
                } else {
                    disposeError(new YdError(0, "TT onSplashLoadFail"));
                }
            }

            @Override
            public void onSplashRenderSuccess(final CSJSplashAd spreadAd) {
                Timber.d("onSplashRenderSuccess");
                // Response time is the boot-time difference between the request and render
                // success.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                // A null ad is reported straight to the listener rather than through disposeError,
                // so isFailCallback stays false.
                if (spreadAd == null) {
                    if (listener != null) {
                        listener.onAdFailed(new YdError("tt ad is null"));
                    }
                    return;
                }

                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                final View splashView = spreadAd.getSplashView();
                setAdView(splashView);
                spreadAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Timber.d("onAdShow");
                        if (listener != null) {
                            listener.onAdDisplay(adSource);
                        }
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Timber.d("onAdClicked");
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        // A click is reported to ReportHelper first and then to the base class's
                        // onYdAdClick with an empty string.
                        onYdAdClick("");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        Timber.d("onAdSkip");
                        if (listener != null) {
                            // Close is forwarded whatever close type the SDK passes in i.
                            listener.onAdClose();
                        }
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Timber.d("onSplashRenderFail");
                if (csjAdError != null) {
                    disposeError(new YdError(csjAdError.getCode(), csjAdError.getMsg()));
                } else {
                    disposeError(new YdError(0, "TT onSplashRenderFail"));
                }
            }
        }, AD_TIME_OUT);
    }

    @Override
    protected void disposeError(YdError error) {
        // Builds the ErrorInfo from adSource's adv_id and tagid plus the error's code and message;
        // calls after the first one are dropped.
        if (!isFailCallback) {
            Timber.d("disposeError, %s", error.toString());
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.adv_id = String.valueOf(adSource.adv_id);
            errorInfo.tagid = adSource.tagid;
            errorInfo.code = String.valueOf(error.getCode());
            errorInfo.msg = error.getMsg();
            onFailed(errorInfo);
            isFailCallback = true;
        }
    }

    @Override
    public void requestTimeout() {
        // Base timeout handling runs first, then the timeout is turned into a failure, which is
        // dropped if another failure was already reported.
        super.requestTimeout();
        disposeError(new YdError(7423, "ttspread超时"));
    }

    @Override
    public void resume() {

    }

    /**
     * Hides the TT SDK countdown view among the direct children of the given view.
     */
    private void hideTTJumpView(View view) {
        // Stops at the first child whose class name contains the substring; INVISIBLE hides it but
        // keeps its space in the layout.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = group.getChildAt(i);
                if (child.getClass().getName().contains("TTCountdownView")) {
                    // View changes belong on the main thread, so when called from another thread
                    // the change is posted to a main-looper Handler.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        child.setVisibility(View.INVISIBLE);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                child.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                    break;
                }
            }
        }
    }

}
