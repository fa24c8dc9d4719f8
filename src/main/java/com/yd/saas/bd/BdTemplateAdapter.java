/*
 * Adapts the ad SDK's express (template) native ads to the AdViewTemplateAdapter contract. load
 * registers the adapter only when the SDK's native manager class is present, handle starts a
 * request, and expressAdListener receives the results. On a load, the listener stores the SDK
 * responses in expressResponses and renders each one. It collects the views that exist into
 * resultViews and hands that list to onYdAdSuccess, while per-response listeners report clicks,
 * exposures and dislikes back by index. biddingResult later reports a client-side bid outcome to
 * the stored responses, and destroy empties both lists, so biddingResult only reaches the SDK if
 * it runs before destroy.
 */
package com.yd.saas.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import timber.log.Timber;

public class BdTemplateAdapter extends AdViewTemplateAdapter {

    /**
     * Holds the manager behind the current request; in the SDK-bid path it is taken from adSource
     * rather than created here.
     */
    private BaiduNativeManager mAdManager;

    /**
     * Responses from the latest successful load; biddingResult notifies each of them, and click
     * and exposure callbacks find their response in it by position. Null before the first load and
     * again after destroy.
     */
    private List<ExpressResponse> expressResponses;
    /**
     * Rendered views passed to onYdAdSuccess, in response order but only for responses whose view
     * was not null, so it can hold fewer entries than expressResponses.
     */
    private List<View> resultViews;
    /**
     * Boot time stamped when the request is sent; onNativeLoad subtracts it from the current boot
     * time to fill adSource.responseTime.
     */
    private long reqTime;


    /**
     * Registers the adapter under its key only if the SDK's native manager class can be loaded;
     * without it the ClassNotFoundException is logged and the adapter stays unregistered.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class.forName("com.baidu.mobads.sdk.api.BaiduNativeManager");
            adViewAdRegistry.registerClass("百度_10", com.yd.saas.bd.BdTemplateAdapter.class);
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
        // Only client-side bid sources that already hold loaded responses report an outcome; in
        // every other case the call just logs.
        if (adSource != null && adSource.isC2SBidAd && expressResponses != null && !expressResponses.isEmpty()) {
            if (isWin) {
                for (ExpressResponse response : expressResponses) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    // A win passes highest, the top price other than this one, as a string under
                    // the ecpm key; for example highest 150 sends "150" to every response.
                    map.put("ecpm", String.valueOf(highest));
                    response.biddingSuccess(map, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extMap) {
                            Timber.d("onBiddingResult-win: " + isSuccess + " msg: " + msg);
                        }
                    });
                }
            } else {
                for (ExpressResponse response : expressResponses) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    // A loss sends the fixed value 203 under the reason key to every response; the
                    // SDK's reply is only logged.
                    map.put("reason", 203);
                    response.biddingFail(map, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extMap) {
                            Timber.d("onBiddingResult-loss: " + isSuccess + " msg: " + msg);
                        }
                    });
                }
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
        // Returns quietly when config is not ready; no failure is reported on this path.
        if (isConfigDataReady() == false) {
            return;
        }
        Activity activity = getActivity();
        // The application context only serves as a null check on the activity; the SDK calls below
        // take activityRef.get() directly.
        Context ctx = activity != null ? activity.getApplicationContext() : null;
        if (ctx == null) {
            disposeError(new YdError(-1, "BdTemplateAd Context must be set!"));
            return;
        }
        // The request is reported and reqTime stamped before either load starts, so the measured
        // response time covers the whole SDK round trip.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();
        BdAdManagerHolder.init(activityRef.get(), adSource.app_id);

        // For SDK-bid sources, a message is posted on sdkBidTimeHandler after adSource.timeout.
        // The bid ad is then loaded with adSource.token, but only if adSource.baiduAdManager is a
        // BaiduNativeManager; otherwise no load starts here.
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            if (adSource.baiduAdManager != null && adSource.baiduAdManager instanceof BaiduNativeManager) {
                mAdManager = (BaiduNativeManager) adSource.baiduAdManager;
                ((BaiduNativeManager) adSource.baiduAdManager).loadBidAdForExpress(adSource.token, expressAdListener);
            }
        } else {
            // The download confirm policy comes from extras when the key is present and otherwise
            // defaults to 1; the width and height fields size the requested template.
            int downloadConfirmPolicy = extras.containsKey("download_app_confirm_policy") ? extras.getInt("download_app_confirm_policy") : 1;
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .setWidth(width)
                    .setHeight(height)
                    .downloadAppConfirmPolicy(downloadConfirmPolicy)
                    .build();
            mAdManager = new BaiduNativeManager(activityRef.get(), adSource.tagid);
            mAdManager.loadExpressAd(requestParameters, expressAdListener);
        }
    }

    @Override
    public void resume() {
    }

    private BaiduNativeManager.ExpressAdListener expressAdListener = new BaiduNativeManager.ExpressAdListener() {
        @Override
        public void onNativeLoad(List<ExpressResponse> list) {
            Timber.d("onADLoaded");
            // Response time is measured from reqTime; a request stamped at 1000 and a load at 1350
            // give 350.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            //渲染
            if (list != null && list.size() != 0) {
                // For client-side bids, the first response's ECPM level becomes adSource.price; a
                // non-numeric level is logged and the previous price is kept.
                if (adSource.isC2SBidAd) {
                    try {
                        adSource.price = Integer.parseInt(list.get(0).getECPMLevel());
                    } catch (NumberFormatException e) {
                        Timber.e(e);
                    }
                }
                // A list kept from an earlier load is refilled in place; on the first load the
                // list passed in by the SDK is stored as is.
                if (expressResponses != null) {
                    expressResponses.clear();
                    expressResponses.addAll(list);
                } else {
                    expressResponses = list;
                }

                // resultViews is rebuilt on every load, so positions from an earlier load never
                // carry over.
                if (resultViews != null) {
                    resultViews.clear();
                } else {
                    resultViews = new ArrayList<>();
                }
                // Each non-null response gets its dislike, privacy and interaction listeners
                // before render, and its view is collected only if one exists after rendering.
                for (int i = 0; i < expressResponses.size(); i++) {
                    ExpressResponse response = expressResponses.get(i);
                    if (response != null) {
                        // The captured index is the position this response's view will take in
                        // resultViews, which skips responses with no view.
                        final int index = resultViews.size();
                        response.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                            @Override
                            public void onDislikeWindowShow() {
                                Timber.d("onDislikeWindowShow");
                            }

                            @Override
                            public void onDislikeItemClick(String s) {
                                Timber.d("onDislikeItemClick, s: %s", s);

                                if (listener != null) {
                                    // Reports the closed view by looking up the index captured
                                    // above in resultViews.
                                    listener.onClosed(resultViews.get(index));
                                }
                            }

                            @Override
                            public void onDislikeWindowClose() {
                                Timber.d("onDislikeWindowClose");
                            }
                        });
                        response.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
                            @Override
                            public void adDownloadWindowShow() {
                                Timber.d("adDownloadWindowShow");
                            }

                            @Override
                            public void adDownloadWindowClose() {
                                Timber.d("adDownloadWindowClose");
                            }

                            @Override
                            public void onADPrivacyClick() {
                                Timber.d("onADPrivacyClick");
                            }

                            @Override
                            public void onADFunctionClick() {
                                Timber.d("onADFunctionClick");
                            }

                            @Override
                            public void onADPermissionShow() {
                                Timber.d("onADPermissionShow");
                            }

                            @Override
                            public void onADPermissionClose() {
                                Timber.d("onADPermissionClose");
                            }
                        });
                        response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                            @Override
                            public void onAdClick() {
                                Timber.d("onADClick");

                                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                                // Clicks and exposures report the response's position in
                                // expressResponses, found with indexOf when the callback fires.
                                // When every response produced a view, this matches the view's
                                // position in resultViews.
                                int index = expressResponses.indexOf(response);
                                onYdAdClick(index, "");
                            }

                            @Override
                            public void onAdExposed() {
                                Timber.d("onAdExposed");

                                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                                int index = expressResponses.indexOf(response);
                                if (listener != null) {
                                    listener.onAdShow(index);
                                }
                            }

                            @Override
                            public void onAdRenderFail(View view, String s, int i) {
                                Timber.d("onAdRenderFail, msg: %s, code: %s", s, i);
                            }

                            @Override
                            public void onAdRenderSuccess(View view, float width, float height) {
                                Timber.d("onAdRenderSuccess, width: %s, height: %s", width, height);
                            }

                            @Override
                            public void onAdUnionClick() {
                                Timber.d("onAdUnionClick");
                            }
                        });
                        response.render();
                        // A null view is logged and skipped, which shifts every later view one
                        // place earlier in resultViews than its response sits in expressResponses.
                        View expressAdView = response.getExpressAdView();
                        if (expressAdView != null) {
                            Timber.d("express ad view exists");

                            resultViews.add(expressAdView);

                            //设置ExpressResponse被移除的事件监听器
                            response.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                                @Override
                                public void onAdClose(ExpressResponse responseParam) {
                                    Timber.d("ad express response onAdClose");
                                }
                            });
                        } else {
                            Timber.d("express ad view not exists");
                        }

                    }
                }
                // Success is reported once per load with whatever views were collected, which can
                // be an empty list if no response produced a view.
                onYdAdSuccess(resultViews);
            } else {
                // A null or empty response list is treated as a failure with code 110.
                disposeError(new YdError(110, "未能获取到广告信息"));
            }
        }

        // No-ad and load-failure callbacks both go through disposeError with the SDK's own code
        // and message.
        @Override
        public void onNoAd(int errCode, String s, ExpressResponse expressResponse) {
            Timber.d("onNoAD");
            disposeError(new YdError(errCode, s));
        }

        @Override
        public void onNativeFail(int errCode, String s, ExpressResponse expressResponse) {
            Timber.d("onNativeFail");
            disposeError(new YdError(errCode, s));
        }

        @Override
        public void onVideoDownloadSuccess() {
            Timber.d("onVideoDownloadSuccess");
        }

        @Override
        public void onVideoDownloadFailed() {
            Timber.d("onVideoDownloadFailed");
        }

        @Override
        public void onLpClosed() {
            Timber.d("onLpClosed");
        }
    };

    @Override
    public void destroy() {
        // Base cleanup runs first; nulling both lists afterwards drops the responses and views and
        // makes any later biddingResult call do nothing.
        super.destroy();
        if (expressResponses != null) {
            expressResponses.clear();
            expressResponses = null;
        }
        if (resultViews != null) {
            resultViews.clear();
            resultViews = null;
        }
    }
}
