/*
 * Loads a batch of native unified ads and presents each as a full-size draw video item. handle
 * requests adCount ads, unifiedListener wraps each returned ad in a YdNativePojo, and getAdView on
 * that wrapper builds the media view and overlay through initAdViewAndAction. adDataList keeps the
 * latest batch so biddingResult can send win or loss notifications to every ad in it. Exposure and
 * click callbacks carry the ad's position in the batch, and a batch arriving after isTimeout is
 * set is not delivered.
 */
package com.yd.saas.gdt;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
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

public class GdtDrawVideoAdapter extends AdViewDrawVideoAdapter {

    private NativeUnifiedAD mNUAd;
    /**
     * Holds only the most recent batch; it is cleared and refilled on each non-empty load and read
     * for the price and for bidding notifications.
     */
    private List<NativeUnifiedADData> adDataList = new ArrayList<>();
    private long reqTime;

    public static void load(AdViewAdRegistry registry) {
        try {
            // Registration depends only on the native ad class being loadable; if it is missing
            // the adapter is never registered and the error is logged.
            Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD");
            registry.registerClass("广点通_12", GdtDrawVideoAdapter.class);

        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // Nothing is requested or reported unless the source config is ready.
        if (isConfigDataReady()) {
            // Reports adCount as the number of ads requested.
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
            reqTime = DeviceUtil.getBootTime();
            GDTManagerHolder.init(activityRef.get(), adSource.app_id);
            // For SDK bids the timeout handler is armed with adSource.timeout and the bid token
            // goes to the loader.
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;
                if (sdkBidTimeHandler != null) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                mNUAd = new NativeUnifiedAD(activityRef.get(), adSource.tagid, unifiedListener, adSource.token);
            } else {
                mNUAd = new NativeUnifiedAD(activityRef.get(), adSource.tagid, unifiedListener);
            }
            // Passes a fixed maximum video duration of 15 before loading adCount ads.
            mNUAd.setMaxVideoDuration(15);
            mNUAd.loadData(adCount);
        }
    }


    private NativeADUnifiedListener unifiedListener = new NativeADUnifiedListener() {

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            Timber.d("onADLoaded, adData size: %s", list != null ? list.size() : "null");
            // Response time and the response report come before the empty check, so an empty
            // result is still reported as a response before it fails.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);

            if (list == null || list.size() == 0) {
                // A null or empty list becomes error 110 through disposeError.
                disposeError(new YdError(110, "未能获取到广告信息"));
                return;
            }

            if (adDataList != null) {
                adDataList.clear();
                adDataList.addAll(list);
            }

            if (adSource != null && adSource.isC2SBidAd) {
                // For client-side bids the batch price is the first ad's eCPM; for example ads
                // priced 300 and 200 give a price of 300.
                adSource.price = adDataList.get(0).getECPM();
            }

            final List<YdNativePojo> ydNativeAdResponses = new ArrayList<>();
            for (final NativeUnifiedADData adData : list) {
                // indexOf finds the first equal element, so this is the position in the list; a
                // repeated element would get its first position.
                final int index = list.indexOf(adData);
                if (isSdkBidAd) {
                    // Each ad gets the floor as its bid price when the request was an SDK bid.
                    adData.setBidECPM(adSource.bidfloor);
                }

                YdNativePojo ydNativeResponse = new YdNativePojo() {
                    @Override
                    public void bindViewGroup(ViewGroup container) {

                    }

                    @Override
                    public View getAdView() {
                        // Builds a new container on every call: the media view fills it at child
                        // position 0, so the text overlay added later sits on top.
                        MediaView mediaView = new MediaView(getActivity());
                        NativeAdContainer container = new NativeAdContainer(getActivity());
                        container.addView(mediaView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        initAdViewAndAction(adData, container, index, mediaView, this);
                        return container;
                    }

                    @Override
                    public CustomizeVideo getCustomVideo() {
                        return null;
                    }


                    @Override
                    public void render() {

                    }

                    @Override
                    public void bindClickViews(List<View> clickViews) {

                    }
                };
                ydNativeAdResponses.add(ydNativeResponse);
            }
            // A late batch is dropped here, but the reports above have already been sent.
            if (!isTimeout) {
                onYdAdSuccess(ydNativeAdResponses);
            }

        }

        @Override
        public void onNoAD(AdError adError) {
            Timber.d("onNoAD");
            disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    };

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", error.toString());
        // Converts the error into ErrorInfo with a string code and the source ids before handing
        // it to onFailed.
        ErrorInfo info = new ErrorInfo();
        info.adv_id = String.valueOf(adSource.adv_id);
        info.tagid = adSource.tagid;
        info.code = String.valueOf(error.getCode());
        info.msg = error.getMsg();
        onFailed(info);
    }

    public void reportClick(int index) {
        // The click is reported only when a listener is set, while reportDisplay below reports
        // whether or not there is a listener.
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
    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void biddingResult(boolean isBidWin, int biddingPrice, int biddingLossPrice, int winnerAdvId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isBidWin, biddingPrice, biddingLossPrice, winnerAdvId);
        if (adSource != null && adSource.isC2SBidAd) {
            if (adDataList != null && adDataList.size() > 0) {
                if (isBidWin) {
                    // A win is sent to every ad in the batch with the same price.
                    for (NativeUnifiedADData data : adDataList) {
                        data.sendWinNotification(biddingPrice);
                    }
                } else {
                    // Loss reason: winner 5 or 900 and above gives "3", winner 2 gives "1", others
                    // give "2"; for example winnerAdvId 7 gives "2".
                    if (winnerAdvId == 5 || winnerAdvId >= 900) {
                        reqBidResult(biddingPrice, "3");
                    } else if (winnerAdvId == 2) {
                        reqBidResult(biddingPrice, "1");
                    } else {
                        reqBidResult(biddingPrice, "2");
                    }
                }
            }
        }
    }


    /**
     * 竞价失败通知
     *
     * @param ecpm        胜出方出价
     * @param mWinAdvFrom 竞胜方数据来源
     */
    private void reqBidResult(int ecpm, String mWinAdvFrom) {
        // Sends the same price and reason to every ad in the batch.
        if (adDataList != null && adDataList.size() != 0) {
            for (NativeUnifiedADData adData : adDataList) {
                adData.sendLossNotification(ecpm, 1, mWinAdvFrom);
            }

        }
    }

    private void initAdViewAndAction(NativeUnifiedADData data, NativeAdContainer container, int index, MediaView mediaView, final YdNativePojo ydNativeResponse) {

        // Inflated with no parent, so the FrameLayout params built below decide its size and
        // placement.
        View adView = LayoutInflater.from(getActivity()).inflate(R.layout.yd_saas_draw_video_item, null, false);

        TextView titleTv = adView.findViewById(R.id.tv_title);
        titleTv.setText(data.getTitle());
        TextView descTv = adView.findViewById(R.id.tv_desc);
        descTv.setText(data.getDesc());
        Button addBtn = adView.findViewById(R.id.button_creative);
        addBtn.setText(data.getButtonText());
        // 10dp converted to pixels, used as both the left and the bottom margin to pin the overlay
        // at the bottom-start corner.
        int max = DeviceUtil.dip2px(10f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        params.leftMargin = max;
        params.bottomMargin = max;
        container.addView(adView, params);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleTv);
        clickableViews.add(descTv);

        List<View> customViews = new ArrayList<>();
        // Only the creative button goes to bindAdToView as a custom view when the ad data is bound
        // to the container.
        customViews.add(addBtn);
        NativeAdContainer.LayoutParams lpp = new NativeAdContainer.LayoutParams(0, 0);
        data.bindAdToView(getActivity(), container, lpp, customViews);


        data.setNativeAdEventListener(new NativeADEventListener() {
            private boolean isReportExposure = false;

            @Override
            public void onADExposed() {
                Timber.d("onADExposed");
                // Exposure is reported whether or not a listener is set, while clicks below are
                // reported only when one is set.
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdShow(index);
                }
            }

            @Override
            public void onADClicked() {
                Timber.d("onADClicked");
                if (listener != null) {
                    listener.onAdClick(index);
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                }
            }

            @Override
            public void onADError(AdError adError) {
                Timber.e("onADError, code: %s, msg: %s", adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Timber.d("onAdStatusChanged");
            }
        });


        // pattern type 2: video ad
        if (data.getAdPatternType() == 2 && mediaView != null) {
            // Autoplays muted with a cover image and progress bar, enables the detail page and
            // disables user control; playback events are passed on to the wrapper's video listener
            // when one is set.
            data.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true).setNeedCoverImage(true)
                    .setNeedProgressBar(true).setEnableDetailPage(true).setEnableUserControl(false).build(), new NativeADMediaListener() {

                // Init, loading, ready and loaded events are ignored.
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int i) {

                }

                @Override
                public void onVideoStart() {
                    Timber.d("onVideoStart");
                    // Each video callback checks both the wrapper and its listener, since the host
                    // may never set a video listener.
                    if (ydNativeResponse != null && ydNativeResponse.getVideoEventListener() != null) {
                        ydNativeResponse.getVideoEventListener().onVideoStart(ydNativeResponse);
                    }
                }

                @Override
                public void onVideoPause() {
                    Timber.d("onVideoPause");
                    if (ydNativeResponse != null && ydNativeResponse.getVideoEventListener() != null) {
                        ydNativeResponse.getVideoEventListener().onVideoPaused(ydNativeResponse);
                    }
                }

                @Override
                public void onVideoResume() {
                    Timber.d("onVideoResume");
                    if (ydNativeResponse != null && ydNativeResponse.getVideoEventListener() != null) {
                        ydNativeResponse.getVideoEventListener().onVideoResumed(ydNativeResponse);
                    }
                }

                // Stop events, like clicks on the video, are only logged and not passed on.
                @Override
                public void onVideoStop() {
                    Timber.d("onVideoStop");
                }

                @Override
                public void onVideoCompleted() {
                    Timber.d("onVideoCompleted");
                    if (ydNativeResponse != null && ydNativeResponse.getVideoEventListener() != null) {
                        ydNativeResponse.getVideoEventListener().onVideoComplete(ydNativeResponse);
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    Timber.d("onVideoError: code: %s,msg: %s", adError.getErrorCode(), adError.getErrorMsg());
                    if (ydNativeResponse != null && ydNativeResponse.getVideoEventListener() != null) {
                        ydNativeResponse.getVideoEventListener().onVideoError(ydNativeResponse);
                    }
                }

                @Override
                public void onVideoClicked() {
                    Timber.d("onVideoClicked");
                }
            });
        }

    }
}
