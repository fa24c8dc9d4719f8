/*
 * Loads a single full-screen video ad, keeps it, and plays it when showRewardVideo is called.
 * handle() clears any previously held ad, reports a request for one ad and starts the load. A
 * non-empty result stores the first ad, sets the bid price for client-side bid sources, records
 * the response time and signals success. Showing installs the interaction listener, which reports
 * display and click, and forwards video start and page dismissal. biddingResult and destroy both
 * act on the same held ad.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.List;

import timber.log.Timber;

public class KSFullVideoAdapter extends AdViewFullVideoAdapter {

    /**
     * Null before a load finishes, from the start of each handle() call, and after destroy.
     */
    private KsFullScreenVideoAd mFullScreenVideoAd;
    private long reqTime;

    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.kwad.sdk.api.KsFullScreenVideoAd");
            registry.registerClass("快手_13", KSFullVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isSuccess, int winnerPrice, int secPrice, int winnerAdvid) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isSuccess, winnerPrice, secPrice, winnerAdvid);
        if (adSource == null || !adSource.isC2SBidAd) return;
        if (isSuccess && mFullScreenVideoAd != null) {
            // On a win the ad gets the second price when it is positive, else the winner price. For
            // example, secPrice 0 and winnerPrice 200 set 200. Only client-side bid sources are
            // affected.
            if (secPrice > 0) {
                mFullScreenVideoAd.setBidEcpm(secPrice);
            } else {
                mFullScreenVideoAd.setBidEcpm(winnerPrice);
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
    public void handle() {
        Timber.d("handle");

        // When config is not ready, nothing is reported and no callback fires.
        if (!isConfigDataReady()) return;

        Activity activity = getActivity();
        // The application context comes from the activity, so a missing activity fails with code
        // -1 before any request is reported.
        Context context = activity == null ? null : activity.getApplicationContext();
        if (context == null) {
            disposeError(new YdError(-1, "KsRewardVideoAd context is null"));
            return;
        }

        KSAdManagerHolder.init(context, adSource.app_id);
        // Cleared so that an ad from an earlier load cannot be shown or priced while the new load
        // is in flight.
        mFullScreenVideoAd = null;

        long utId;
        try {
            // A non-numeric tagid falls back to 0 and the load still goes ahead.
            utId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.e(e, "广告位ID解析异常：%s", adSource.tagid);
            utId = 0L;
        }

        // The request count is always 1, because only the first returned ad is kept.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);

        reqTime = DeviceUtil.getBootTime();

        KsScene scene = new KsScene.Builder(utId).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            /**
             * 请求广告失败时回调
             */
            @Override
            public void onError(int code, String msg) {
                disposeError(new YdError(code, "loadRewardVideoAd，onError，" + msg));
            }

            // Ignored; only onFullScreenVideoAdLoad decides between success and failure.
            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {

            }

            /**
             * 请求广告成功时回调
             */
            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                Timber.d("onFullScreenVideoAdLoad, adList.size: %s", list != null ? list.size() : 0);
                // A null or empty list produces no response report and no success callback; it is
                // reported as an error.
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept; any further ads in the list are dropped.
                    mFullScreenVideoAd = list.get(0);

                    if (adSource != null && adSource.isC2SBidAd) {
                        if (mFullScreenVideoAd != null) {
                            adSource.price = mFullScreenVideoAd.getECPM();
                        }
                    }

                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                    onYdAdSuccess();
                } else {
                    disposeError(new YdError(-1, "loadRewardVideoAd，onFullScreenVideoAdLoad，list is empty"));
                }
            }
        });
    }

    @Override
    public void showRewardVideo() {
        // Plays only when an ad is held and the SDK reports it usable; otherwise the else branch
        // fails the show.
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {

            // The listener is installed at show time, so every show replaces the previous
            // listener.
            mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                /**
                 * 视频播放完成
                 */
                @Override
                public void onVideoPlayEnd() {
                    Timber.d("onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    Timber.d("onVideoPlayError: " + code + ", extra: " + extra);
                    // A playback error goes through disposeError and onFailed, even though the
                    // load itself already succeeded.
                    disposeError(new YdError(code, "extra: " + extra));
                }

                @Override
                public void onVideoPlayStart() {
                    Timber.d("onVideoPlayStart");
                    // The display is reported when the video starts, not when the page opens.
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null) {
                        listener.onVideoPlayStart();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    Timber.d("onSkippedVideo");
                }

                @Override
                public void onPageDismiss() {
                    Timber.d("onPageDismiss");
                    if (listener != null) {
                        listener.onPageDismiss();
                    }
                }

                @Override
                public void onAdClicked() {
                    Timber.d("onAdClicked");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    onYdAdClick("");
                }
            });

            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(!isMute)
                    .build();

            mFullScreenVideoAd.showFullScreenVideoAd(activityRef.get(), videoPlayConfig);
            // Cleared right after the show call, so the ad counts as no longer ready.
            isVideoReady = false;
        } else {
            if (listener != null) {
                // Code 400 goes straight to the listener, bypassing disposeError, so no ErrorInfo
                // is built and onFailed is not called.
                listener.onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
            }
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        super.destroy();
        // After this, showRewardVideo takes the 400 branch.
        mFullScreenVideoAd = null;
    }
}
