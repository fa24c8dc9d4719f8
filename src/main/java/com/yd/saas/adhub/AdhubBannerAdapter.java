/*
 * Connects the imported SDK's banner ad to the aggregation framework's banner adapter. load
 * registers this class under ADHUB_1 only when the SDK's BannerAd class can be found. handle
 * checks the config, reports the request, initialises the SDK, optionally starts a bid timer, and
 * asks BannerAd to fill a new FrameLayout. The inner listener then reports the response, display
 * and click events, and passes the filled layout to onYdAdSuccess. reqTime is written in handle
 * and read in onAdLoaded to measure the response time.
 */
package com.yd.saas.adhub;

import android.content.Context;
import android.widget.FrameLayout;

import com.beizi.fusion.BannerAd;
import com.beizi.fusion.BannerAdListener;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class AdhubBannerAdapter extends AdViewBannerAdapter {

    private BannerAd mBannerAd;
    private FrameLayout mBannerView;
    private long reqTime;

    /**
     * 判断是否有该广告
     *
     * @param registry registry
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            // Class.forName throws ClassNotFoundException when the SDK is not bundled.
            // Registration is then skipped and only the error is logged, so the adapter is never
            // picked rather than failing later.
            Class.forName("com.beizi.fusion.BannerAd");

            registry.registerClass("ADHUB_1", AdhubBannerAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        //广告聚合输出竞胜结果的回调
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, price, secondPrice, advId);
    }


    @Override
    protected void disposeError(YdError error) {
        // Turns the SDK error into an ErrorInfo tagged with this source's adv_id and tagid, then
        // sends it through onFailed. It reads adSource directly, so adSource must already be set.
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
        // Without config data nothing is reported or loaded.
        if (!isConfigDataReady()) {
            return;
        }
        // The request is reported before the context check, so a null context leaves a reported
        // request with no load behind it.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The SDK is initialised with this source's app_id before any BannerAd is created.
        AdhubAdManagerHolder.init(context, adSource.app_id);

        // Boot-time clock reading that onAdLoaded subtracts to get responseTime.
        reqTime = DeviceUtil.getBootTime();

        // For SDK-bid sources, message 0 is posted to the base class's handler after
        // adSource.timeout milliseconds, which bounds how long the bid waits.
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
        }

        mBannerAd = new BannerAd(context, adSource.tagid, new AdhubBannerListener(), 5000L);
        // Container the SDK renders into, sized to full parent width and content height. The same
        // view is later handed to onYdAdSuccess.
        mBannerView = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mBannerView.setLayoutParams(layoutParams);
        // width and height are the requested size held by the base adapter.
        mBannerAd.loadAd(width, height, mBannerView);

    }

    /**
     * 自定义调用销毁的方法
     */
    @Override
    public void destroy() {
        // The base cleanup runs first, then the SDK ad is released if handle ever created one.
        super.destroy();
        //调用三方平台销毁的方法，没有可不写
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }


    @Override
    public void resume() {
        super.resume();

    }

    /**
     * Inner class, so callbacks can read the adapter's adSource, key, uuid, reqTime and listener.
     */
    class AdhubBannerListener implements BannerAdListener {

        /**
         * 广告请求失败的回调
         */
        @Override
        public void onAdFailed(int errorCode) {
            Timber.d("onAdFailed, %s", errorCode);

            // The SDK error code is passed through unchanged with a fixed message.
            YdError error = new YdError(errorCode, "adhub banner on ad failed");
            disposeError(error);
        }

        @Override
        public void onAdLoaded() {
            Timber.d("onAdLoaded");

            // Elapsed boot-clock time since handle. For example, readings of 1200 at request and
            // 1650 at load give 450.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);

            // Success is delivered only when the container exists, which handle creates before
            // loadAd.
            if (mBannerView != null) {
                boolean isSdkBidAd = AdhubBannerAdapter.this.isSdkBidAd;

                if (adSource != null) {
                    boolean isC2SBidAd = adSource.isC2SBidAd;
                }

                onYdAdSuccess(mBannerView);
            }
        }

        @Override
        public void onAdShown() {
            Timber.d("onAdShown");
            // Display is reported to the backend and then to the listener as an exposure.
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);

            if (listener != null) {
                listener.onAdExposure();
            }
        }

        @Override
        public void onAdClosed() {
            Timber.d("onAdClosed");
            if (listener != null) {
                listener.onClosed();
            }
        }

        @Override
        public void onAdClick() {
            Timber.d("onAdClick");
            // The click is reported before onYdAdClick is called with an empty string.
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
        }
    }

}
