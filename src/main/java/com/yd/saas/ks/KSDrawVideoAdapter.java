/*
 * Loads draw-style video ads through the ad SDK and hands each one to the framework as a
 * YdNativePojo whose only working view is the SDK's draw view. handle() reports the request,
 * starts the boot-time clock, initializes the SDK and asks for adCount ads. onDrawAdLoad then
 * reports the response, wraps each ad, and wires its SDK callbacks to click, display and
 * video-event reporting. For client-side bid sources the loaded list is kept, so a later
 * biddingResult call can push the settled price to every ad.
 */
package com.yd.saas.ks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewDrawVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class KSDrawVideoAdapter extends AdViewDrawVideoAdapter {

    /**
     * Boot-time mark taken in handle(); onDrawAdLoad subtracts it to get adSource.responseTime.
     */
    private long reqTime;

    /**
     * Set only for client-side bid sources, and only after a non-empty load; until then
     * biddingResult has nothing to update.
     */
    private List<KsDrawAd> adDataList;

    /**
     * Registers the adapter only when the SDK's draw ad class can be loaded by name; without the
     * SDK the exception is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.kwad.sdk.api.KsDrawAd");
            registry.registerClass("快手_12", KSDrawVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.d(e);
        }
    }

    @Override
    public void biddingResult(boolean isSuccess, int winnerPrice, int secPrice, int winnerAdvid) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isSuccess, winnerPrice, secPrice, winnerAdvid);
        // Non-bid sources and lost auctions change nothing.
        if (adSource == null || !adSource.isC2SBidAd) return;
        if (isSuccess && adDataList != null && !adDataList.isEmpty()) {
            for (KsDrawAd drawAd : adDataList) {
                // Every kept ad gets the second price when positive, else the winner price; for
                // example secPrice 0 and winnerPrice 150 set 150 on each ad.
                if (secPrice > 0) {
                    drawAd.setBidEcpm(secPrice);
                } else {
                    drawAd.setBidEcpm(winnerPrice);
                }
            }
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");

        // When config is not ready, nothing is reported and no callback fires.
        if (!isConfigDataReady()) return;

        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);

        reqTime = DeviceUtil.getBootTime();

        KSAdManagerHolder.init(activityRef.get(), adSource.app_id);

        long utId;
        // A non-numeric tagid falls back to 0 and the load still goes ahead; for example "abc"
        // becomes 0.
        try {
            utId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.e(e, "广告位ID解析异常：%s", adSource.tagid);
            utId = 0L;
        }

        // Asks for as many ads as the framework requested in adCount.
        KsScene kuaiShouScene = new KsScene.Builder(utId)
                .adNum(adCount)
                .build();

        KsAdSDK.getLoadManager().loadDrawAd(kuaiShouScene, new KsLoadManager.DrawAdListener() {

            /**
             * 请求广告失败时回调
             */
            @Override
            public void onError(int code, String msg) {
                disposeError(new YdError(code, msg));
            }

            /**
             * 请求广告成功时回调
             */
            @Override
            public void onDrawAdLoad(List<KsDrawAd> adList) {
                Timber.d("onDrawAdLoad, adList size: %s", adList == null ? "null" : adList.size());
                // Response time and the response report come before the empty check, so an empty
                // answer is counted as a response and then also fails with code 110.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                if (adList == null || adList.isEmpty()) {
                    // 返回空数据
                    disposeError(new YdError(110, "未能获取到广告信息"));
                    return;
                }

                // With no activity the load ends here with neither a success nor a failure
                // callback.
                if (getActivity() == null) return;

                if (adSource != null && adSource.isC2SBidAd) {
                    adDataList = adList;
                    // The bid price comes from the first ad only, even when several are returned.
                    adSource.price = adList.get(0).getECPM();
                }

                List<YdNativePojo> nativePojos = new ArrayList<>();
                for (KsDrawAd ad : adList) {
                    // The index is the ad's position in adList, found by indexOf, so a repeated
                    // element gets its first position; click and show callbacks report this index.
                    final int index = adList.indexOf(ad);
                    // render and the two bind methods do nothing; the ad reaches the screen only
                    // through getAdView.
                    YdNativePojo nativePojo = new YdNativePojo() {
                        @Override
                        public void render() {

                        }

                        @Override
                        public void bindViewGroup(ViewGroup viewGroup) {

                        }

                        @Override
                        public void bindClickViews(List<View> list) {

                        }

                        @Override
                        public View getAdView() {
                            // Each call builds a new container; the draw view is first detached
                            // from any earlier parent because an Android view can have only one
                            // parent, and addView would throw otherwise.
                            FrameLayout container = new FrameLayout(getActivity());
                            View drawView = ad.getDrawView(getActivity());
                            if (drawView != null && drawView.getParent() != null && drawView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) drawView.getParent()).removeView(drawView);
                            }
                            container.addView(drawView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            return container;
                        }

                        @Override
                        public CustomizeVideo getCustomVideo() {
                            return null;
                        }
                    };

                    // The video event listener is read at event time, so one attached to the
                    // wrapper after load is still used; with none attached, video events are
                    // dropped.
                    ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            reportClick(index);
                        }

                        @Override
                        public void onAdShow() {
                            reportDisplay(index);
                        }

                        @Override
                        public void onVideoPlayStart() {
                            if (nativePojo.getVideoEventListener() != null) {
                                nativePojo.getVideoEventListener().onVideoStart(nativePojo);
                            }
                        }

                        @Override
                        public void onVideoPlayPause() {
                            if (nativePojo.getVideoEventListener() != null) {
                                nativePojo.getVideoEventListener().onVideoPaused(nativePojo);
                            }
                        }

                        @Override
                        public void onVideoPlayResume() {
                            if (nativePojo.getVideoEventListener() != null) {
                                nativePojo.getVideoEventListener().onVideoResumed(nativePojo);
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (nativePojo.getVideoEventListener() != null) {
                                nativePojo.getVideoEventListener().onVideoComplete(nativePojo);
                            }
                        }

                        @Override
                        public void onVideoPlayError() {
                            if (nativePojo.getVideoEventListener() != null) {
                                nativePojo.getVideoEventListener().onVideoError(nativePojo);
                            }
                        }
                    });
                    nativePojos.add(nativePojo);
                }

                // All wrappers are delivered in one call, in the order of adList.
                onYdAdSuccess(nativePojos);
            }
        });
    }

    @Override
    public void resume() {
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

    /**
     * A click is reported to the server only when a listener is present, whereas reportDisplay
     * reports in every case.
     */
    public void reportClick(int index) {
        if (listener != null) {
            listener.onAdClick(index);
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
        }
    }

    public void reportDisplay(int index) {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null) {
            listener.onAdShow(index);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
