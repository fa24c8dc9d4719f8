/*
 * Runs a Baidu splash ad through the spread-ad pipeline and maps its callbacks onto this SDK's
 * listener and reporting. handle checks the config, reports the request, initialises the Baidu SDK
 * and then takes one of two paths. On the SDK-bidding path it reuses a SplashAd held in
 * adSource.baiduAdManager, attaches a proxy listener to adSource.baiduAdListener and loads by
 * token. On the other path it builds a new SplashAd bound to bdSplashListener. Both listener sets
 * record responseTime against reqTime, hand the ad's show method to setAdView, and route display,
 * click, close and failure events onward, while biddingResult later tells a client-bid SplashAd
 * whether it won.
 */
package com.yd.saas.bd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.bidding.BaiduSplashAdListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import timber.log.Timber;

public class BdSpreadAdapter extends AdViewSpreadAdapter {

    /**
     * Sent only on the non-bidding path, as the string "3000" in the "timeout" request extra.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Set by handle on either path and read by biddingResult and both onADLoaded callbacks; while
     * it is null, biddingResult does nothing.
     */
    private SplashAd splashNewBDAd;
    /**
     * Boot-time stamp taken just before loading; if it is 1200 and the load callback reads 1650,
     * responseTime becomes 450.
     */
    private long reqTime;

    /**
     * Registers the adapter only when the Baidu SplashAd class can be loaded; without it the
     * exception is logged and no registration happens.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.baidu.mobads.sdk.api.SplashAd");
            registry.registerClass("百度_7", BdSpreadAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int price, int secondPrice, int adxId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s",
                isWin, price, secondPrice, adxId);
        // Only client-to-server bid sources whose SplashAd exists report a result; other sources
        // ignore the call.
        if (adSource != null && adSource.isC2SBidAd && splashNewBDAd != null) {
            if (isWin) {
                LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
                // The winner reports the second price rather than its own, as a string, so a
                // secondPrice of 850 is sent as "850".
                linkedHashMap.put("ecpm", String.valueOf(secondPrice));
                splashNewBDAd.biddingSuccess(linkedHashMap, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String errorMsg, HashMap<String, Object> extraBiddingResult) {
                        // The SDK's answer is only logged; a failed notification changes nothing
                        // here.
                        Timber.d("onBiddingResult-win: " + isSuccess + " msg: " + errorMsg);
                    }
                });
            } else {
                LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
                // A loss is reported with the fixed reason 203 whatever the prices were.
                linkedHashMap.put("reason", 203);
                splashNewBDAd.biddingFail(linkedHashMap, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String errorMsg, HashMap<String, Object> extraBiddingResult) {
                        Timber.d("onBiddingResult-loss: " + isSuccess + " msg: " + errorMsg);
                    }
                });
            }
        }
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
    public void resume() {

    }

    @Override
    public void handle() {
        Timber.d("handle");
        // With config not ready, nothing is reported or loaded.
        if (!isConfigDataReady()) {
            return;
        }
        // 上报请求
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);

        Context context = getContext();
        if (context == null || listener == null) {
            return;
        }
        /*百度开屏代码*/
        reqTime = DeviceUtil.getBootTime();
        BdAdManagerHolder.init(context, adSource.app_id);
        if (adSource.isSDKBidAd) {//sdk竞价
            // Arms the bid timer: sdkBidTimeHandler gets message 0 after adSource.timeout, if the
            // handler exists.
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            // The proxy must be set before loadBiddingAd so that callbacks from the shared Baidu
            // listener reach this adapter.
            if (adSource.baiduAdListener != null && adSource.baiduAdListener instanceof BaiduSplashAdListener) {
                ((BaiduSplashAdListener) adSource.baiduAdListener).setProxyListener(new BaiduSplashAdListener.ProxyBaiduSplashListener() {
                    @Override
                    public void onAdPresent() {
                        // When skip is "A", skip labels are hidden in viewGroup; any Throwable
                        // there is caught so display is still reported.
                        if (adSource.skip.equals("A")) {
                            try {
                                hideBDJumpView(viewGroup);
                            } catch (Throwable e) {
                                Timber.e(e);
                            }
                        }
                        Timber.d("onADPresent");
                        if (listener != null) {
                            listener.onAdDisplay(adSource);
                        }
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    }

                    @Override
                    public void onAdExposed() {
                        Timber.d("onAdExposed");
                    }

                    @Override
                    public void onAdDismissed() {
                        Timber.d("onADDismissed");
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        Timber.d("onAdSkip");
                    }

                    @Override
                    public void onAdClick() {
                        Timber.d("onADClicked");
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        onYdAdClick("");
                    }

                    @Override
                    public void onAdCacheSuccess() {
                        Timber.d("onADCacheSuccess");
                    }

                    @Override
                    public void onAdCacheFailed() {
                        Timber.d("onADCacheFailed");
                    }

                    @Override
                    public void onLpClosed() {
                    }

                    @Override
                    public void onADLoaded() {
                        Timber.d("onADLoaded");
                        // Same timing as the non-bidding path, but no ECPM is read here.
                        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                        setAdView(null, splashNewBDAd::show);
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        Timber.d("onNoAD");
                        // The SDK's reason text becomes the YdError message.
                        disposeError(new YdError(reason));
                    }
                });
            }

            // If no SplashAd was prepared in baiduAdManager, no load is started on this path.
            if (adSource.baiduAdManager != null && adSource.baiduAdManager instanceof SplashAd) {
                splashNewBDAd = (SplashAd) adSource.baiduAdManager;
                splashNewBDAd.loadBiddingAd(adSource.token);
                return;
            }
        } else {
            // The extras set a 3000 timeout, "fetchAd" false and "displayDownloadInfo" true.
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .addExtra("timeout", String.valueOf(AD_TIME_OUT))
                    .addExtra("fetchAd", "false")
                    .addExtra("displayDownloadInfo", "true")
                    .build();
            // Requires getActivity; every callback for this ad arrives on bdSplashListener.
            splashNewBDAd = new SplashAd(getActivity(), adSource.tagid, requestParameters, bdSplashListener);
            splashNewBDAd.load();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void requestTimeout() {
        // The base timeout handling runs first, then the failure is reported with code 7423.
        super.requestTimeout();
        disposeError(new YdError(7423, "bdspread超时"));
    }

    /**
     * Listener for ads created in the non-bidding branch of handle.
     */
    private SplashInteractionListener bdSplashListener = new SplashInteractionListener() {
        @Override
        public void onADLoaded() {
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            // For client-bid sources the SDK's ECPM level string sets the price, e.g. "120"
            // becomes 120; text that is not a number is logged and leaves price as it was.
            if (adSource.isC2SBidAd && splashNewBDAd != null) {
                try {
                    adSource.price = Integer.parseInt(splashNewBDAd.getECPMLevel());
                } catch (NumberFormatException e) {
                    Timber.e(e);
                }
            }
            // Passes the ad's show method to setAdView, which decides when to show it.
            setAdView(null, splashNewBDAd::show);
        }

        @Override
        public void onAdPresent() {
            Timber.d("onADPresent");
            if (adSource.skip.equals("A")) {
                try {
                    hideBDJumpView(viewGroup);
                } catch (Throwable e) {
                    Timber.e(e);
                }
            }
            // Display is forwarded only if a listener is still set, but reportDisplay runs either
            // way.
            if (listener != null) {
                listener.onAdDisplay(adSource);
            }
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        }

        @Override
        public void onAdExposed() {
            Timber.d("onAdExposed");
        }

        @Override
        public void onAdDismissed() {
            Timber.d("onADDismissed");
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdSkip() {
            Timber.d("onAdSkp");
        }

        @Override
        public void onAdFailed(String reason) {
            Timber.d("onNoAD");
            // Load or show failure goes through disposeError with the SDK's reason as the message.
            disposeError(new YdError(reason));
        }

        @Override
        public void onAdClick() {
            Timber.d("onADClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            // Reports the click first, then runs the shared click handling with an empty argument.
            onYdAdClick("");
        }

        @Override
        public void onAdCacheSuccess() {
            Timber.d("onAdCacheSuccess");
        }

        @Override
        public void onAdCacheFailed() {
            Timber.d("onAdCacheFailed");
        }

        @Override
        public void onLpClosed() {
        }
    };

    //隐藏跳过按钮
    private void hideBDJumpView(View view) {
        // Non-ViewGroup views are left alone; otherwise every descendant from
        // DeviceUtil.getAllChildren is checked, and each TextView whose text contains "跳过"
        // anywhere, e.g. "跳过 5", is set to GONE.
        if (view instanceof ViewGroup) {
            ArrayList<View> allChildren = DeviceUtil.getAllChildren(view);
            for (int i = 0; i < allChildren.size(); i++) {
                View child = allChildren.get(i);
                if (child instanceof TextView) {
                    String text = ((TextView) child).getText().toString();
                    if (text.contains("跳过")) {
                        child.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
