/*
 * Loads and shows a GDT rewarded video through a single RewardVideoAD held in a field. handle()
 * reports the request and creates the ad with sound set to the opposite of isMute, adding the
 * token for SDK bidding. It attaches server verification options if needed and loads. The listener
 * sets bid prices and response time on load, then forwards show, reward, click, completion and
 * close to the base listener. showRewardVideo plays the ad only if it was created, has not been
 * shown and is still valid. biddingResult sends win or loss notices to the same ad object.
 */
package com.yd.saas.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.Map;

import timber.log.Timber;

/**
 * @description: 广点通激励视频适配器
 */
public class GdtVideoAdapter extends AdViewVideoAdapter {

    /**
     * Boot-time stamp set in handle(); onADLoad subtracts it to get adSource.responseTime.
     */
    private long reqTime;
    /**
     * Created by handle(); onADLoad, showRewardVideo and biddingResult all act on it, and each
     * checks it for null.
     */
    private RewardVideoAD rewardVideoAD;

    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            Timber.d("onADLoad");
            if (adSource != null && rewardVideoAD != null) {
                // SDK bidding sets the floor price as the bid eCPM; client-to-server bidding takes
                // the price from the SDK's eCPM.
                if (isSdkBidAd) rewardVideoAD.setBidECPM(adSource.bidfloor);
                if (adSource.isC2SBidAd) adSource.price = rewardVideoAD.getECPM();
            }
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            onYdAdSuccess();
        }

        @Override
        public void onVideoCached() {
            Timber.d("onVideoCached");
        }

        @Override
        public void onADShow() {
            Timber.d("onADShow");
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
            if (listener != null) {
                listener.onAdShow();
            }
            // Clears the base-class ready flag once the video has been shown.
            isVideoReady = false;
        }

        @Override
        public void onADExpose() {
            Timber.d("onADExpose");
        }

        @Override
        public void onReward(Map<String, Object> map) {
            Timber.d("onReward");
            if (listener != null) {
                // The reward uses the bid price when it is positive and the floor otherwise; a
                // price of 0 and a floor of 12 give 12.
                double price = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                listener.onVideoReward(price);
            }
        }

        @Override
        public void onADClick() {
            Timber.d("onADClick");
            // Base-class click handling runs before the click is reported.
            onYdAdClick("");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
        }

        @Override
        public void onVideoComplete() {
            Timber.d("onVideoComplete");
            if (listener != null) {
                listener.onVideoCompleted();
            }
        }

        @Override
        public void onADClose() {
            Timber.d("onADClose");
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    };

    /**
     * Registers the adapter only if the RewardVideoAD class can be loaded.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
            registry.registerClass("广点通_5", GdtVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.d(e);
        }
    }

    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, price, secondPrice, advId);

        // Does nothing for sources that are not client-to-server bids, or before handle() has
        // created the ad.
        if (adSource == null || !adSource.isC2SBidAd) return;

        if (rewardVideoAD == null) return;

        if (isWinner) {
            rewardVideoAD.sendWinNotification(price);
            return;
        }

        // advId 5 or any id of 900 and above gives reason "3", 2 gives "1", and anything else
        // gives "2"; each sends the price with a fixed 1.
        if (advId == 5 || advId >= 900) {
            rewardVideoAD.sendLossNotification(price, 1, "3");
            return;
        }

        if (advId == 2) {
            rewardVideoAD.sendLossNotification(price, 1, "1");
            return;
        }

        rewardVideoAD.sendLossNotification(price, 1, "2");
    }

    /**
     * Builds ErrorInfo from the source's adv_id and tagid plus the error code and message, and
     * reports it through onFailed.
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
        if (!isConfigDataReady()) return;
        // A rewarded video request is always reported as a count of one, before the timing stamp
        // is taken.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();
        GDTManagerHolder.init(activityRef.get(), adSource.app_id);
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;     // 标识为sdk竞价
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            // The fourth argument is !isMute, so a muted configuration passes false.
            rewardVideoAD = new RewardVideoAD(activityRef.get(), adSource.tagid, rewardVideoADListener, !isMute, adSource.token);
        } else {
            rewardVideoAD = new RewardVideoAD(activityRef.get(), adSource.tagid, rewardVideoADListener, !isMute);
        }

        // Server-side verification options are attached only when isServerCheck is set, and before
        // loadAD is called.
        if (isServerCheck) {
            final ServerSideVerificationOptions options =
                    new ServerSideVerificationOptions.Builder()
                            .setUserId("")
                            .setCustomData("")
                            .build();
            rewardVideoAD.setServerSideVerificationOptions(options);
        }
        rewardVideoAD.loadAD();
    }

    @Override
    public void resume() {
        
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void getVideoReady() {

    }

    /**
     * Checks in order: ad not created, already shown, then no longer valid. Each of these sends
     * its own YdError to the listener, and only when all three pass is showAD called.
     */
    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        Timber.d("showRewardVideo");
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                if (rewardVideoAD.isValid()) {
                    rewardVideoAD.showAD();
                } else {
                    if (listener != null) {
                        listener.onAdFailed(new YdError("激励视频广告已过期，请再次请求广告后进行广告展示！"));
                    }
                }
            } else {
                if (listener != null) {
                    listener.onAdFailed(new YdError("此条广告已经展示过，请再次请求广告后进行广告展示！"));
                }
            }
        } else {
            if (listener != null) {
                listener.onAdFailed(new YdError("成功加载广告后再进行广告展示！"));
            }
        }
    }
}
