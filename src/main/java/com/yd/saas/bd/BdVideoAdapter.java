/*
 * Adapts the ad SDK's rewarded video ads to AdViewVideoAdapter. load registers the adapter when
 * the SDK's RewardVideoAd class exists, handle requests an ad and showRewardVideo plays it. For
 * SDK-bid sources, handle installs a proxy listener on the listener object carried by adSource and
 * loads the RewardVideoAd stored there with a token. For other sources, it builds its own
 * RewardVideoAd with a local listener and calls load. Both listeners report display, click and
 * load through ReportHelper, forward show, close, completion and reward to the adapter's listener,
 * and mRewardVideoAd is the handle that biddingResult, showRewardVideo and destroy act on.
 */
package com.yd.saas.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.bidding.BaiduRewardVideoAdListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import timber.log.Timber;

public class BdVideoAdapter extends AdViewVideoAdapter {

    /**
     * The ad to show and to send bid results to; reset to null at the start of each handle and by
     * destroy.
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * Boot time of the request, used to compute adSource.responseTime when the ad loads.
     */
    private long reqTime;

    /**
     * Registers the adapter only if the SDK's RewardVideoAd class can be loaded; otherwise the
     * exception is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class.forName("com.baidu.mobads.sdk.api.RewardVideoAd");
            adViewAdRegistry.registerClass("百度_5", com.yd.saas.bd.BdVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * @param isWin    win or loss
     * @param price    bidding ecpm
     * @param highest  highest except self
     * @param lossAdvId not use
     */
    @Override
    public void biddingResult(boolean isWin, int price, int highest, int lossAdvId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWin, price, highest, lossAdvId);
        // Bid outcomes reach the SDK only for client-side bid sources with an ad in hand. A win
        // sends highest as a string under ecpm, a loss sends 203 under reason, and the SDK's
        // replies are only logged.
        if (adSource != null && adSource.isC2SBidAd && mRewardVideoAd != null) {
            if (isWin) {
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("ecpm", String.valueOf(highest));
                mRewardVideoAd.biddingSuccess(map, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extMap) {
                        Timber.d("onBiddingResult-win: " + isSuccess + " msg: " + msg);
                    }
                });
            } else {
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("reason", 203);
                mRewardVideoAd.biddingFail(map, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extMap) {
                        Timber.d("onBiddingResult-loss: " + isSuccess + " msg: " + msg);

                    }
                });
            }
        }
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
    public void handle() {
        Timber.d("handle");
        // Returns without any callback when config is not ready.
        if (isConfigDataReady() == false ) {
            return;
        }
        Activity activity  = getActivity();
        Context applicationContext = activity!=null ? activity.getApplicationContext() : null;
        if (applicationContext == null) {
            disposeError(new YdError(-1, "BdRewardVideoAd context is null"));
            return;
        }

        // The SDK is initialised with the application context and the source's app_id before
        // either request path.
        BdAdManagerHolder.init(applicationContext,adSource.app_id);
        // Dropping the previous ad first means that, until this request delivers one,
        // showRewardVideo finds no ad rather than the old one.
        mRewardVideoAd = null;
        // A request for exactly one ad is reported and reqTime stamped before loading begins.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource,1);
        reqTime = DeviceUtil.getBootTime();

        // For SDK-bid sources, a message is posted on sdkBidTimeHandler after adSource.timeout.
        // Events arrive through a proxy set on adSource.baiduAdListener, but only when that object
        // is a BaiduRewardVideoAdListener.
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            if (adSource.baiduAdListener != null && adSource.baiduAdListener instanceof BaiduRewardVideoAdListener) {
                ((BaiduRewardVideoAdListener) adSource.baiduAdListener).setProxyListener(new BaiduRewardVideoAdListener.ProxyBaiduRewradVideoListener() {
                    @Override
                    public void onAdShow() {
                        Timber.d("onVideoPlayStart");
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Timber.d("onAdClicked");
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        onYdAdClick("");
                    }

                    @Override
                    public void onAdClose(float elapsedTime) {
                        Timber.d("onPageDismiss");
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdFailed(String errS) {
                        Timber.d("onVideoPlayError: %s", errS);
                        disposeError(new YdError(errS));
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        Timber.d("VideoDownloadFailed");
                        disposeError(new YdError("VideoDownloadFailed"));
                    }

                    @Override
                    public void playCompletion() {
                        Timber.d("onVideoPlayEnd");
                        if (listener != null) {
                            listener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        Timber.d("loadRewardVideoAd，onRewardVideoAdLoad");
                        // In this path no price is read from the ad, so adSource.price keeps the
                        // value it already holds when onYdAdSuccess runs.
                        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                        Timber.d("onRewardVideoAdLoad");
                        onYdAdSuccess();
                    }

                    @Override
                    public void onRewardVerify(boolean success) {
                        Timber.d("onRewardVerify");
                        if (listener != null) {
                            // The reward is the bid price when it is positive and the floor
                            // otherwise; for example price 0 with bidfloor 5 gives 5.0.
                            double reward = adSource.price>0 ? adSource.price : adSource.bidfloor;
                            listener.onVideoReward(reward);
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess() {

                    }

                    @Override
                    public void onAdSkip(float elapsedTime) {

                    }
                });
            }
            // The ad object itself also comes from adSource and is loaded with adSource.token; if
            // adSource carries no RewardVideoAd, nothing loads and mRewardVideoAd stays null.
            if (adSource.baiduAdManager != null && adSource.baiduAdManager instanceof RewardVideoAd) {
                mRewardVideoAd = (RewardVideoAd) adSource.baiduAdManager;
                ((RewardVideoAd) adSource.baiduAdManager).loadBiddingAd(adSource.token);
            }
        } else {
            // This local variable is also named listener, so the callbacks below reach the
            // adapter's own listener through BdVideoAdapter.this.
            RewardVideoAd.RewardVideoAdListener listener = new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    Timber.d("loadRewardVideoAd，onRewardVideoAdLoad");
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    Timber.d("onRewardVideoAdLoad");
                    // For client-side bids the ad's ECPM level becomes adSource.price; a
                    // non-numeric level is logged and the old price stays.
                    if (adSource.isC2SBidAd && mRewardVideoAd != null) {
                        try {
                            adSource.price = Integer.parseInt(mRewardVideoAd.getECPMLevel());
                        } catch (NumberFormatException e) {
                            Timber.e(e);
                        }
                    }
                    onYdAdSuccess();
                }

                @Override
                public void onAdFailed(String s) {
                    Timber.d("onVideoPlayError: %s", s);

                    disposeError(new YdError(s));
                }

                @Override
                public void onRewardVerify(boolean b) {
                    Timber.d("onRewardVerify");
                    if (BdVideoAdapter.this.listener != null) {
                        // Same reward rule as the bid path: price 80 yields 80.0, while price 0
                        // falls back to bidfloor.
                        double reward = adSource.price>0 ? adSource.price :adSource.bidfloor;
                        BdVideoAdapter.this.listener.onVideoReward(reward);
                    }
                }

                @Override
                public void onVideoDownloadFailed() {
                    Timber.d("VideoDownloadFailed");
                    disposeError(new YdError("VideoDownloadFailed"));
                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                @Override
                public void onAdSkip(float playScale) {

                }

                @Override
                public void onAdShow() {
                    Timber.d("onVideoPlayStart");
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (BdVideoAdapter.this.listener != null) {
                        BdVideoAdapter.this.listener.onAdShow();
                    }
                }

                @Override
                public void onAdClick() {
                    Timber.d("onAdClicked");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    onYdAdClick("");
                }

                @Override
                public void onAdClose(float playScale) {
                    Timber.d("onPageDismiss");
                    if (BdVideoAdapter.this.listener != null) {
                        BdVideoAdapter.this.listener.onAdClose();
                    }
                }

                @Override
                public void playCompletion() {
                    Timber.d("onVideoPlayEnd");
                    if (BdVideoAdapter.this.listener != null) {
                        BdVideoAdapter.this.listener.onVideoCompleted();
                    }
                }
            };
            // The ad is built from the activity in activityRef and the source's tagid, and load
            // starts the request whose outcome arrives in the listener above.
            mRewardVideoAd = new RewardVideoAd(activityRef.get(), adSource.tagid, listener, false);
            mRewardVideoAd.load();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void getVideoReady() {

    }


    /**
     * Playback happens only when isTimeout is false, and isVideoReady is cleared right after show.
     * With no ad, the adapter's listener receives a failure with code 400.
     */
    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        if (isTimeout == false) {
            if (mRewardVideoAd != null) {
                mRewardVideoAd.show();
                isVideoReady = false;
            } else {
                listener.onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
            }
        }
    }

    /**
     * Releases the ad after base cleanup, so later biddingResult calls skip the SDK and
     * showRewardVideo reports no ad.
     */
    @Override
    public void destroy() {
        super.destroy();
        mRewardVideoAd = null;
    }


}
