/*
 * Adapts the Baidu express interstitial ad. handle reports the request, initialises the SDK, then
 * takes the ad from adSource for SDK bidding or creates one for the tag ID. It attaches one
 * listener for both cases and loads either by bid token or with a plain load. The listener reports
 * response, display and click, marks isIntersReady and forwards events to listener, while
 * biddingResult later tells the SDK whether a client-side bid won. iad is the shared ad object and
 * stays null until handle finds or builds one.
 */
package com.yd.saas.bd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import timber.log.Timber;

/***
 * 百度插屏信息流
 */
public class BdInterstitialAdapter extends AdViewInterstitialAdapter {

    /**
     * Registers under 百度_2 only when the ExpressInterstitialAd class can be loaded; otherwise the
     * exception is logged and registration is skipped.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.baidu.mobads.sdk.api.ExpressInterstitialAd");
            registry.registerClass("百度_2", BdInterstitialAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secPrice, int resultPrice) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWin, winPrice, secPrice, resultPrice);
        // Reports the outcome only for client-side bid ads that hold an ad object; a win sends
        // secPrice as the ecpm string and a loss sends reason 203.
        if (adSource != null && adSource.isC2SBidAd && iad != null) {
            if (isWin) {
                LinkedHashMap<String, Object> localExtras = new LinkedHashMap<>();
                localExtras.put("ecpm", String.valueOf(secPrice));
                iad.biddingSuccess(localExtras, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isWinner, String nbrCode, HashMap<String, Object> exts) {
                        // 如果返回　true　竞胜成功，否则竞胜失败
                        Timber.d("onBiddingResult-win: " + isWinner + " msg: " + nbrCode);
                    }
                });
            } else {
                LinkedHashMap<String, Object> localExtras = new LinkedHashMap<>();
                localExtras.put("reason", 203);//竞败原因
                iad.biddingFail(localExtras, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isWinner, String nbrCode, HashMap<String, Object> exts) {
                        // 如果返回　true　竞胜成功，否则竞胜失败
                        Timber.d("onBiddingResult-loss: " + isWinner + " msg: " + nbrCode);
                    }
                });
            }
        }
    }

    /**
     * Same mapping as the other adapters: the YdError becomes an ErrorInfo for onFailed, and
     * adSource must be non-null.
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
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            reqTime = DeviceUtil.getBootTime();
            BdAdManagerHolder.init(activityRef.get(), adSource.app_id);
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;
                // Arms the SDK-bid timeout with adSource.timeout before the ad is looked up.
                if (sdkBidTimeHandler != null) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                // If adSource holds no ExpressInterstitialAd, iad keeps its current value; when
                // that is null, nothing is loaded or reported back.
                if (adSource.baiduAdManager != null && adSource.baiduAdManager instanceof ExpressInterstitialAd) {
                    iad = (ExpressInterstitialAd) adSource.baiduAdManager;
                }
            } else {
                iad = new ExpressInterstitialAd(activityRef.get(), adSource.tagid);//非竞价广告
            }
            // One listener serves both paths, so it is attached before either load call below.
            if (iad != null) {
                iad.setLoadListener(new ExpressInterstitialListener() {
                    @Override
                    public void onADLoaded() {
                        // The ready flag is set before the price is read and success is signalled;
                        // a non-numeric eCPM level is logged and leaves price unchanged.
                        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                        isIntersReady = true;
                        if (adSource.isC2SBidAd && iad != null) {
                            try {
                                adSource.price = Integer.parseInt(iad.getECPMLevel());
                            } catch (NumberFormatException e) {
                                Timber.e(e);
                            }
                        }
                        onYdAdSuccess();
                    }

                    @Override
                    public void onAdCacheSuccess() {

                    }

                    @Override
                    public void onAdCacheFailed() {

                    }

                    @Override
                    public void onAdClick() {
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        onYdAdClick("");
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onLpClosed() {

                    }

                    @Override
                    public void onAdFailed(int i, String s) {
                        // A general failure is always coded -1, while onNoAd keeps the SDK's own
                        // code.
                        disposeError(new YdError(-1, s));
                    }

                    @Override
                    public void onNoAd(int i, String s) {
                        disposeError(new YdError(i, s));
                    }

                    @Override
                    public void onADExposed() {
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        if(listener != null){
                            listener.onAdDisplay();
                        }
                    }

                    @Override
                    public void onADExposureFailed() {
                        // Exposure failure goes straight to listener.onAdFailed, bypassing
                        // disposeError and onFailed.
                        if(listener != null){
                            listener.onAdFailed(new YdError(-1, "Baidu AD Exposure Failed"));
                        }
                    }
                });
                // SDK-bid ads load with adSource.token; all others use a plain load.
                if (adSource.isSDKBidAd) {
                    iad.loadBiddingAd(adSource.token);
                } else {
                    iad.load();
                }
            }
        }

    }

    private ExpressInterstitialAd iad;

    private long reqTime;

    @Override
    public void destroy() {
        super.destroy();
        if (iad != null) {
            // The SDK object is destroyed before the reference is dropped, so later show or
            // bidding calls find no ad.
            iad.destroy();
            iad = null;
        }
    }

    @Override
    public void showInterstitialAd() {
        // Calls the base show first, then shows the ad and clears isIntersReady; with no ad object
        // only the base call runs.
        super.showInterstitialAd();
        if (iad != null) {
            iad.show();
            isIntersReady = false;
        }
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // This overload skips super.showInterstitialAd and needs a non-null activity to show.
        if (iad != null && activity != null) {
            iad.show(activity);
            isIntersReady = false;
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void resume() {

    }

}
