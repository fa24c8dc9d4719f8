/*
 * Loads one Baidu feed ad and displays it through the native interstitial base class.
 * loadCustomNetworkAd stores the returned responses and passes the first one's image, icon, texts,
 * button label, logo bitmap and video flag to loadNativeRenderImg. show later binds that same
 * first response to nativeRenderAdView, adds a muted video view when the ad carries video, and
 * displays it. A load must succeed before show does anything. Click and exposure callbacks report
 * through mImpressionEventListener.
 */
package com.yd.saas.bd;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yd.saas.base.custom.interstitial.CustomNativeInterstitialAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class BdInterstitialCustomAdapter extends CustomNativeInterstitialAdapter {
    /**
     * Responses from the last successful load; only index 0 is ever rendered or bound.
     */
    private List<NativeResponse> adDataList;
    private BaiduNativeManager mAdManager;

    @Override
    public void show() {
        showAd(getActivity());
    }

    @Override
    public void show(Activity activity) {
        // Keeps the given activity weakly, so that later calls that read activityRef can reach it
        // without holding it strongly.
        activityRef = new WeakReference<>(activity);
        showAd(activity);
    }

    private void showAd(Activity act) {
        // Nothing is shown unless an activity, a non-empty ad list and the rendered view all
        // exist. The readiness flag below is cleared in every case, so one load serves at most one
        // show.
        if (act != null && adDataList != null && !adDataList.isEmpty() && nativeRenderAdView != null) {
            List<View> clickView = new ArrayList<>();
            // The rendered view serves as both the registered container and its only clickable
            // area.
            clickView.add(nativeRenderAdView);
            adDataList.get(0).registerViewForInteraction(nativeRenderAdView, clickView, new ArrayList<>(), new NativeResponse.AdInteractionListener() {
                // The SDK may report exposure more than once; this flag limits the countdown and
                // the show event to the first report.
                private boolean isReportExposure = false;

                @Override
                public void onAdUnionClick() {
                }

                @Override
                public void onAdClick() {
                    mImpressionEventListener.onInterstitialAdClicked();
                }

                @Override
                public void onADExposed() {
                    if (!isReportExposure) {
                        isReportExposure = true;
                        startCountdown();
                        mImpressionEventListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onADStatusChanged() {
                }
            });

            // Video is used only when there is both a positive duration and a non-empty video URL.
            // The same test is sent as the video flag at load time, so the layout and the attached
            // view agree.
            if (adDataList.get(0).getDuration() > 0 && !TextUtils.isEmpty(adDataList.get(0).getVideoUrl())) {
                XNativeView nativeVideoView = new XNativeView(act);
                nativeVideoView.setNativeItem(adDataList.get(0));
                nativeVideoView.setVideoMute(true);
                nativeVideoView.render();
                setVideoView(nativeVideoView);
            }

            showNativeAd(nativeRenderAdView);
        }
        isIntersReady = false;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> extras, Map<String, Object> serverExtras) {
        // SDK setup and the manager both use the activity held in activityRef, not the context
        // parameter, so activityRef must hold a live activity before loading.
        BdAdManagerHolder.init(activityRef.get(), adSource.app_id);
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        mAdManager = new BaiduNativeManager(activityRef.get(), adSource.tagid);
        mAdManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list is reported as a load error with code "110" and never
                // reaches the renderer.
                if (list == null || list.size() == 0) {
                    mLoadListener.onAdLoadError("110", "未能获取到广告信息");
                } else {
                    adDataList = list;
                    NativeResponse nativeResponse = list.get(0);
                    String adUrl;
                    // A missing image URL becomes an empty string, so the renderer always receives
                    // a non-null main image URL.
                    if (!TextUtils.isEmpty(nativeResponse.getImageUrl())) {
                        adUrl = nativeResponse.getImageUrl();
                    } else {
                        adUrl = "";
                    }
                    loadNativeRenderImg(adUrl, nativeResponse.getIconUrl(), nativeResponse.getTitle(), nativeResponse.getDesc(),
                            getADButtonText(nativeResponse),
                            BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_bd_logo),
                            nativeResponse.getDuration() > 0 && !TextUtils.isEmpty(nativeResponse.getVideoUrl()));
                }
            }

            @Override
            public void onNativeFail(int status, String message, NativeResponse response) {
                mLoadListener.onAdLoadError(String.valueOf(status), message);
            }

            @Override
            public void onNoAd(int status, String message, NativeResponse response) {
                mLoadListener.onAdLoadError(String.valueOf(status), message);
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }
        });
    }

    /**
     * Treats the ad as an app download only when version, publisher, privacy link and permission
     * link are all non-empty. Any exception from these getters counts as not a download.
     */
    private boolean isDownloadAdNew(NativeResponse nativeResponse) {
        try {
            return !TextUtils.isEmpty(nativeResponse.getAppVersion()) &&
                    !TextUtils.isEmpty(nativeResponse.getPublisher()) &&
                    !TextUtils.isEmpty(nativeResponse.getAppPrivacyLink()) &&
                    !TextUtils.isEmpty(nativeResponse.getAppPermissionLink());
        } catch (Throwable e) {
            Timber.e(e);
            return false;
        }
    }

    @Override
    public void bindView() {

    }

    /**
     * Picks the call-to-action label: a placeholder for null, the view-details text for ordinary
     * ads, and the download text when isDownloadAdNew holds.
     */
    private String getADButtonText(NativeResponse nativeResponse) {
        if (nativeResponse == null) {
            return "……";
        }
        boolean isDownLoadNew = isDownloadAdNew(nativeResponse);
        if (!isDownLoadNew) {
            return "查看详情";
        }
        return "下载";
    }
}
