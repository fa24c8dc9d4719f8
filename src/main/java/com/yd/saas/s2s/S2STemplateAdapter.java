/*
 * Adapts the S2S template-ad loader (`S2STemplateAD`) to the template-ad adapter base and
 * registers it under "s2s_10" when that class can be loaded. `handle` checks that a listener and
 * an activity reference exist, arms an optional API-bid timeout, then `loadTemplateAd` builds the
 * loader with an inner listener and starts the request. The inner listener reports display and
 * click and forwards them as index 0. It wraps a received view in a one-item list for
 * `onYdAdSuccess`. It also stores the native ad list that `biddingResult` later prices and
 * reports. Both the failure and the view callbacks remove the pending timeout, so the timeout only
 * reports when neither arrives in time.
 */
package com.yd.saas.s2s;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.template.S2STemplateAD;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class S2STemplateAdapter extends AdViewTemplateAdapter {

    /**
     * Boot-time stamp taken in `loadTemplateAd`; the view callback subtracts it to record
     * `adSource.responseTime`.
     */
    private long requestTime;
    /**
     * The same `what` code is used to post, match and remove the timeout message.
     */
    private int timeoutMessageId = 0;
    /**
     * Written by the inner listener's `onNativeAdReceived`; `biddingResult` returns early while it
     * is null or empty.
     */
    private List<AdInfoPoJo> nativeAdList;

    public static void load(AdViewAdRegistry registry) {
        try {
            // Probes for `S2STemplateAD`; when it is missing, the exception is logged and nothing
            // is registered.
            Class.forName("com.yd.saas.s2s.sdk.ad.template.S2STemplateAD");
            registry.registerClass("s2s_10", S2STemplateAdapter.class);
        } catch (ClassNotFoundException ex) {
            Timber.e(ex);
        }
    }

    /**
     * Main-thread handler; a matching message means no view or failure came back within
     * `adSource.timeout` milliseconds.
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
        // Each received item gets the same auction price before its win or loss report;
        // `mFloorPrice` and `adSourceId` are ignored.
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
    public void handle() {
        Timber.d("handle");
        // Without a listener nothing could be reported, so the request is skipped entirely.
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return;
        }
        // `S2STemplateAD` is built from `activityRef.get()`, so with no reference the failure goes
        // straight to the listener, bypassing `disposeError`.
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }
        // Armed before `loadTemplateAd` so the timeout covers the whole request.
        if(adSource.isApiBidAd){
            isApiBidAd = true;
            if(timeoutHandler != null){
                timeoutHandler.sendEmptyMessageDelayed(timeoutMessageId,
                        adSource.timeout);
            }
        }
        loadTemplateAd();
    }

    private void loadTemplateAd() {
        requestTime = DeviceUtil.getBootTime();
        // Unlike the splash adapter, the request report uses `adCount` rather than a fixed 1.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        // Every callback of this listener reads adapter fields (`key`, `uuid`, `adSource`,
        // `listener`) at call time, not at construction.
        S2STemplateAD s2STemplateAD = new S2STemplateAD(activityRef.get(), key, uuid, new OnYqAdListener() {
            @Override
            public void onADExposure() {
                Timber.d("onADExposure");
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    // Only one view is ever delivered, so display and click are reported against
                    // index 0.
                    listener.onAdShow(0);
                }
            }

            @Override
            public void onAdClick(String s) {
                Timber.d("onAdClick");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdClick(0, s);
                }
            }

            @Override
            public void onAdFailed(YdError e) {
                // Removing the timeout first keeps a late timeout message from producing a second
                // failure.
                if(timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutMessageId);
                }
                disposeError(new YdError(e.getCode(), e.getMsg()));
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> nativeAdPojos) {
                Timber.d("onNativeAdReceived");
                nativeAdList = nativeAdPojos;
                // Only the first item's non-empty creative id is copied onto `adSource`.
                if (nativeAdPojos != null && nativeAdPojos.size() > 0 && nativeAdPojos.get(0) != null && nativeAdPojos.get(0).creative != null && !TextUtils.isEmpty(nativeAdPojos.get(0).creative.cid)) {
                    adSource.creative_id = nativeAdPojos.get(0).creative.cid;
                }
            }

            @Override
            public void onAdViewReceived(View view) {
                if(timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutMessageId);
                }
                // For example, a request stamped at 5000 and a view at 5400 record 400 in
                // `DeviceUtil.getBootTime` units.
                adSource.responseTime = DeviceUtil.getBootTime() - requestTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // For a null view, the timeout is already cleared and the response reported, but
                // neither success nor failure is delivered.
                if (view != null) {
                    List<View> adViewList = new ArrayList<>();
                    adViewList.add(view);
                    onYdAdSuccess(adViewList);
                }
            }

            @Override
            public void onAdClose(View view) {
                if (listener != null) {
                    listener.onClosed(view);
                }
            }
        });

        // The request starts only after the listener is attached; width, height and
        // `adSource.s2sTemplateType` come from the adapter's fields.
        s2STemplateAD.loadAd(adSource, width, height, adSource.s2sTemplateType);
    }

    /**
     * Builds an `ErrorInfo` with string `adv_id` and `code` and hands it to `onFailed`.
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError, %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = String.valueOf(adSource.adv_id);
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = String.valueOf(error.getCode());
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

}
