/*
 * Loads one native unified ad, renders it through the base class's native render view, and at show
 * time wraps that view in a NativeAdContainer bound to the ad for clicks and exposure. The order
 * is loadCustomNetworkAd, then the SDK's onADLoaded storing the list and calling
 * loadNativeRenderImg, then show(container), which binds and attaches the view and calls bindView
 * to add a video MediaView for pattern type 2. The first exposure starts the countdown and reports
 * the show once, and SDK errors during display are reported as a dismiss.
 */
package com.yd.saas.gdt;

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
import com.yd.saas.base.custom.spread.CustomNativeSpreadAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GdtSpreadCustomAdapter extends CustomNativeSpreadAdapter {
    private NativeUnifiedAD mAdManager;
    /**
     * Set on load and cleared by destroy; only index 0 is ever used.
     */
    private List<NativeUnifiedADData> adDataList;


    private NativeADUnifiedListener adUnifiedListener = new NativeADUnifiedListener() {
        /**
         * 广告加载成功回调
         */
        @Override
        public void onADLoaded(List<NativeUnifiedADData> ads) {
            // A null or empty list is reported as a load error, and an ad with no image URL is
            // rejected as well, even when it is a video ad.
            if (ads != null && ads.size() > 0) {
                adDataList = ads;
                NativeUnifiedADData ad = ads.get(0);
                if (isSdkBidAd) {
                    // Under SDK bidding the floor is passed to the ad before rendering.
                    ad.setBidECPM(adSource.bidfloor);
                }
                // Renders from the ad's image, icon, title, description and button text, plus a
                // logo bitmap decoded from resources and a video flag.
                if (!TextUtils.isEmpty(ad.getImgUrl())) {//图文广告素材
                    // 广告形式为 2 时是视频广告
                    loadNativeRenderImg(ad.getImgUrl(), ad.getIconUrl(), ad.getTitle(), ad.getDesc(), ad.getButtonText(), BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_tx_logo), ad.getAdPatternType() == 2);
                } else {
                    // Load errors from this path carry an empty code string.
                    mLoadListener.onAdLoadError("", "onADLoaded image is null");
                }
            } else {
                mLoadListener.onAdLoadError("", "onADLoaded list is null");
            }

        }

        /**
         * 广告加载失败回调
         */
        @Override
        public void onNoAD(AdError error) {
            mLoadListener.onAdLoadError(String.valueOf(error.getErrorCode()), error.getErrorMsg());

        }

    };


    /**
     * 开屏广告 显示
     */
    @Override
    public void show(ViewGroup container) {
        // With no container nothing is bound and no listener is called.
        if (container == null) {
            return;
        }

        // Showing needs both loaded data and the view built by loadNativeRenderImg; if either is
        // missing the call returns silently.
        if (adDataList != null && adDataList.size() > 0 && nativeRenderAdView != null) {
            NativeAdContainer nativeAdContainer = new NativeAdContainer(getActivity());
            nativeAdContainer.addView(nativeRenderAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            // Only the rendered ad view is registered as clickable.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeRenderAdView);
            adDataList.get(0).bindAdToView(getActivity(), nativeAdContainer, params, clickableViews);
            adDataList.get(0).setNativeAdEventListener(new NativeADEventListener() {
                // Per-listener flag, so repeated exposure callbacks start the countdown and report
                // the show only once.
                private boolean isReportExposure = false;

                @Override
                public void onADExposed() {
                    // 曝光只上报一次
                    if (!isReportExposure) {
                        isReportExposure = true;
                        startCountdown();
                        mImpressionListener.onSplashAdShow();
                    }


                }

                @Override
                public void onADClicked() {
                    mImpressionListener.onSplashAdClicked();
                }

                @Override
                public void onADError(AdError adError) {
                    // An SDK display error is passed on as a dismiss, not as a separate failure.
                    mImpressionListener.onSplashAdDismiss();

                }

                @Override
                public void onADStatusChanged() {
                }
            });
            // The container is attached only after binding, and bindView then adds the video view
            // if needed.
            container.addView(nativeAdContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bindView();
        }
    }

    private void bindView() {
        if (adDataList != null && adDataList.size() > 0 && nativeRenderAdView != null) {
            NativeUnifiedADData adData = adDataList.get(0);
            // Pattern type 2 marks a video ad; a MediaView is handed to setVideoView and bound
            // with muted autoplay and user control disabled, and its media callbacks are all
            // empty.
            if (adData.getAdPatternType() == 2) {
                MediaView videoView = new MediaView(getActivity());
                setVideoView(videoView);
                VideoOption option = new VideoOption.Builder().setAutoPlayPolicy(1)
                        .setAutoPlayMuted(true)//设置自动播放时的声音是否静音，true表示静音
                        .setNeedCoverImage(true)//设置是否需要封面图，true表示需要
                        .setNeedProgressBar(true)//设置是否需要进度条，true表示需要
                        .setEnableDetailPage(true)//设置是否需要详情页，true表示需要
                        .setEnableUserControl(false)//设置用户是否能够直接点击开始播放按钮，true表示能
                        .build();
                adData.bindMediaView(videoView, option, new NativeADMediaListener() {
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
                    public void onVideoLoaded(int i) {
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                    }

                    @Override
                    public void onVideoStop() {
                    }

                    @Override
                    public void onVideoClicked() {

                    }
                });
            }
        }
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> extras, Map<String, Object> localExtras) {
        // Marks this adapter as native-rendered before the request starts.
        isNativeRender = true;

        GDTManagerHolder.init(context, adSource.app_id);
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                // The bid timeout message is scheduled before the SDK request is created.
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            // The ad manager is built on the activity held by activityRef.
            mAdManager = new NativeUnifiedAD(activityRef.get(), adSource.tagid, adUnifiedListener, adSource.token);
        } else {
            mAdManager = new NativeUnifiedAD(activityRef.get(), adSource.tagid, adUnifiedListener);
        }
        mAdManager.setMaxVideoDuration(15);//设置最大视频时长
        // A single ad is requested, matching the index-0 use elsewhere.
        mAdManager.loadData(1);//1个广告对象


    }


    @Override
    public void destroy() {
        // Each loaded ad is destroyed, then the list is cleared so later show or bindView calls do
        // nothing.
        super.destroy();
        if (adDataList != null) {
            for (NativeUnifiedADData adn : adDataList) {
                adn.destroy();
            }
            adDataList = null;
        }
    }
}
