/*
 * Loads one kwad splash-screen ad for the configured position and hands its view to the base
 * spread adapter through setAdView. handle() initialises the SDK, reports a request for one ad and
 * starts the load. On load it records response time, keeps the ad and its eCPM for client-side bid
 * sources, hides the SDK skip and preload areas when adSource.skip is "A", and sizes the view to
 * fill its parent. KSSplashScreenAdInteractionListener turns SDK click, show, show-error, end and
 * skip events into reports and listener calls, and biddingResult sends the settled price to the
 * stored ad.
 */
package com.yd.saas.ks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;

import timber.log.Timber;

public class KSSpreadAdapter extends AdViewSpreadAdapter {


    /**
     * Boot-clock time taken right before the load call and used to compute responseTime.
     */
    private long reqTime;
    /**
     * Kept only for client-side bid sources so that biddingResult can set the bid eCPM on it.
     */
    private KsSplashScreenAd splashAd;

    public static void load(AdViewAdRegistry registry){
        try {
            // Registration happens only when the SDK load manager class can be found. Otherwise
            // the exception is logged.
            Class.forName("com.kwad.sdk.api.KsLoadManager");
            registry.registerClass("快手_7", KSSpreadAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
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
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) return;
        Context context = getContext();
        // Without a context no request is made and no failure is reported.
        if(context == null) return;

        KSAdManagerHolder.init(context, adSource.app_id);
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);

        long posId = 0;
        try {
            // A non-numeric tagid is logged and the request goes out with position 0.
            posId = Long.parseLong(adSource.tagid);
        }catch (NumberFormatException e){
            Timber.e(e);
        }
        KsScene scene = new KsScene.Builder(posId).build();

        reqTime = DeviceUtil.getBootTime();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene,
        new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                disposeError(new YdError(code, msg));
            }

            @Override
            public void onRequestResult(int adNumber) {
                Timber.d("onRequestResult: %s", adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                Timber.d("onSplashScreenAdLoad");

                // Measured on the same boot clock as reqTime, so it is a plain difference in that
                // clock's units.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                if(adSource != null && adSource.isC2SBidAd) {
                    if(ksSplashScreenAd != null) {
                        splashAd = ksSplashScreenAd;
                        adSource.price = splashAd.getECPM();
                    }
                }
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                // The response is already reported at this point. With no context the ad is
                // dropped without setting a view.
                if (getContext() == null) {
                    return;
                }
                View view = ksSplashScreenAd.getView((Context) activityRef.get(), new KSSplashScreenAdInteractionListener());
                if (view != null) {
                    // With skip "A" the skip and preload areas are hidden. Any failure during that
                    // walk is logged and the view is still shown.
                    if(adSource.skip.equals("A")) {
                        try{
                            hideKSJumpView(view);
                        } catch (Throwable e) {
                            Timber.e(e);
                        }
                    }
                    // Forces the splash view to fill its parent before it is handed to the base
                    // adapter.
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    setAdView(view);
                }
            }
        });
    }

    @Override
    public void resume() {
        return;
    }

    /**
     * Inner class, so every callback reads the adapter's current key, uuid, adSource and listener.
     */
    class KSSplashScreenAdInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
        @Override
        public void onAdClicked() {
            Timber.d("onAdClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            // The click is reported first, then forwarded to the base with an empty string.
            onYdAdClick("");
        }

        /**
         * Show errors go to the listener only and produce no report.
         */
        @Override
        public void onAdShowError(int code, String extra) {
            Timber.d("onAdShowError, code: %s, extra: %s", code, extra);
            if(listener != null) {
                listener.onAdFailed(new YdError(code, extra));
            }
        }

        /**
         * A normal end and a skip both end as onAdClose, so the listener cannot tell them apart.
         */
        @Override
        public void onAdShowEnd() {
            Timber.d("onAdShowEnd");
            if(listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdShowStart() {
            Timber.d("onAdShowStart");
            if(listener != null) {
                listener.onAdDisplay(adSource);
            }
            // The display is reported even when no listener is attached.
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        }

        @Override
        public void onSkippedAd() {
            Timber.d("onSkippedAd");
            if(listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {
            Timber.d("onDownloadTipsDialogShow");
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            Timber.d("onDownloadTipsDialogDismiss");
        }

        @Override
        public void onDownloadTipsDialogCancel() {
            Timber.d("onDownloadTipsDialogCancel");
        }

    }

    /**
     * Walks all descendants returned by DeviceUtil.getAllChildren and sets GONE on any whose id is
     * one of the three SDK ids. GONE also removes them from layout. A view that is not a ViewGroup
     * is left untouched.
     */
    private void hideKSJumpView(View view) {
        if(view instanceof ViewGroup) {
            ArrayList<View> mViewList = DeviceUtil.getAllChildren(view);
            for(int i = 0; i < mViewList.size(); i++) {
                View view1 = mViewList.get(i);
                int id = view1.getId();
                if (id == R.id.ksad_preload_right_container
                        || id == R.id.ksad_preload_left_container
                        || id == R.id.ksad_skip_view_area) {
                    view1.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void biddingResult(boolean isWin, int price, int secondPrice, int reason) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWin, price, secondPrice, reason);
        if(isWin && adSource != null && adSource.isC2SBidAd) {
            if(splashAd != null) {
                // Prefers the second price when positive. With price 200 and secondPrice 150 the
                // ad gets 150, and with secondPrice 0 it gets 200.
                if(secondPrice > 0) {
                    splashAd.setBidEcpm(secondPrice);
                } else {
                    splashAd.setBidEcpm(price);
                }
            }
        }
    }
}
