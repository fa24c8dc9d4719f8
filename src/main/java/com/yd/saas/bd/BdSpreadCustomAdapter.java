/*
 * Shows a Baidu feed ad as a custom-rendered splash. loadCustomNetworkAd marks the ad as
 * native-rendered, initialises the SDK and requests feed ads; on success it keeps the list and
 * passes the first response's image, icon, texts, a bundled logo and a video flag to
 * loadNativeRenderImg. show later binds that first response to nativeRenderAdView, adds a muted
 * video view when the ad has video, and fills the container. Load errors go to mLoadListener, and
 * exposure, click and failed exposure go to mImpressionListener.
 */
package com.yd.saas.bd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yd.saas.base.custom.spread.CustomNativeSpreadAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BdSpreadCustomAdapter extends CustomNativeSpreadAdapter {
    private BaiduNativeManager mAdManager;

    /**
     * Filled by onNativeLoad; only element 0 is ever used.
     */
    private List<NativeResponse> adDataList;

    @Override
    public void show(ViewGroup container) {
        // show does nothing until a load has stored a non-empty list and nativeRenderAdView is
        // set.
        if (container == null || adDataList == null || adDataList.isEmpty() || nativeRenderAdView == null) {
            return;
        }
        List<View> clickViewList = new ArrayList<>();
        // The render view is the only creative view and no separate click views are registered.
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(nativeRenderAdView);
        adDataList.get(0).registerViewForInteraction(nativeRenderAdView, creativeViewList, clickViewList,
                new NativeResponse.AdInteractionListener() {
                    // Guards against repeated exposure callbacks so the countdown starts and
                    // onSplashAdShow fires once per binding.
                    boolean isReportExposure = false;

                    @Override
                    public void onAdClick() {
                        mImpressionListener.onSplashAdClicked();
                    }

                    @Override
                    public void onADExposureFailed(int code) {
                        // A failed exposure is treated as the splash being dismissed.
                        mImpressionListener.onSplashAdDismiss();
                    }

                    @Override
                    public void onADExposed() {
                        if (!isReportExposure) {
                            isReportExposure = true;
                            startCountdown();
                            mImpressionListener.onSplashAdShow();
                        }
                    }


                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onAdUnionClick() {

                    }
                });
        // Video needs a positive duration and a non-empty URL, the same test passed to
        // loadNativeRenderImg; duration 5 with an empty URL stays image-only.
        if (adDataList.get(0).getDuration() > 0 && !TextUtils.isEmpty(adDataList.get(0).getVideoUrl())) {
            XNativeView xNativeView = new XNativeView(getActivity());
            xNativeView.setNativeItem(adDataList.get(0));
            xNativeView.setVideoMute(true);
            xNativeView.render();
            setVideoView(xNativeView);
        }
        // Added last, after binding and any video view, at full width and height.
        container.addView(nativeRenderAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // Set before the request so the base class treats this ad as native-rendered.
        isNativeRender = true;
        BdAdManagerHolder.init(activityRef.get(), adSource.app_id);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        mAdManager = new BaiduNativeManager(activityRef.get(), adSource.tagid);
        mAdManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && !list.isEmpty()) {
                    adDataList = list;
                    NativeResponse nativeResponse = list.get(0);
                    // Only a missing image URL fails the load; null icon, title or description are
                    // passed on.
                    if (nativeResponse.getImageUrl() == null) {
                        mLoadListener.onAdLoadError("", "onADLoaded image is null");
                    } else {
                        loadNativeRenderImg(nativeResponse.getImageUrl(), nativeResponse.getIconUrl(),
                                nativeResponse.getTitle(), nativeResponse.getDesc(), nativeResponse.getActButtonString(),
                                BitmapFactory.decodeResource(getContext().getResources(),
                                        R.drawable.yd_saas_bd_logo), nativeResponse.getDuration() > 0 && !TextUtils.isEmpty(nativeResponse.getVideoUrl()));
                    }
                } else {
                    mLoadListener.onAdLoadError("", "onADLoaded list is null");
                }
            }

            @Override
            public void onNativeFail(int reason, String message, NativeResponse nativeResponse) {
                // Failure and no-fill both report the SDK's numeric reason as a string along with
                // its message.
                mLoadListener.onAdLoadError(String.valueOf(reason), message);
            }

            @Override
            public void onNoAd(int reason, String message, NativeResponse nativeResponse) {
                mLoadListener.onAdLoadError(String.valueOf(reason), message);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
