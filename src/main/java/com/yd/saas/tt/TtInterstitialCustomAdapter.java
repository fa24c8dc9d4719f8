/*
 * Loads a single feed ad and shows it through the base class's self-rendered interstitial view.
 * loadCustomNetworkAd initializes the manager and asks for one ad with a 690x388 image size. On
 * load it keeps the returned list and passes the first ad's image URL, icon URL, title,
 * description, button text, a bundled logo bitmap and whether the ad has its own view to
 * loadNativeRenderImg. Showing then binds that first ad to nativeRenderAdView for clicks and
 * exposure, swaps in the ad's own view if there is one, and calls showNativeAd.
 */
package com.yd.saas.tt;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.saas.base.custom.interstitial.CustomNativeInterstitialAdapter;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 头条自定义插屏
 */
public class TtInterstitialCustomAdapter extends CustomNativeInterstitialAdapter {
    /**
     * List from the last successful load. Only element 0 is ever rendered or bound.
     */
    private List<TTFeedAd> adDataList;

   @Override
    public void bindView() {

    }

    @Override
    public void show() {
       showAd(getActivity());
    }
    @Override
    public void show(Activity activity) {
        // Replaces activityRef, so later lookups through it use the activity passed here.
        activityRef = new WeakReference<>(activity);
        showAd(activity);
    }

    private void showAd(Activity activity) {
        // All four conditions must hold for anything to be bound or shown. If any fails, the call
        // still falls through and clears isIntersReady.
        if (activity != null && adDataList != null && adDataList.size() > 0 && nativeRenderAdView != null) {
            List<View> clickViewList = new ArrayList<>();
            // The same list, holding only the render view, is passed as both the click views and
            // the creative views.
            clickViewList.add(nativeRenderAdView);
            adDataList.get(0).registerViewForInteraction(nativeRenderAdView, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                // The flag belongs to this listener instance. Repeated onAdShow calls for one
                // binding start the countdown and report exposure only once.
                private boolean isReportExposure = false;

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    mImpressionEventListener.onInterstitialAdClicked();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    mImpressionEventListener.onInterstitialAdClicked();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (!isReportExposure) {
                        isReportExposure = true;
                        startCountdown();
                        mImpressionEventListener.onInterstitialAdShow();
                    }
                }
            });
            // When the ad supplies its own view (for example a video), it is handed to
            // setVideoView before the render view is shown.
            if (adDataList.get(0).getAdView() != null) {
                setVideoView(adDataList.get(0).getAdView());
            }
            showNativeAd(nativeRenderAdView);
        }
        isIntersReady = false;
    }


    @Override
    public void loadCustomNetworkAd(Context context,
                                    Map<String, Object> serverExtras,
                                    Map<String, Object> localExtras) {

        // Init reads activityRef, so it must be set before this load runs.
        if (!TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id, "")) {
            disposeError(new YdError("TtNativeAdapter not init."));
            return;
        }
        TTAdManager adManager = TTAdManagerHolder.get();
        if (null == adManager) {
            // A missing manager is reported straight to mLoadListener with an empty code, not
            // through disposeError.
            mLoadListener.onAdLoadError("", "no ad fill");
            return;
        }
        TTAdNative ttAdNative = adManager.createAdNative(activityRef.get());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build();
        Timber.d("FeadAd");

       //加载广告
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                mLoadListener.onAdLoadError(i + "", s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list is reported as an error with code "0".
                if (list == null || list.isEmpty()) {
                    mLoadListener.onAdLoadError("0", "没有广告返回");
                    return;
                }
                adDataList = list;
                // Falls back to an empty image URL when there is no image or the first image has
                // no URL.
                String url = "";
                if (adDataList.get(0).getImageList() != null && !adDataList.get(0).getImageList().isEmpty()
                        && !TextUtils.isEmpty(((TTImage) adDataList.get(0).getImageList().get(0)).getImageUrl())) {
                    url = ((TTImage) adDataList.get(0).getImageList().get(0)).getImageUrl();
                }
                // The icon URL falls back to an empty string when there is no icon. The last
                // argument tells the renderer whether the ad has its own view.
                loadNativeRenderImg(url,
                        list.get(0).getIcon() != null ? list.get(0).getIcon().getImageUrl() : "",
                        list.get(0).getTitle(),
                        list.get(0).getDescription(),
                        list.get(0).getButtonText(),
                        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_tt_logo),
                        adDataList.get(0).getAdView() != null);
            }
        });
    }
}
