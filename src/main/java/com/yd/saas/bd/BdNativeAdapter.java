/*
 * Adapts Baidu feed ads to the platform's native ad model and reports their lifecycle. handle
 * reports the request and records the start time. It then either loads a bid ad by token through a
 * manager supplied by the ad source, or builds its own manager for a plain feed request; both
 * paths end in mListener. On success the listener records the response time, may take the bid
 * price from the first ad, converts each response with a fresh BdPojoTransfer, and delivers the
 * results unless the request has timed out. BdPojoTransfer calls back into reportExposure and
 * reportClick, while biddingResult, soundControl and destroy act on the stored responses and video
 * views.
 */
package com.yd.saas.bd;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import timber.log.Timber;

public class BdNativeAdapter extends AdViewNativeAdapter {
    /**
     * Set to a new empty list by handle and refilled on each load; biddingResult uses it to tell
     * every response the auction outcome.
     */
    private List<NativeResponse> adDataList;
    //广告对象
    private BaiduNativeManager mAdManager;
    //请求时间，用于计算响应耗时
    private long reqTime;

    /**
     * Video views created during conversion by BdPojoTransfer, recreated on each successful load;
     * soundControl mutes or unmutes each of them.
     */
    public List<XNativeView> videoViews;

    private BaiduNativeManager.FeedAdListener mListener = new BaiduNativeManager.FeedAdListener() {
        @Override
        public void onNativeLoad(final List<NativeResponse> list) {
            Timber.d("onADLoaded");
            // Latency is measured with the same boot-time clock that set reqTime in handle.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);

            if (null == list || list.size() == 0) {
                disposeError(new YdError(110, "未能获取到广告信息"));
                return;
            }

            // The list is refilled rather than replaced, so the instance created in handle stays
            // in use. After destroy it is null and nothing is copied.
            if (adDataList != null) {
                adDataList.clear();
                adDataList.addAll(list);
            }

            // For client-side bidding the price comes from the first ad's ECPM level. A
            // non-numeric value is logged and leaves the previous price in place.
            if (adSource.isC2SBidAd) {
                try {
                    adSource.price = Integer.parseInt(list.get(0).getECPMLevel());
                } catch (NumberFormatException e) {
                    Timber.e(e);
                }
            }
            videoViews = new ArrayList<>();
            List<YdNativePojo> transferList = new ArrayList<>();
            Context c = getContext();
            if (null != c) {
                // Falls back to the floor when no positive price is known. For example, price 0
                // and bidfloor 50 give every converted ad an ecpm of 50.
                int bidPrice = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                for (NativeResponse adData : list) {
                    // The list position becomes the ad's ordinal in later exposure and click
                    // reports.
                    int i = list.indexOf(adData);
                    // Each ad gets its own transfer object because that object holds the container
                    // and click views bound for that ad.
                    YdNativePojo ydNativePojo = new BdPojoTransfer().bdToYd(c, i, adData, showLogo, BdNativeAdapter.this, bidPrice);
                    ydNativePojo.adOriginName = adSource.advName;
                    ydNativePojo.uuid = uuid;
                    ydNativePojo.originalAdObj = adData;
                    transferList.add(ydNativePojo);
                }

                // Converted ads are still built after a timeout, but the caller is told only when
                // the request is still in time.
                if (!isTimeout) {
                    onADLoadedCb(transferList);
                }
            }

        }


        @Override
        public void onNativeFail(int statusCode, String message, NativeResponse nativeResponse) {
            Timber.d("onNativeFail");
            disposeError(new YdError(statusCode, message));
        }

        @Override
        public void onNoAd(int statusCode, String message, NativeResponse nativeResponse) {
            Timber.d("onNoAD");
            disposeError(new YdError(statusCode, message));
        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onLpClosed() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }
    };

    /**
     * Registers this adapter under its key only when the Baidu native SDK class is on the
     * classpath; otherwise the lookup failure is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class.forName("com.baidu.mobads.sdk.api.BaiduNativeManager");
            adViewAdRegistry.registerClass("百度_3", BdNativeAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winnerPrice, int secondPrice, int adID) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWin, winnerPrice, secondPrice, adID);
        // The outcome is sent only for client-side bids that still have stored ads; after destroy
        // this returns at once.
        if (null == adSource || !adSource.isC2SBidAd || adDataList == null || adDataList.isEmpty()) {
            return;
        }

        if (isWin) {
            for (NativeResponse adData : adDataList) {
                LinkedHashMap<String, Object> bidResultMap = new LinkedHashMap<>();
                // A win reports the second price to each response as its ecpm; a loss reports the
                // fixed reason code below.
                bidResultMap.put("ecpm", String.valueOf(secondPrice));
                adData.biddingSuccess(bidResultMap, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extra) {
                        Timber.d("onBiddingResult-win: " + isSuccess + " msg: " + msg);
                    }
                });
            }
        } else {
            for (NativeResponse adData : adDataList) {
                LinkedHashMap<String, Object> bidResultMap = new LinkedHashMap<>();
                bidResultMap.put("reason", 203);
                adData.biddingFail(bidResultMap, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extra) {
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
        if (!isConfigDataReady()) {
            return;
        }
        Context context;
        // Prefers the activity while it is still alive and otherwise falls back to the stored
        // context.
        if (activityRef != null && activityRef.get() != null) {
            context = activityRef.get();
        } else {
            context = contextReference;
        }

        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();
        adDataList = new ArrayList<>();
        if (adSource != null) {
            BdAdManagerHolder.init(context, adSource.app_id);
            // Server-side bidding arms a timeout message after adSource.timeout milliseconds and
            // loads with the bid token. The load happens only when the ad source already carries a
            // BaiduNativeManager.
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;
                if (null != sdkBidTimeHandler) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                if (null != adSource.baiduAdManager && adSource.baiduAdManager instanceof BaiduNativeManager) {
                    mAdManager = (BaiduNativeManager) adSource.baiduAdManager;
                    mAdManager.loadBidAdForFeed(adSource.token, mListener);
                }
            } else {
                // 配置不参与竞价时
                RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
                mAdManager = new BaiduNativeManager(context, adSource.tagid);
                mAdManager.loadFeedAd(requestParameters, mListener);
            }
        }
    }

    @Override
    public void resume() {

    }

    /**
     * Display is reported to the server on every call, but the listener is told only when one is
     * set.
     */
    void reportExposure(String uuid, int ordinalNum) {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (null != listener) {
            listener.onAdShow(ordinalNum);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != adDataList) {
            adDataList.clear();
            adDataList = null;
        }
        if (videoViews != null) {
            videoViews.clear();
            videoViews = null;
        }
    }

    /**
     * Unlike reportExposure, the click is reported to the server only when a listener is set.
     */
    void reportClick(int ordinalNum, String uuid, String extra) {
        if (null != listener) {
            listener.onAdClick(ordinalNum);
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
        }
    }


    @Override
    public void soundControl(boolean enable) {
        // An enable value of true unmutes, and false mutes, every video view from the last load.
        if (videoViews != null && videoViews.size() > 0) {
            for (XNativeView v : videoViews) {
                v.setVideoMute(!enable);
            }
        }
    }
}
