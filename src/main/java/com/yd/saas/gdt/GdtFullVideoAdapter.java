/*
 * Adapts the SDK's UnifiedInterstitialAD to the full-screen video adapter base. handle() reports
 * the request, records the boot time, builds the ad (with a bid token for SDK-bid sources) and
 * loads it full screen. adListener turns SDK callbacks into response, display and click reports
 * and into base-class callbacks, setting price and response time before success is signalled.
 * showRewardVideo plays a loaded, still-valid ad, biddingResult sends win or loss notices for
 * client-side bids, and destroy releases the ad. iad and reqTime are shared across these calls, so
 * handle() must run before the rest.
 */
package com.yd.saas.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * 广点通 全屏视频 代码位 用于展示插屏类型广告！
 *
 */
public class GdtFullVideoAdapter extends AdViewFullVideoAdapter {

    /**
     * Boot time taken in handle(); onADReceive subtracts it, so a request at 10000 and a receipt
     * at 10350 give a responseTime of 350.
     */
    private long reqTime;/*请求时间*/

    /**
     * Puts the class name into the adapter registry.
     */
    public static void load(AdViewAdRegistry registry) {
        // Registration happens only when the SDK class can be found; otherwise the lookup throws,
        // the error is logged, and the adapter stays unregistered.
        try {
            Class.forName("com.qq.e.ads.interstitial2.UnifiedInterstitialAD");
            registry.registerClass("广点通_13", GdtFullVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Built in handle() and cleared in destroy(); the listener, bidding and show paths all
     * null-check it.
     */
    private UnifiedInterstitialAD iad;
    private UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {

        /**
         * 插屏广告加载成功
         */
        @Override
        public void onADReceive() {
            if (adSource != null && iad != null) {
                // For client-side bid sources the ad's reported eCPM is copied into
                // adSource.price.
                if (adSource.isC2SBidAd) {
                    adSource.price = iad.getECPM();
                }

                // When SDK bidding is active, the source's floor is handed back to the ad through
                // setBidECPM.
                if (isSdkBidAd) {    //sdk  bidding
                    iad.setBidECPM(adSource.bidfloor);
                }
            }
            // The response is reported before onYdAdSuccess, so reports keep request, response
            // order.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            onYdAdSuccess();
        }

        /**
         * 插屏广告渲染成功
         */
        @Override
        public void onRenderSuccess() {

        }

        /**
         * 插屏广告视频素材下载完成
         */
        @Override
        public void onVideoCached() {

        }

        /**
         * 插屏广告加载失败，error对象包含了错误码和错误信息
         */
        @Override
        public void onNoAD(AdError adError) {
            // Load failures keep the SDK's own code and message on the way into disposeError.
            disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
        }

        /**
         * 插屏广告渲染失败
         */
        @Override
        public void onRenderFail() {
            // Render failure has no SDK error object, so the fixed code -1 is used.
            disposeError(new YdError(-1, "GDT loadFullVideoAd onRenderFail"));
        }

        /**
         * 插屏广告曝光
         */
        @Override
        public void onADExposure() {
            Timber.d("onADExposure --> onVideoPlayStart");
            // An exposure is reported as a display and surfaced to the listener as the video
            // start.
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
            if (listener != null) {
                listener.onVideoPlayStart();
            }
        }

        /**
         * 插屏广告打开
         */
        @Override
        public void onADOpened() {

        }

        /**
         * 插屏广告点击回调
         */
        @Override
        public void onADClicked() {
            Timber.d("onADClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
        }

        /**
         * 插屏广告被关闭
         */
        @Override
        public void onADClosed() {
            // Closing the ad is surfaced as a page dismissal.
            Timber.d("onADClosed --> onPageDismiss");
            if (listener != null) {
                listener.onPageDismiss();
            }
        }

        @Override
        public void onADLeftApplication() {

        }
    };

    @Override
    protected void disposeError(YdError error) {
        // Every failure in this class arrives here and is turned into an ErrorInfo tagged with the
        // source's advertiser and tag ids before going to onFailed.
        Timber.d("disposeError: %s", error.toString());
        ErrorInfo err = new ErrorInfo();
        err.adv_id = String.valueOf(adSource.adv_id);
        err.tagid = adSource.tagid;
        err.code = String.valueOf(error.getCode());
        err.msg = error.getMsg();

        onFailed(err);
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // Nothing is requested unless config is ready, and a missing Activity ends the attempt
        // with an error before any request is reported.
        if (isConfigDataReady()) {
            Activity activity = getActivity();
            Context context = activity != null ? activity.getApplicationContext() : null;
            if (context == null) {
                disposeError(new YdError(-1, "KsRewardVideoAd context is null"));
                return;
            }
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            reqTime = DeviceUtil.getBootTime();

            // The SDK is initialised with the source's app id before any ad object is created.
            GDTManagerHolder.init(activityRef.get(), adSource.app_id);
            // For SDK bidding a timeout message is scheduled adSource.timeout later and the ad is
            // built with the source's token; otherwise a plain ad is built.
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;
                if (sdkBidTimeHandler != null) sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                iad = new UnifiedInterstitialAD(activityRef.get(), adSource.tagid, adListener, null, adSource.token);
            } else {
                iad = new UnifiedInterstitialAD(activityRef.get(), adSource.tagid, adListener);
            }
            // Loading is asynchronous; the outcome arrives through adListener.
            iad.loadFullScreenAD();
        }
    }


    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, price, secondPrice, advId);
        // Notices are sent only for client-side bid sources that still hold an ad.
        if (adSource != null && adSource.isC2SBidAd && iad != null) {
            if (isWinner) {
                iad.sendWinNotification(price);
            } else {
                // winner category passed as the third argument
                String winnerType;
                // The winning advId maps to a category string: 5 or any id of 900 and up gives
                // "3", 2 gives "1", anything else "2"; advId 950 thus sends "3", always with 1 as
                // the middle argument.
                if (advId == 5 || advId >= 900) {
                    winnerType = "3";
                } else if (advId == 2) {
                    winnerType = "1";
                } else {
                    winnerType = "2";
                }
                iad.sendLossNotification(price, 1, winnerType);
            }
        }
    }

    @Override
    public void resume() {
        //not support
    }

    @Override
    public void showRewardVideo() {
        // isValid stops an unloaded or expired ad from being shown; after showing, isVideoReady is
        // cleared.
        if(iad != null && iad.isValid()) {
            iad.showFullScreenAD(getActivity());
            isVideoReady = false;
        }else {
            disposeError(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void destroy() {
        // The base is torn down first, then the SDK ad is destroyed and nulled so later calls skip
        // it.
        super.destroy();
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
    }
}
