/*
 * Adapts the S2S splash loader (`SplashAd`) to the spread-ad adapter base. `load` registers this
 * class under "s2s_7" when `SplashAd` can be loaded, `handle` starts the request, and the adapter
 * itself receives every `SplashAd` callback. For API-bid sources, `handle` posts a delayed timeout
 * message on a main-looper handler. `onAdFailed` and `onAdViewReceived` each remove that message;
 * if it fires first, `disposeError` reports a timeout. `onNativeAdReceived` keeps the returned ad
 * list so that `biddingResult` can later stamp the auction price on each item and report the win
 * or loss.
 */
package com.yd.saas.s2s;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.manager.AdViewSpreadManager;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.SplashAd;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;

import java.util.List;

import timber.log.Timber;

public class S2SSplashAdapter extends AdViewSpreadAdapter implements OnYqAdListener {

    /**
     * Created only in `handle` when a context exists; while null, `setSoundEnable` and `destroy`
     * skip it.
     */
    private SplashAd splashAd;
    /**
     * Boot-time stamp taken just before the `SplashAd` is built; `onAdViewReceived` subtracts it
     * to get `adSource.responseTime`.
     */
    private long requestTime;
    /**
     * The same `what` code is used to post, match and remove the timeout message.
     */
    private int timeoutMessageId = 0;
    /**
     * Last list passed to `onNativeAdReceived`; `biddingResult` does nothing while it is null or
     * empty.
     */
    private List<AdInfoPoJo> nativeAdList;

    public static void load(AdViewAdRegistry registry) {
        try {
            // Probes that `SplashAd` is on the classpath; if it is not, the exception is logged
            // and the adapter is not registered.
            Class.forName("com.yd.saas.s2s.sdk.ad.SplashAd");
            registry.registerClass("s2s_7",
                    S2SSplashAdapter.class);
        } catch (ClassNotFoundException ex) {
            Timber.e(ex);
        }
    }

    /**
     * Runs on the main thread; a matching message means neither a view nor a failure arrived
     * within `adSource.timeout` milliseconds.
     */
    Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeoutMessageId == msg.what) {
                disposeError(new YdError("api bid ad timeout"));
            }
        }
    };


    @Override
    public void biddingResult(boolean isSuccess, int price, int mFloorPrice, int adSourceId) {
        if (nativeAdList == null || nativeAdList.size() == 0) return;
        // Every received item gets the same auction price before its success or failure report;
        // `mFloorPrice` and `adSourceId` are not used.
        if (isSuccess){
            for (AdInfoPoJo jo : nativeAdList) {
                jo.price = price;
                CommReportHelper.getInstance().reportApiBidSuccess(jo);
            }
        }else{
            for (AdInfoPoJo jo : nativeAdList) {
                jo.price = price;
                CommReportHelper.getInstance().reportApiBidFail(jo);
            }
        }

    }

    @Override
    public void setSoundEnable(boolean enable) {
        Timber.d("setSoundEnable: %s", enable);
        if (splashAd != null) {
            splashAd.setSoundEnable(enable);
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // Without a listener no result could be delivered, so neither the timeout nor the request
        // is started.
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return;
        }
        // The timeout is armed before the request so it covers the whole load; if the context
        // turns out to be null, it still fires and reports the timeout.
        if(adSource.isApiBidAd){
            isApiBidAd = true;
            if(timeoutHandler != null){
                timeoutHandler.sendEmptyMessageDelayed(timeoutMessageId,
                        adSource.timeout);
            }
        }
        final Context context = getContext();
        if (context != null) {
            requestTime = DeviceUtil.getBootTime();
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            // `SplashAd` receives the manager's `viewGroup` as its container and this adapter as
            // its listener; the cast requires the referenced manager to be an
            // `AdViewSpreadManager`.
            splashAd = new SplashAd(
                    adSource,
                    context,
                    key,
                    uuid,
                    ((AdViewSpreadManager) adViewManagerReference.get()).viewGroup,
                    this
            );
        }
    }


    /**
     * Builds an `ErrorInfo` with `adv_id` and `code` turned into strings, then passes it to
     * `onFailed`.
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError, %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void onADExposure() {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null) {
            listener.onAdDisplay(adSource);
        }
    }

    @Override
    public void onAdClick(String s) {
        Timber.d("onAdClick");
        ReportHelper.getInstance().reportClick(key, uuid, adSource);
        onYdAdClick(s);
    }

    @Override
    public void onAdFailed(YdError e) {
        // Removing the pending timeout keeps a late timeout message from reporting a second
        // failure.
        if(timeoutHandler != null) {
            timeoutHandler.removeMessages(timeoutMessageId);
        }
        disposeError(new YdError(e.getCode(), e.getMsg()));
    }

    @Override
    public void onNativeAdReceived(List<AdInfoPoJo> nativeAdPojos) {
        Timber.d("onNativeAdReceived");
        this.nativeAdList = nativeAdPojos;
        // Only the first item's creative id, and only when it is non-empty, is copied onto
        // `adSource`.
        if (nativeAdPojos != null && nativeAdPojos.size() > 0 && nativeAdPojos.get(0) != null && nativeAdPojos.get(0).creative != null && !TextUtils.isEmpty(nativeAdPojos.get(0).creative.cid)) {
            adSource.creative_id = nativeAdPojos.get(0).creative.cid;
        }
    }

    @Override
    public void onAdViewReceived(View adView) {
        if(timeoutHandler != null) {
            timeoutHandler.removeMessages(timeoutMessageId);
        }
        Timber.d("onAdViewReceived");
        // Elapsed time in `DeviceUtil.getBootTime` units; for example, a request at 10000 and a
        // view at 10350 give 350.
        adSource.responseTime  = DeviceUtil.getBootTime() - requestTime;
        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
        // The load callback passed here is empty, so nothing extra happens once the view is set.
        setAdView(adView, new AdViewLoadListener() {
            @Override
            public void AdViewLoad(ViewGroup viewGroup) {

            }
        });
    }

    @Override
    public void onAdClose(View view) {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
