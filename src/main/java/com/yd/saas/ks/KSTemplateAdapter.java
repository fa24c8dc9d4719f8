/*
 * Loads template feed ads through the Kwad SDK and returns each one as a FrameLayout sized to the
 * slot. handle checks config and context, reports the request, starts a boot-time timer and asks
 * for adCount ads (at least one) at the configured size. onFeedAdLoad records the response time
 * and bidding price, resets both lists and passes the ads to ksFeedAdLoad. ksFeedAdLoad wires the
 * click, show and dislike callbacks, wraps each SDK view, and appends the ad and its wrapper to
 * the two lists together, so one index identifies both. biddingResult later pushes the bid price
 * to those same ads, and destroy empties the lists.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class KSTemplateAdapter extends AdViewTemplateAdapter {

    /**
     * Boot-time stamp taken just before the request. onFeedAdLoad subtracts it to get
     * adSource.responseTime.
     */
    private long reqTime;
    /**
     * Ads that produced a feed view, in the same order as resultViewList. The callbacks find an
     * ad's position here with indexOf.
     */
    private List<KsFeedAd> nativeExpressADViewList;
    /**
     * FrameLayout wrappers handed to onYdAdSuccess. This list is recreated on every load, while
     * the ad list is reused and cleared.
     */
    private List<View> resultViewList;

    /**
     * The adapter is registered under its key only when the SDK's KsLoadManager class can be
     * loaded. Otherwise the exception is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class.forName("com.kwad.sdk.api.KsLoadManager");
            adViewAdRegistry.registerClass("快手_10", KSTemplateAdapter.class);

        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isBiddingSuccess, int myPrice, int winPrice, int lossReason) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isBiddingSuccess, myPrice, winPrice, lossReason);
        // Bid prices are pushed only for won client-side bidding ads that have already loaded.
        if (isBiddingSuccess && adSource != null && adSource.isC2SBidAd && nativeExpressADViewList != null && nativeExpressADViewList.size() > 0) {
            for (KsFeedAd nativeExpressADView : nativeExpressADViewList) {
                // Any positive winPrice takes precedence over myPrice. For example, winPrice 0 and
                // myPrice 120 sets 120 on every loaded ad.
                if (winPrice > 0) {
                    nativeExpressADView.setBidEcpm(winPrice);
                } else
                    nativeExpressADView.setBidEcpm(myPrice);
            }

        }

    }

    @Override
    public void handle() {
        Timber.d("handle");
        // If the config is not ready, the method returns without reporting any error.
        if (!isConfigDataReady()) {
            return;
        }
        Activity activity = getActivity();
        // The application context is used for SDK init. If there is no activity, the result is a
        // -1 error instead of a request.
        Context applicationContext = activity != null ? activity.getApplicationContext() : null;
        if (applicationContext == null) {
            YdError error = new YdError(-1, "KsRewardVideoAd context is null");
            disposeError(error);
            return;
        }
        //上报sdk
        ReportHelper.getInstance().reportRequest(key, uuid, adSource,adCount);


        reqTime = DeviceUtil.getBootTime();

        KSAdManagerHolder.init(applicationContext, adSource.app_id);

        // A tagid that cannot be parsed is logged, and the request goes out with posId 0.
        long posId = 0;
        try {
            posId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.e(e);
        }
        // Width and height are converted from dp to px. adNum falls back to 1 when adCount is 0 or
        // negative, so adCount 3 asks for 3 ads and adCount 0 asks for 1.
        KsScene scene = new KsScene.Builder(posId)
                .width(DeviceUtil.dip2px(width))
                .height(DeviceUtil.dip2px(height))
                .adNum(adCount > 0 ? adCount:1)
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // 模板渲染广告加载失败回调
                YdError error = new YdError(code, msg);
                disposeError(error);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {

                // Response time is recorded before the empty check, so an empty result still
                // updates it.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                if (list == null || list.isEmpty()) {
                    YdError error = new YdError(0, "无模板广告");
                    disposeError(error);
                    return;
                }
                //上报sdk
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // For client-side bidding, the first ad's ECPM becomes adSource.price, even when
                // several ads arrive.
                if (adSource != null && adSource.isC2SBidAd) {
                    if (list.size() > 0) {
                        adSource.price = list.get(0).getECPM();
                    }
                }
                // A new wrapper list and an emptied ad list make this batch's indices start at 0.
                // Views from earlier loads are not kept.
                resultViewList = new ArrayList<>();
                if (nativeExpressADViewList == null) {
                    nativeExpressADViewList = new ArrayList<>();
                }
                nativeExpressADViewList.clear();

                ksFeedAdLoad(list);


            }
        });
    }

    private void ksFeedAdLoad(List<KsFeedAd> list) {
        try {
            for (KsFeedAd finalFeedAd : list) {

                // The play config is applied before getFeedView builds the ad's view.
                finalFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false) //设置是否静音
                        .dataFlowAutoStart(true)  //设置非wifi环境下进行播放
                        .build());

                if (finalFeedAd != null) {
                    finalFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Timber.d("onADClicked");
                            ReportHelper.getInstance().reportClick(key, uuid, adSource);
                            if (nativeExpressADViewList != null) {
                                // indexOf gives the ad's position among the ads that got a view.
                                // An ad that is not in the list gives -1.
                                int index = nativeExpressADViewList.indexOf(finalFeedAd);
                                onYdAdClick(index, "");
                            }
                        }

                        @Override
                        public void onAdShow() {

                            Timber.d("onADExposure");

                            //上报sdk，广告展示
                            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                            if (listener != null) {
                                if (nativeExpressADViewList != null) {
                                    int index = nativeExpressADViewList.indexOf(finalFeedAd);
                                    listener.onAdShow(index);
                                }
                            }
                        }
                        @Override
                        public void onDislikeClicked() {
                            if (listener != null) {
                                if (nativeExpressADViewList == null) {
                                    return;
                                }
                                int index = nativeExpressADViewList.indexOf(finalFeedAd);
                                // The same index is used in resultViewList, which relies on both
                                // lists being appended together.
                                listener.onClosed(resultViewList.get(index));
                            }
                            Timber.d("onADClosed");
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });
                    // An ad whose view is null is skipped entirely, so it appears in neither list.
                    View view1 = finalFeedAd.getFeedView(getActivity());

                    if (view1 != null) {
                        // A non-positive width means MATCH_PARENT and a non-positive height means
                        // WRAP_CONTENT. Otherwise, for example, width 300 becomes dip2px(300)
                        // pixels.
                        int layoutWidth = width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : DeviceUtil.dip2px(width);
                        int layoutHeight = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : DeviceUtil.dip2px(height);
                        ViewGroup.LayoutParams adViewLayoutParams = new ViewGroup.LayoutParams(layoutWidth, layoutHeight);
                        FrameLayout frameLayout = new FrameLayout(activityRef.get());
                        frameLayout.setLayoutParams(adViewLayoutParams);
                        frameLayout.addView(view1);
                        // If either list is null, as after destroy, the method returns here
                        // without calling onYdAdSuccess.
                        if (nativeExpressADViewList == null) return;
                        if (resultViewList == null) return;
                        resultViewList.add(frameLayout);
                        nativeExpressADViewList.add(finalFeedAd);
                    }

                }

            }
            // Called once per batch with all the wrappers. The list can be empty if no ad produced
            // a view.
            onYdAdSuccess(resultViewList);
        } catch (Throwable throwable) {
            Timber.e(throwable);
            // Any throwable raised while wiring or wrapping becomes error code 10, carrying its
            // message.
            disposeError(new YdError(10, throwable.getMessage()));
        }

    }


    /**
     * Copies the ad source's adv_id and tagid, plus the error's code and message, into an
     * ErrorInfo and passes it to onFailed.
     */
    @Override
    protected void disposeError(YdError ydError) {
        Timber.d("disposeError: %s", ydError.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = String.valueOf(adSource.adv_id);
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = String.valueOf(ydError.getCode());
        errorInfo.msg = ydError.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both lists are emptied and set to null. As a result, later SDK callbacks skip their
        // index lookups.
        if (nativeExpressADViewList != null) {
            nativeExpressADViewList.clear();
            nativeExpressADViewList = null;
        }
        if (resultViewList != null) {
            resultViewList.clear();
            resultViewList = null;
        }
    }

    @Override
    public void resume() {

    }

}
