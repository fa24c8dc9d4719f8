/*
 * Loads one native ad through the SDK's NativeUnifiedAD and shows it as a custom-rendered
 * interstitial. loadCustomNetworkAd initialises the SDK and requests a single ad;
 * adUnifiedListener keeps the returned list and passes the first ad's image, icon, texts, a logo
 * bitmap and a video flag to loadNativeRenderImg for rendering. bindView adds a muted MediaView
 * for video ads, and show wraps the rendered view in a NativeAdContainer, binds the first ad to it
 * and forwards exposure and click events. adDataList is shared by every step, and each step
 * returns early while it is null or empty.
 */
package com.yd.saas.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.custom.interstitial.CustomNativeInterstitialAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GdtInterstitialCustomAdapter extends CustomNativeInterstitialAdapter {
    /**
     * Built in loadCustomNetworkAd; its results arrive at adUnifiedListener.
     */
    private NativeUnifiedAD mNUAd;
    /**
     * Set from the last non-empty onADLoaded; only the first element is bound and shown, while
     * resume() walks every element.
     */
    private List<NativeUnifiedADData> adDataList;

    @Override
    public void show() {
        showAd(getActivity());
    }

    @Override
    public void show(Activity mActivity) {
        // The given Activity replaces the stored weak reference before showing.
        activityRef = new WeakReference<>(mActivity);
        showAd(mActivity);
    }

    private void showAd(final Activity mActivity) {
        // Showing needs an Activity, at least one loaded ad and a rendered nativeRenderAdView;
        // otherwise the call does nothing.
        if (null != mActivity && null != adDataList && adDataList.size() > 0) {
            if (null != nativeRenderAdView) {
                final NativeAdContainer container = new NativeAdContainer(mActivity);
                container.addView(nativeRenderAdView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Zero-size layout params are passed to bindAdToView, and the whole rendered view
                // is the only click view.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
                // 整个nativeRenderAdView作为点击区域
                List<View> clickViewList = new ArrayList<>();
                clickViewList.add(nativeRenderAdView);
                adDataList.get(0).bindAdToView(mActivity, container, layoutParams, clickViewList);
                adDataList.get(0).setNativeAdEventListener(new NativeADEventListener() {
                    // Exposure may be reported more than once; this flag lets the countdown and
                    // the show callback run only the first time.
                    private boolean isReportExposure = false;
                    @Override
                    public void onADExposed() {
                        if(!isReportExposure) {
                            isReportExposure = true;
                            startCountdown();
                            mImpressionEventListener.onInterstitialAdShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        mImpressionEventListener.onInterstitialAdClicked();
                    }

                    @Override
                    public void onADError(AdError adError) {
                        // An error on the shown ad closes the native interstitial.
                        closeNativeAd();
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
                // The ready flag is cleared only after the container is handed to showNativeAd.
                showNativeAd(container);

                isIntersReady = false;
            }
        }
    }

    @Override
    public void bindView() {
        if (null != adDataList && adDataList.size() > 0) {
            final NativeUnifiedADData adData = adDataList.get(0);
            if (null != nativeRenderAdView) {
                // Pattern type 2 is the one onADLoaded flags as video; only then is a MediaView
                // made and passed to setVideoView.
                int type = adDataList.get(0).getAdPatternType();
                if(type == 2) {
                    MediaView mMediaView = new MediaView(getActivity());
                    setVideoView(mMediaView);
                    VideoOption.Builder rawVideoOption = new VideoOption.Builder();
                    // Muted autoplay with policy 1, plus cover image, progress bar and detail
                    // page, with user controls turned off.
                    VideoOption videoOption = rawVideoOption
                            .setAutoPlayPolicy(1)
                            .setAutoPlayMuted(true)
                            .setNeedCoverImage(true)
                            .setNeedProgressBar(true)
                            .setEnableDetailPage(true)
                            .setEnableUserControl(false)
                            .build();

                    // All media callbacks are empty, so video events are not forwarded anywhere.
                    adData.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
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
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoResume() {

                        }

                        @Override
                        public void onVideoCompleted() {

                        }

                        @Override
                        public void onVideoStop() {

                        }

                        @Override
                        public void onVideoError(AdError adError) {

                        }

                        @Override
                        public void onVideoLoaded(int i) {

                        }

                        @Override
                        public void onVideoClicked() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        // The SDK is initialised with the source's app id; for SDK bidding a timeout message is
        // scheduled adSource.timeout later and the source's token is passed to the loader.
        GDTManagerHolder.init(context, adSource.app_id);
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            mNUAd = new NativeUnifiedAD(activityRef.get(), adSource.tagid, adUnifiedListener, adSource.token);
        } else {
            mNUAd = new NativeUnifiedAD(activityRef.get(), adSource.tagid, adUnifiedListener);
        }
    // Requests exactly one ad; the result comes back through adUnifiedListener.
    mNUAd.loadData(1);
    }


    @Override
    public void resume() {
        // Resumes video on every loaded ad; before any load it does nothing.
        if(adDataList != null) {
            for(NativeUnifiedADData data : adDataList) {
                data.resumeVideo();
            }
        }
    }

    private NativeADUnifiedListener adUnifiedListener = new NativeADUnifiedListener() {
        @Override
        public void onADLoaded(List<NativeUnifiedADData> nativeUnifiedADData) {
            // A null or empty list is reported as a load error with an empty code, leaving
            // adDataList unchanged.
            if (nativeUnifiedADData != null && nativeUnifiedADData.size() > 0) {
                adDataList = nativeUnifiedADData;
                final NativeUnifiedADData adData = nativeUnifiedADData.get(0);
                if (isSdkBidAd) {    //sdk  bidding
                    // With SDK bidding active, the source's floor goes back to the ad through
                    // setBidECPM.
                    adData.setBidECPM(adSource.bidfloor);
                }
                // A missing image URL becomes an empty string rather than null.
                String imageUrl = "";
                if (!TextUtils.isEmpty(adData.getImgUrl())) {
                    imageUrl = adData.getImgUrl();
                }
                boolean hasVideo = false;
                if (adData.getAdPatternType() == 2) {
                    hasVideo = true;
                }
                // The creative's fields, a bundled logo bitmap and the video flag go to the base
                // class, which renders the view that bindView and show later use.
                loadNativeRenderImg(
                        imageUrl,
                        adData.getIconUrl(),
                        adData.getTitle(),
                        adData.getDesc(),
                        adData.getButtonText(),
                        BitmapFactory.decodeResource(getContext().getResources(),R.drawable.yd_saas_tx_logo),
                        hasVideo);
            } else {
                mLoadListener.onAdLoadError("", "onADLoaded list is null");
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // The SDK's numeric error code is turned into a string for the load listener.
            mLoadListener.onAdLoadError(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
        }
    };
}
