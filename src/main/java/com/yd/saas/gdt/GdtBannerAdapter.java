/*
 * Wraps the SDK's unified banner view as an adapter: load registers it when the banner class is on
 * the classpath, handle reports the request, starts the SDK and loads a banner, and
 * bannerADListener turns SDK callbacks into reports, success or failure. The request time from
 * handle is shared with onADReceive to compute response time. The banner built in handle is the
 * one that bidding results and destroy act on, so handle must run first for those to do anything.
 */
package com.yd.saas.gdt;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class GdtBannerAdapter extends AdViewBannerAdapter {
    private UnifiedBannerView banner;
    /**
     * Boot-clock time at request, subtracted in onADReceive to give adSource.responseTime.
     */
    private long reqTime;

    public static void load(AdViewAdRegistry registry) {
        try {
            // Throws ClassNotFoundException when the SDK is absent, which skips registration and
            // only logs.
            Class.forName("com.qq.e.ads.banner2.UnifiedBannerView");
            registry.registerClass("广点通_1", GdtBannerAdapter.class);

        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    protected void disposeError(YdError ydError) {
        Timber.e(ydError.toString());
        // Copies the SDK error code and message, plus the source's ids, into the string-typed
        // ErrorInfo that onFailed expects.
        ErrorInfo error = new ErrorInfo();
        error.adv_id = String.valueOf(adSource.adv_id);
        error.tagid = adSource.tagid;
        error.code = String.valueOf(ydError.getCode());
        error.msg = ydError.getMsg();
        onFailed(error);
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            reqTime = DeviceUtil.getBootTime();
            GDTManagerHolder.init(getContext(), adSource.app_id);

            // Bidding requests arm the timeout handler with adSource.timeout before loading and
            // pass the bid token to the banner.
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;
                if (sdkBidTimeHandler != null) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                banner = new UnifiedBannerView(activityRef.get(), adSource.tagid, bannerADListener, null, adSource.token);
            } else {
                banner = new UnifiedBannerView(activityRef.get(), adSource.tagid, bannerADListener);
            }
            banner.setRefresh(0);
            banner.loadAD();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // banner stays null when handle never got past isConfigDataReady.
        if (banner != null) {
            banner.destroy();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingResult(boolean isBidWin, int biddingPrice, int biddingLossPrice, int winnerAdvId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isBidWin, biddingPrice, biddingLossPrice, winnerAdvId);
        if (adSource != null && adSource.isC2SBidAd) {
            if (banner != null) {
                if (isBidWin) {
                    banner.sendWinNotification(biddingPrice);
                } else {
                    // The loss reason code follows the winner id: 5 or anything from 900 up sends
                    // "3", 2 sends "1", all others send "2"; for example winnerAdvId 901 gives
                    // "3".
                    if (winnerAdvId == 5 || winnerAdvId >= 900) {
                        banner.sendLossNotification(biddingPrice, 1, "3");
                    } else if (winnerAdvId == 2) {
                        banner.sendLossNotification(biddingPrice, 1, "1");
                    } else {
                        banner.sendLossNotification(biddingPrice, 1, "2");
                    }
                }
            }
        }
    }

    /**
     * Created along with the adapter, so it exists before handle passes it to either banner
     * constructor.
     */
    private UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {

        @Override
        public void onNoAD(AdError error) {
            disposeError(new YdError(error.getErrorCode(), error.getErrorMsg()));
        }

        @Override
        public void onADReceive() {
            Timber.d("onADReceive");
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            if (banner != null) {
                // For SDK-bid requests the floor is set as the bid price; for client-side bids the
                // price is instead read back from the banner.
                if (isSdkBidAd) {
                    banner.setBidECPM(adSource.bidfloor);
                }
                if (adSource != null && adSource.isC2SBidAd && banner != null) {
                    adSource.price = banner.getECPM();
                }
                onYdAdSuccess(banner);
            }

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
        public void onADClosed() {
            Timber.d("onADClosed");
            if (listener != null) {
                listener.onClosed();
            }
        }

        @Override
        public void onADClicked() {
            Timber.d("onADClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
        }

        @Override
        public void onADLeftApplication() {
            Timber.d("onADLeftApplication");
        }
    };


}
