/*
 * Runs a server-to-server interstitial ad. initAdapter caches the activity, key, uuid and
 * interstitial listener; handle() checks them, arms an optional bid timeout, reports the request
 * and builds an InterstitialView whose callbacks drive reporting and the listener. When the view
 * reports it is ready, isIntersReady is set and success is signalled; a later showInterstitialAd
 * call displays the view and clears the flag. The first native ad item is kept for bid-outcome and
 * exposure reports, and a timeout or SDK error goes through disposeError to onFailed.
 */
package com.yd.saas.s2s;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.InterstitialView;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;

import java.util.List;

import timber.log.Timber;

/**
 * 插屏适配器
 */
public class S2SInterstitialAdapter extends AdViewInterstitialAdapter {
    /**
     * Built in handle; both show methods do nothing while it is null.
     */
    private InterstitialView mInterstitialView;
    /**
     * Cast from the context in initAdapter, so that context must be an Activity or the cast throws
     * ClassCastException.
     */
    private Activity activity;
    /**
     * Looked up by key with the "_interstitial" suffix; while null, handle returns without
     * requesting.
     */
    private AdViewInterstitialListener listener;
    /**
     * Message code used both to post the bid timeout and to cancel it.
     */
    private int timeoutWhat = 0;
    private long requestTime;
    /**
     * First native ad item, used for price and exposure reporting; stays null until the view
     * delivers data.
     */
    private AdInfoPoJo adInfoPoJo;

    /**
     * Runs on the main looper; a timeoutWhat message that no view callback removed in time becomes
     * a failure with "api bid ad timeout".
     */
    Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeoutWhat == msg.what){
                disposeError(new YdError("api bid ad timeout"));
            }
        }
    };

    /**
     * Registers under "s2s_2" only if the InterstitialView class loads; a missing class is logged
     * and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.yd.saas.s2s.sdk.ad.InterstitialView");
            registry.registerClass("s2s_2", S2SInterstitialAdapter.class);
        } catch (ClassNotFoundException clazzNotfound) {
            Timber.e(clazzNotfound);
        }
    }

    @Override
    public void biddingResult(boolean result, int ecpm, int comparePriceType, int comparePriceOffset) {
        // Without native data no bid result is reported; otherwise the compared ecpm is stored as
        // the price before the success or failure report.
        if (adInfoPoJo != null) {
            adInfoPoJo.price = ecpm;
            if (result) {
                CommReportHelper.getInstance().reportApiBidSuccess(adInfoPoJo);
            } else {
                CommReportHelper.getInstance().reportApiBidFail(adInfoPoJo);
            }
        }
    }

    //广告平台初始化
    @Override
    public void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {
        // Base initialization runs first; the key, uuid and result flag below are then read from
        // adViewManagerReference.
        super.initAdapter(context, adViewManager, adSource);
        activity = (Activity) context;
        this.adSource = adSource;
        key = adViewManagerReference.get().key;
        uuid = adViewManagerReference.get().uuid;
        isResultReturn = adViewManagerReference.get().isResultReturn;
        // The listener is fetched by key plus "_interstitial" and cast to the interstitial
        // listener type.
        listener = (AdViewInterstitialListener) adViewManager.getAdInterface(key, "_interstitial");
    }

    @Override
    protected void disposeError(YdError error) {
        // Logs the error, then converts it into the ErrorInfo shape that onFailed takes, with the
        // advertiser id and code as strings.
        Timber.e("interstitial-error-s2s ==== %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + error.getCode();
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    //广告请求
    @Override
    public void handle() {

        if (listener == null) {
            Timber.d("回调监听未初始化");
            return;
        }

        // The cached activity from initAdapter is needed to build the view, so its absence is
        // reported as a failure.
        if (activity == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }
        // Only API-bid sources get a timeout; its delay is adSource.timeout milliseconds.
        if (adSource.isApiBidAd) {
            isApiBidAd = true;
            if (timeoutHandler != null){
                timeoutHandler.sendEmptyMessageDelayed(timeoutWhat,adSource.timeout);
            }
        }
        // 请求广告
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        // Taken after reporting the request, marking the start point for responseTime.
        requestTime = DeviceUtil.getBootTime();
        // Each call builds a new view and replaces any earlier one.
        mInterstitialView = new InterstitialView(adSource, activity, width, height, key, uuid, new OnYqAdListener() {

            @Override
            public void onAdFailed(YdError error) {
                if (timeoutHandler != null){
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                disposeError(new YdError(error.getCode(), error.getMsg()));
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> ad) {
                // Only the first item is kept; a null or empty list leaves the earlier adInfoPoJo
                // in place. The creative id is copied only when that item has a non-empty cid.
                if (ad != null && ad.size() > 0) {
                    adInfoPoJo = ad.get(0);
                    if (ad.get(0).creative != null && !TextUtils.isEmpty(ad.get(0).creative.cid)) {
                        adSource.creative_id = ad.get(0).creative.cid;
                    }
                }
            }

            @Override
            public void onAdViewReceived(View ad) {
                if (timeoutHandler != null){
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                // Elapsed boot-clock time since the request, e.g. 1350 minus 1000 gives 350.
                adSource.responseTime = DeviceUtil.getBootTime() - requestTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // The ready flag is set before success is signalled, so code reacting to success
                // already sees it as true.
                isIntersReady = true;
                onYdAdSuccess();
            }

            @Override
            public void onAdClick(String url) {
                // Unlike the banner adapter, the click url is forwarded to the listener.
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdClick(url);
                }
            }

            @Override
            public void onADExposure() {
                // Exposure goes to two reporters: the s2s helper only when native data exists, and
                // the general report helper in every case.
                if (adInfoPoJo != null) {
                    CommReportHelper.getInstance().reportDisplay(adInfoPoJo);
                }
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdDisplay();
                }
            }

            @Override
            public void onAdClose(View view) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    //展示广告
    @Override
    public void showInterstitialAd() {
        // Base show runs first, then the view is shown with the activity cached in initAdapter; a
        // destroyed activity or unbuilt view skips showing and leaves the ready flag unchanged.
        super.showInterstitialAd();
        if (activity != null && !activity.isDestroyed()) {
            if (mInterstitialView != null) {
                mInterstitialView.show(activity);
                isIntersReady = false;
            }
        }
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // Uses the passed activity instead of the cached one, with the same checks; the ready flag
        // is cleared only after show is requested.
        if (activity != null && !activity.isDestroyed()) {
            if (mInterstitialView != null) {
                mInterstitialView.show(activity);
                isIntersReady = false;
            }
        }
    }

}
