/*
 * Adapts the Baidu full-screen video ad to the shared full-video adapter. handle either reuses a
 * pre-built ad held in adSource for SDK bidding, hooking a proxy listener and loading with the bid
 * token, or builds a new ad with its own listener and loads it by tag ID. Both paths report
 * display, click and response through ReportHelper and forward events to listener.
 * mFullScreenVideoAd is shared by the callbacks, biddingResult, showRewardVideo and destroy, so
 * handle must set it before the others do anything.
 */
package com.yd.saas.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.bidding.BaiduFullScreenAdListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import timber.log.Timber;

public class BdFullVideoAdapter extends AdViewFullVideoAdapter {

    /**
     * Registers under 百度_13 only when the FullScreenVideoAd class can be loaded; otherwise the
     * exception is logged and registration is skipped.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.baidu.mobads.sdk.api.FullScreenVideoAd");
            registry.registerClass("百度_13", BdFullVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secPrice, int resultPrice) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWin, winPrice, secPrice, resultPrice);
        // Only client-side bid ads that already hold an ad object report the auction outcome to
        // the SDK; in every other case the call only logs.
        if (adSource != null && adSource.isC2SBidAd && mFullScreenVideoAd != null) {
            if (isWin) {
                LinkedHashMap<String, Object> localExtras = new LinkedHashMap<>();
                // On a win the second price is passed as the ecpm, e.g. secPrice 120 is sent as
                // the string "120".
                localExtras.put("ecpm", String.valueOf(secPrice));
                mFullScreenVideoAd.biddingSuccess(localExtras, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isWinner, String nbrCode, HashMap<String, Object> exts) {
                        // 如果返回　true　竞胜成功，否则竞胜失败
                        Timber.d("onBiddingResult-win: " + isWinner + " msg: " + nbrCode);
                    }
                });
            } else {
                LinkedHashMap<String, Object> localExtras = new LinkedHashMap<>();
                localExtras.put("reason", 203);//竞败原因
                mFullScreenVideoAd.biddingFail(localExtras, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isWinner, String nbrCode, HashMap<String, Object> exts) {
                        // 如果返回　true　竞胜成功，否则竞胜失败
                        Timber.d("onBiddingResult-loss: " + isWinner + " msg: " + nbrCode);
                    }
                });
            }
        }
    }

    /**
     * Wraps the error into ErrorInfo with adv_id, tagid, code and message and hands it to
     * onFailed; adSource must be non-null here.
     */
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
    public void handle() {
        Timber.d("handle");
        if (isConfigDataReady()) {
            Activity act = getActivity();
            // Needs a live activity; if it is gone, the request fails with code -1 before any
            // request is reported or the SDK is initialised.
            Context context = act != null ? act.getApplicationContext() : null;
            if (context == null) {
                disposeError(new YdError(-1, "KsRewardVideoAd context is null"));
                return;
            }
            // The request is reported and reqTime stamped before loading, so responseTime in the
            // load callbacks measures from this point.
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            reqTime = DeviceUtil.getBootTime();
            // The SDK is initialised with the activity held by activityRef and the source's app ID
            // on every handle call that gets this far.
            BdAdManagerHolder.init(activityRef.get(), adSource.app_id);
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;
                // Starts the SDK-bid timeout: an empty message is posted on sdkBidTimeHandler,
                // delayed by adSource.timeout.
                if (sdkBidTimeHandler != null) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                // The proxy listener is attached only when the shared listener has the Baidu
                // full-screen type; otherwise no ad is loaded on this path, and only the delayed
                // message above stays pending.
                if (adSource.baiduAdListener != null && adSource.baiduAdListener instanceof BaiduFullScreenAdListener) {
                    ((BaiduFullScreenAdListener) adSource.baiduAdListener).setProxyListener(new BaiduFullScreenAdListener.ProxyBaiduFullScreenListener() {
                        @Override
                        public void onAdShow() {
                            Timber.d("onVideoPlayStart");
                            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                            if (listener != null) {
                                listener.onVideoPlayStart();
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            // Guarded so that a load arriving after destroy has cleared
                            // mFullScreenVideoAd reports nothing; responseTime is the boot-time
                            // gap since handle, e.g. reqTime 10000 and now 10350 give 350.
                            if (adSource != null && mFullScreenVideoAd != null) {
                                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                                onYdAdSuccess();
                            }
                        }

                        @Override
                        public void onAdClick() {
                            Timber.d("onAdClicked");
                            ReportHelper.getInstance().reportClick(key, uuid, adSource);
                            BdFullVideoAdapter.this.onYdAdClick("");
                        }

                        @Override
                        public void onAdClose(float v) {
                            Timber.d("onPageDismiss");
                            if (listener != null) {
                                listener.onPageDismiss();
                            }
                        }

                        @Override
                        public void onAdSkip(float v) {

                        }

                        @Override
                        public void onAdFailed(String s) {
                            // SDK load failures go through disposeError with code -1 and the SDK's
                            // message.
                            disposeError(new YdError(-1, s));
                        }

                        @Override
                        public void onVideoDownloadSuccess() {

                        }

                        @Override
                        public void onVideoDownloadFailed() {

                        }

                        @Override
                        public void playCompletion() {

                        }
                    });
                    if (adSource.baiduAdManager != null && adSource.baiduAdManager instanceof FullScreenVideoAd) {
                        mFullScreenVideoAd = (FullScreenVideoAd) adSource.baiduAdManager;
                        // Loads with the bid token only after the proxy listener is set, so the
                        // load callbacks reach this adapter.
                        mFullScreenVideoAd.loadBiddingAd(adSource.token);
                    }
                }
            } else {
                // Non-bid path: builds a fresh ad for the source's tag ID, with this adapter's own
                // listener.
                mFullScreenVideoAd = new FullScreenVideoAd(activityRef.get(), adSource.tagid, new FullScreenVideoAd.FullScreenVideoAdListener() {
                    @Override
                    public void onAdShow() {
                        Timber.d("onVideoPlayStart");
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        if (listener != null) {
                            listener.onVideoPlayStart();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (adSource != null && mFullScreenVideoAd != null) {
                            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                            // For client-side bidding, the SDK's eCPM level string becomes
                            // adSource.price, e.g. "350" gives 350; a non-numeric value is logged,
                            // leaves price unchanged, and success is still reported.
                            if (adSource.isC2SBidAd) {
                                try {
                                    adSource.price = Integer.parseInt(mFullScreenVideoAd.getECPMLevel());
                                } catch (NumberFormatException e) {
                                    Timber.e(e);
                                }
                            }
                            onYdAdSuccess();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Timber.d("onAdClicked");
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        BdFullVideoAdapter.this.onYdAdClick("");
                    }

                    @Override
                    public void onAdClose(float v) {
                        Timber.d("onPageDismiss");
                        if (listener != null) {
                            listener.onPageDismiss();
                        }
                    }

                    @Override
                    public void onAdSkip(float v) {

                    }

                    @Override
                    public void onAdFailed(String s) {
                        disposeError(new YdError(-1, s));
                    }

                    @Override
                    public void onVideoDownloadSuccess() {

                    }

                    @Override
                    public void onVideoDownloadFailed() {

                    }

                    @Override
                    public void playCompletion() {

                    }

                }, false);
                // load is called only after construction, so its callbacks go to the listener
                // passed in above.
                mFullScreenVideoAd.load();
            }
        }
    }

    private long reqTime;
    /**
     * Set by handle; read by the load callbacks, biddingResult and showRewardVideo, and cleared by
     * destroy.
     */
    public FullScreenVideoAd mFullScreenVideoAd;

    @Override
    public void showRewardVideo() {
        // Shows the ad and clears isVideoReady so it is not treated as ready again; with no ad
        // object it fails through disposeError with code 400 instead.
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd.show();
            isVideoReady = false;
        } else {
            disposeError(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the reference after super.destroy, so later callbacks, biddingResult and
        // showRewardVideo see no ad.
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd = null;
        }
    }

    @Override
    public void resume() {

    }

}
