/*
 * Adapts the SDK's UnifiedInterstitialAD to the interstitial adapter base. handle() reports the
 * request, records the boot time, builds the ad (with a bid token for SDK-bid sources) and starts
 * loadAD. adListener reports the response when the ad arrives, but success is only signalled once
 * rendering succeeds, which also sets isIntersReady. The two show methods display the ad and clear
 * that flag, biddingResult sends win or loss notices for client-side bids, and close and destroy
 * release it. iad and reqTime are shared across these calls, so handle() must run first.
 */
package com.yd.saas.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * 广点通 插屏 代码位 用于展示插屏类型广告！
 *
 */
public class GdtInterstitialAdapter extends AdViewInterstitialAdapter {

    /**
     * Boot time taken in handle(); onADReceive subtracts it, so a request at 5000 and a receipt at
     * 5200 give a responseTime of 200.
     */
    private long reqTime;/*请求时间*/

    /**
     * Puts the class name into the adapter registry.
     */
    public static void load(AdViewAdRegistry registry) {
        // Registration happens only when the SDK class can be found; otherwise the lookup throws,
        // the error is logged, and nothing is registered.
        try {
            Class.forName("com.qq.e.ads.interstitial2.UnifiedInterstitialAD");
            registry.registerClass("广点通_2", GdtInterstitialAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Built in handle() and cleared in destroy(); every other user null-checks it.
     */
    private UnifiedInterstitialAD iad;
    private UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {

        /**
         * 插屏广告加载成功
         */
        @Override
        public void onADReceive() {
            if (adSource != null && iad != null) {
                // For client-side bid sources the ad's reported eCPM becomes adSource.price.
                if (adSource.isC2SBidAd) {
                    adSource.price = iad.getECPM();
                }

                // When SDK bidding is active, the source's floor goes back to the ad through
                // setBidECPM.
                if (isSdkBidAd) {    //sdk  bidding
                    iad.setBidECPM(adSource.bidfloor);
                }
            }
            // Only the response is reported here; success waits for onRenderSuccess.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
        }

        /**
         * 插屏广告渲染成功
         */
        @Override
        public void onRenderSuccess() {
            // The ad counts as ready only after rendering, and onYdAdSuccess follows from here
            // rather than from onADReceive.
            isIntersReady = true;
            onYdAdSuccess();
        }

        /**
         * 插屏广告渲染失败
         */
        @Override
        public void onRenderFail() {
            // Render failure has no SDK error object, so the fixed code -1 is used.
            disposeError(new YdError(-1, "GDT Interstitial onRenderFail"));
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
         * 插屏广告曝光
         */
        @Override
        public void onADExposure() {
            // Each exposure is reported as a display and then passed to the listener.
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
            if (listener != null) {
                listener.onAdDisplay();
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
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
        }

        /**
         * 插屏广告被关闭
         */
        @Override
        public void onADClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onADLeftApplication() {

        }
    };

    @Override
    protected void disposeError(YdError error) {
        // Every failure in this class arrives here and becomes an ErrorInfo tagged with the
        // source's advertiser and tag ids before going to onFailed.
        Timber.d("disposeError %s", error.toString());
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
        // Nothing is requested until config is ready; the request is reported and the clock
        // started before the SDK is touched.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            reqTime = DeviceUtil.getBootTime();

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
            // Asynchronous; the outcome arrives through adListener.
            iad.loadAD();
        }
    }

    @Override
    public void showInterstitialAd() {
        // Shows with no explicit Activity and then clears the ready flag; with no ad it does
        // nothing.
        if (iad != null) {
            iad.show();
            isIntersReady = false;
        }
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // Needs both an ad and an Activity; if either is missing nothing is shown and the flag
        // stays set.
        if (iad != null && activity != null) {
            iad.show(activity);
            isIntersReady = false;
        }
    }

    @Override
    public void close() {
        if (iad != null) iad.close();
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
                // "3", 2 gives "1", anything else "2"; advId 2 thus sends "1".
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
