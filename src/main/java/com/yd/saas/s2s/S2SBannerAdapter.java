/*
 * Registers and runs a server-to-server banner adapter that builds a BannerView, loads it at a set
 * or default size and forwards its callbacks to reporting and the base adapter. handle() checks
 * the listener and context, arms an optional bid timeout on a main-thread handler, reports the
 * request, then creates the view, whose callbacks cancel that timeout on success or failure.
 * Native data received from the view is kept in adInfoList, used to record the creative id and
 * later to report the bid outcome in biddingResult. destroy releases the view.
 */
package com.yd.saas.s2s;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.BannerView;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;

import java.util.List;

import timber.log.Timber;

/**
 * s2s自定义适配器
 */
public class S2SBannerAdapter extends AdViewBannerAdapter {

    /**
     * Created anew by each handle() call and released in destroy.
     */
    private BannerView bannerView2 = null;
    /**
     * Message code used both to post the bid timeout and to cancel it.
     */
    private int timeoutWhat = 0;
    /**
     * Boot-clock time of the request, subtracted on response to give responseTime.
     */
    private long requestTime;
    /**
     * Zero means unset; handle replaces 0 with 640 for width and 100 for height before loading.
     */
    private int width;
    private int height;
    /**
     * Last native list delivered by the view; may be null or empty, and biddingResult then reports
     * nothing.
     */
    private List<AdInfoPoJo> adInfoList;

    /**
     * Runs on the main looper; a timeoutWhat message that is not removed by a view callback before
     * its delay ends turns the load into a failure with "api bid ad timeout".
     */
    Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeoutWhat == msg.what) {
                disposeError(new YdError("api bid ad timeout"));
            }
        }
    };

    /**
     * Registers the adapter only when the BannerView class can be loaded; a missing class is
     * logged and nothing is registered. The key is "s2s_" plus networkType(), that is "s2s_1".
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class bannerViewClass = Class.forName("com.yd.saas.s2s.sdk.ad.BannerView");
            if (bannerViewClass != null) {
                adViewAdRegistry.registerClass("s2s_" + networkType(), S2SBannerAdapter.class);
            }
        } catch (ClassNotFoundException clazzNotfound) {
            Timber.e(clazzNotfound);
        }
    }

    private static int networkType() {
        return 1;
    }

    @Override
    public void biddingResult(boolean result, int ecpm, int comparePriceType, int comparePriceOffset) {
        // Each ad in the list gets the compared ecpm as its price before its success or failure
        // report is sent.
        if (adInfoList != null && adInfoList.size() != 0) {
            if (result) {
                for (AdInfoPoJo adInfo : adInfoList) {
                    adInfo.price = ecpm;
                    CommReportHelper.getInstance().reportApiBidSuccess(adInfo);
                }
            } else {
                for (AdInfoPoJo adInfo : adInfoList) {
                    adInfo.price = ecpm;
                    CommReportHelper.getInstance().reportApiBidFail(adInfo);
                }
            }
        }
    }

    @Override
    protected void disposeError(YdError error) {
        // Converts the SDK error into the ErrorInfo shape that onFailed takes, with the advertiser
        // id and code written as strings.
        Timber.d(error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + error.getCode();
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the view is destroyed and dropped, so a second destroy
        // skips it.
        super.destroy();
        if (bannerView2 != null) {
            bannerView2.destroy();
            bannerView2 = null;
        }
    }

    @Override
    public void handle() {
        // Without a listener nothing can be reported, so the request is abandoned with only a log
        // line.
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return;
        }

        if (getContext() == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }

        // Only API-bid sources get a timeout; its delay is adSource.timeout milliseconds.
        if (adSource.isApiBidAd) {
            isApiBidAd = true;
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, adSource.timeout);
            }
        }

        // 请求广告
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        // Taken after reporting the request, marking the start point for responseTime.
        requestTime = DeviceUtil.getBootTime();
        bannerView2 = new BannerView(getContext(), key, uuid, new OnYqAdListener() {

            @Override
            public void onAdFailed(YdError error) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                disposeError(new YdError(error.getCode(), error.getMsg()));
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> ad) {
                // Saved even when null or empty, replacing any earlier list; the creative id is
                // copied only when the first item has a non-empty cid.
                adInfoList = ad;
                if (ad != null && ad.size() > 0) {
                    if (ad.get(0) != null && ad.get(0).creative != null && !TextUtils.isEmpty(ad.get(0).creative.cid)) {
                        adSource.creative_id = ad.get(0).creative.cid;
                    }
                }
            }

            @Override
            public void onAdViewReceived(View ad) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                Timber.d("onADReceive");
                // For example, a request at 1000 and a response at 1350 on the boot clock give
                // responseTime 350.
                adSource.responseTime = DeviceUtil.getBootTime() - requestTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // Success is signalled only for a non-null view; a null view still cancels the
                // timeout and reports the response but leads to neither success nor failure.
                if (ad != null) {
                    onYdAdSuccess(ad);
                }
            }

            @Override
            public void onAdClick(String url) {
                Timber.d("onADClicked");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                // The click url is not passed on; onYdAdClick receives an empty string.
                onYdAdClick("");
            }

            @Override
            public void onADExposure() {
                Timber.d("onADExposure");
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onAdClose(View view) {
                Timber.d("onADClosed");
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
        // Defaults apply only to zero values, so a set size is kept; width 0 and height 150 load
        // at 640 by 150.
        if (width == 0) {
            width = 640;
        }
        if (height == 0) {
            height = 100;
        }
        bannerView2.loadAd(width, height, adSource);
    }

}
