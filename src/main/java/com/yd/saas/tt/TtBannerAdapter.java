/*
 * Banner adapter that loads one template banner ad through the SDK set up by TTAdManagerHolder.
 * handle checks the config, reports the request, records the boot time and initializes the holder
 * with adSource.app_id. It then requests one express banner sized to the adapter's width and
 * height in dp. On load it reports the response time, passes the ad view to onYdAdSuccess,
 * attaches the listeners and starts rendering. Dislike removes the view and notifies onClosed,
 * clicks and shows are reported through ReportHelper, and failures become ErrorInfo in
 * disposeError.
 */
package com.yd.saas.tt;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.List;

import timber.log.Timber;

public class TtBannerAdapter extends AdViewBannerAdapter {

    /**
     * Boot time at request; subtracted on load to give adSource.responseTime.
     */
    private long reqTime;
    /**
     * Makes the active-download log appear only once per adapter instance.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * The loaded ad, used by the listeners and by destroy; null until a load succeeds.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Registers the adapter only when the SDK class is on the classpath; a ClassNotFoundException
     * is logged and registration is skipped.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            registry.registerClass("头条_1", TtBannerAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWinner, int secondPrice, int biddingPrice, int roundOrder) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, secondPrice, biddingPrice, roundOrder);
    }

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
        // Returns with no callback and no request report when the config is not ready.
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();

        TTAdManagerHolder holder = TTAdManagerHolder.newInstance();
        // A false result, for example from a changed or empty app id, is reported through
        // disposeError.
        if (!holder.init(getContext().getApplicationContext(), adSource.app_id)) {
            disposeError(new YdError("TtBannerAdapter not init."));
            return;
        }

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // A null manager goes straight to listener.onAdFailed rather than disposeError, so no
        // ErrorInfo is built.
        if (ttAdManager == null) {
            if (listener != null) {
                listener.onAdFailed(new YdError("no ad fill"));
            }
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(getContext());

        // Requests one ad; the express size is the adapter's pixel width and height converted to
        // dp, and the image size is fixed at 640x320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DeviceUtil.px2dip(width), DeviceUtil.px2dip(height))
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                disposeError(new YdError(errorCode, msg));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Timber.d("onNativeExpressAdLoad");
                // An empty result is reported as no fill through the error path.
                if (ads == null || ads.size() == 0) {
                    disposeError(new YdError("no ad fill"));
                    return;
                }
                // Example: request at boot time 1000 and load at 1350 gives a responseTime of 350
                // in getBootTime units.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                mTTAd = ads.get(0);
                // The view is handed out first, and listeners are attached before render so that
                // render and show callbacks reach them.
                onYdAdSuccess(mTTAd.getExpressAdView());
                bindAdListener();
                mTTAd.render();
            }


        });
    }

    /**
     * Does nothing when no ad has loaded.
     */
    private void bindAdListener() {
        if (mTTAd != null) {
            // The dislike dialog is tied to the activity held by activityRef.
            mTTAd.setDislikeCallback(activityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    try {
                        View view = mTTAd.getExpressAdView();
                        if (view != null) {
                            // The view is detached from its parent only if it has one; the finally
                            // block calls onClosed even when the removal throws.
                            if (view.getParent() != null) {
                                ViewGroup decorView = (ViewGroup) view.getParent();
                                decorView.removeView(view);
                            }
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    } finally {
                        listener.onClosed();
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                @Override
                public void onAdClicked(View view, int type) {
                    Timber.d("onAdClicked type:%s", type);
                    //填入相关参数并上报
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    // 点击上报
                    onYdAdClick("");
                }

                @Override
                public void onAdShow(View view, int type) {
                    Timber.d("onAdShow type:%s", type);
                    //填入相关参数并上报
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    // Exposure reaches the listener only when one is set; the display report is
                    // sent either way.
                    if (listener != null) {
                        listener.onAdExposure();
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    // Render outcomes are only logged; success was already signalled by
                    // onYdAdSuccess before render started.
                    Timber.d("onRenderFail code: %s, msg: %s", code, msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Timber.d("onRenderSuccess width: %s, height: %s", width, height);
                }
            });
            // 4: 下载类广告
            if (mTTAd.getInteractionType() == 4) {
                // The download callbacks only log progress states.
                mTTAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Timber.d("点击开始下载");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Timber.d("下载中，点击暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Timber.d("下载暂停，点击继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Timber.d("下载失败，点击重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Timber.d("安装完成，点击图片打开");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Timber.d("点击安装");
                    }
                });
            }
        }
    }


    @Override
    public void destroy() {
        // Releases the loaded ad; does nothing if none loaded.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    public void resume() {
    }
}
