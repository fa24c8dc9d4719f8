/*
 * Connects the imported SDK's splash ad to the framework's spread adapter. load registers this
 * class under ADHUB_7 only when SplashAd can be found. handle reports the request, initialises the
 * SDK, optionally starts a bid timer, converts the requested pixel size to density-independent
 * units and starts SplashAd.loadAd. The inner listener records response time and, for client-side
 * bids, the price. It then asks the base class for a container through setAdView and shows the ad
 * there, while relaying display, close and click events. destroy cancels the SDK ad and clears
 * mSplashAd, which the show callback checks.
 */
package com.yd.saas.adhub;

import android.content.Context;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class AdhubSpreadAdapter extends AdViewSpreadAdapter {

    private SplashAd mSplashAd;

    private long reqTime;

    /**
     * 判断是否有该广告
     *
     * @param registry registry
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            // A missing SDK throws ClassNotFoundException, which is logged, and the adapter is
            // never registered.
            Class.forName("com.beizi.fusion.SplashAd");

            registry.registerClass("ADHUB_7", AdhubSpreadAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        //广告聚合输出竞胜结果的回调
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, price, secondPrice, advId);
    }


    /**
     * Builds an ErrorInfo from this source's adv_id and tagid plus the SDK code and message, then
     * fails through onFailed. adSource must already be set.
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
        if (!isConfigDataReady()) {
            return;
        }
        // The request is reported before the context check, so a null context leaves a reported
        // request with no load.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The SDK is initialised with the source's app_id before SplashAd is constructed.
        AdhubAdManagerHolder.init(context, adSource.app_id);

        // Start point on the boot clock; onAdLoaded subtracts it to get responseTime.
        reqTime = DeviceUtil.getBootTime();

        // For SDK-bid sources, message 0 fires after adSource.timeout milliseconds on the base
        // class's handler, bounding the bid wait.
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
        }

        mSplashAd = new SplashAd(context, null, adSource.tagid, new AdhubAdListener(), 5000L);

        // acceptedSize holds the requested width and height in pixels.
        int width = acceptedSize[0];
        int height = acceptedSize[1];
        // A missing height is taken from the screen height only when screenPercentage lies in
        // (0.75, 1.0]. For example, a 2400-pixel screen at 0.9 gives 2160.
        if (height <= 0
                && screenPercentage > .75 && screenPercentage <= 1.0f) {
            height = (int) (DeviceUtil.getMobileHeight() * screenPercentage);
        }
        // If either side is still non-positive, both fall back to 1080 by 1920. A valid width with
        // no usable height is therefore replaced too.
        if (width <= 0 || height <= 0) {
            //默认宽高
            width = 1080;
            height = 1920;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // A non-positive density is treated as 1, which avoids dividing by zero below.
        density = density <= 0 ? 1 : density;

        // Pixels become dp, rounded to the nearest whole number. For example, 1080 by 1920 at
        // density 3.0 gives 360 by 640.
        int targetWidth = (int) (width / density + 0.5f);
        int targetHeight = (int) (height / density + 0.5f);


        mSplashAd.loadAd(targetWidth, targetHeight);

    }

    @Override
    public void resume() {
        super.resume();

    }

    /**
     * 自定义调用销毁的方法
     */
    @Override
    public void destroy() {
        super.destroy();
        //调用三方平台销毁的方法，没有可不写
        if (mSplashAd != null) {
            // cancel receives the current context. Clearing the field afterwards makes the pending
            // setAdView callback skip show.
            mSplashAd.cancel(getContext());
            mSplashAd = null;
        }
    }

    class AdhubAdListener implements AdListener {

        @Override
        public void onAdLoaded() {
            // This line dereferences adSource before the null check below, so adSource must
            // already be set when the SDK calls back.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            Timber.d("onAdLoaded");
            if (adSource != null) {
                if (mSplashAd != null) {
                    boolean isSdkBidAd = AdhubSpreadAdapter.this.isSdkBidAd;

                    // For client-side bid sources, the SDK's eCPM becomes the price before the
                    // response is reported, so the report carries it.
                    if (adSource.isC2SBidAd) {
                        adSource.price = mSplashAd.getECPM();
                    }

                }
            }
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            // The base class supplies the container through a callback. The ad is shown only if it
            // has not been destroyed and a non-null container arrives.
            setAdView(null, new AdViewSpreadAdapter.AdViewLoadListener() {
                @Override
                public void AdViewLoad(ViewGroup view) {
                    if (mSplashAd != null) {

                        if (view != null) {
                            mSplashAd.show(view);

                        }
                    }

                }
            });
        }

        @Override
        public void onAdShown() {
            Timber.d("onAdShown");
            // The listener gets the display with adSource, and the backend report follows.
            if (listener != null) {
                listener.onAdDisplay(adSource);
            }
            // 上报展示
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Timber.d("onAdFailedToLoad: %s", errorCode);
            YdError error = new YdError(errorCode, "ADHUB ad fail to load");
            disposeError(error);
        }


        @Override
        public void onAdClosed() {
            Timber.d("onAdClosed");
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdTick(long l) {
            // Countdown ticks are only logged, at verbose level.
            Timber.v("onAdTick: %s", l);
        }


        @Override
        public void onAdClicked() {
            Timber.d("onAdClicked");
            // The click is reported before onYdAdClick is called with an empty string.
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
        }
    }
}
