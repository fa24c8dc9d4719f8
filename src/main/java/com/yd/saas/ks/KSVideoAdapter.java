/*
 * Loads and shows one rewarded video through the Kwad SDK. handle checks config and context,
 * initialises the SDK, clears any earlier ad, reports the request and loads by the numeric tagid.
 * When isServerCheck is set, the request also carries reward-callback extra data.
 * onRewardVideoAdLoad keeps the first ad, records its ECPM for client-side bidding and the
 * response time, then signals success. showRewardVideo attaches the playback listener only at show
 * time and forwards click, show, completion, reward, failure and close events; biddingResult and
 * destroy work on the same stored ad.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class KSVideoAdapter extends AdViewVideoAdapter {

    /**
     * The single ad from the last successful load. It is null before loading, during a new request
     * and after destroy, and showRewardVideo checks it.
     */
    private KsRewardVideoAd mRewardVideoAd;

    /**
     * Boot-time stamp taken before the request. It is used to compute adSource.responseTime on
     * success.
     */
    private long reqTime;


    /**
     * The adapter is registered under its key only when the SDK's KsRewardVideoAd class is
     * present. Otherwise the exception is logged.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class.forName("com.kwad.sdk.api.KsRewardVideoAd");
            adViewAdRegistry.registerClass("快手_5", KSVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isBiddingSuccess, int myPrice, int winPrice, int lossReason) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isBiddingSuccess, myPrice, winPrice, lossReason);
        // Only a won client-side bid with a loaded ad gets a price. For example, winPrice 0 and
        // myPrice 80 sets 80, while winPrice 95 sets 95.
        if (adSource != null && adSource.isC2SBidAd) {
            if (mRewardVideoAd != null && isBiddingSuccess) {
                if (winPrice > 0) {
                    mRewardVideoAd.setBidEcpm(winPrice);
                } else
                    mRewardVideoAd.setBidEcpm(myPrice);

            }
        }
    }

    /**
     * Builds an ErrorInfo from adSource's adv_id and tagid plus the error code and message, then
     * hands it to onFailed.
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
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) {
            return;
        }
        Activity activity = getActivity();
        Context applicationContext = activity != null ? activity.getApplicationContext() : null;
        if (applicationContext == null) {
            YdError error = new YdError(-1, "KsRewardVideoAd context is null");
            disposeError(error);
            return;
        }

        KSAdManagerHolder.init(applicationContext, adSource.app_id);

        // The stored ad is cleared before the new request, so a failed reload leaves nothing for
        // showRewardVideo to play.
        mRewardVideoAd = null;

        // A tagid that fails to parse is logged, and posId stays 0.
        long posId = 0;
        try {
            posId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.e(e, "广告位ID解析异常：%s", adSource.tagid);
        }

        //上报sdk
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);

        // The timer starts after the request is reported. Response time on success is measured
        // from this point.
        reqTime = DeviceUtil.getBootTime();

        KsScene scene = null;
        // With server-side checking, the scene carries a reward-callback map with thirdUserId and
        // extraData keys. Otherwise it carries only the position id.
        if(isServerCheck){
            Map<String, String> map = new HashMap<>();
            map.put("thirdUserId", "");
            map.put("extraData", "");
            scene = new KsScene.Builder(posId).rewardCallbackExtraData(map).build();
        }else {
            scene = new KsScene.Builder(posId)
                    .build();
        }

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                YdError error = new YdError(i, s);
                disposeError(error);
            }

            // This callback is left empty, as is onRewardVideoResult. Only onError and
            // onRewardVideoAdLoad drive this adapter's state.
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                Timber.d("onRewardVideoAdLoad，adList.size: %s", list != null ? list.size() : 0);
                // An empty or null list is reported to the caller as an error.
                if (list != null && list.size() > 0) {

                    // Only the first ad is kept, even if the list holds more.
                    mRewardVideoAd = list.get(0);
                    if (adSource != null && adSource.isC2SBidAd) {
                        if (mRewardVideoAd != null) {

                            adSource.price = mRewardVideoAd.getECPM();
                        }
                    }
                    // Response time is set only for a non-empty result. The error path leaves it
                    // unchanged.
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    //上报sdk
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    onYdAdSuccess();
                } else {
                    disposeError(new YdError(-1, "KsRewardVideoAd list is empty"));
                }
            }
        });

    }

    @Override
    public void getVideoReady() {

    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        // Playback needs a stored ad that the SDK still reports as enabled. Otherwise the listener
        // receives error 400.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            // The interaction listener is attached just before showing, so its callbacks read this
            // adapter's listener and adSource at the moment each event happens.
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Timber.d("onAdClicked");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    onYdAdClick("");

                }

                @Override
                public void onPageDismiss() {
                    Timber.d("onPageDismiss");
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    Timber.d("onVideoPlayError, code: %s, extra: %s", i, i1);
                    if (listener != null) {
                        // Play errors pass the SDK code through and put the extra value into the
                        // message.
                        listener.onAdFailed(new YdError(i, "extra: " + i1));
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    Timber.d("onVideoPlayEnd");
                    if (listener !=null){
                        listener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // Display is reported when playback starts, not when the ad loads.
                    Timber.d("onVideoPlayStart");
                    //上报sdk，激励视频展示
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onVideoSkipToEnd(long playTime) {
                }

                @Override
                public void onRewardVerify() {
                    Timber.d("onRewardVerify");
                    if (listener != null) {
                        // The reward is the ad's price when positive, otherwise the bid floor. For
                        // example, price 0 and bidfloor 50 pays out 50.
                        double rewardAmount = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                        listener.onVideoReward(rewardAmount);
                    }
                }

                @Override
                public void onExtraRewardVerify(int rewardAmount) {
                }

                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                }
            });

            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(!isMute).build();//非静音时开启声音
            mRewardVideoAd.showRewardVideoAd(activityRef.get(), videoPlayConfig);

            // The ad is marked not ready once the show call has been made.
            isVideoReady = false;
        } else {
            listener.onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops the stored ad, so a later showRewardVideo takes the error branch.
        mRewardVideoAd = null;
    }

    @Override
    public void resume() {

    }

}
