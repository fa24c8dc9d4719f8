/*
 * Loads a TT feed ad and shows it as a splash through the base class's native-render path.
 * loadCustomNetworkAd initializes the SDK, requests one feed ad sized to the screen and, if the
 * first ad has an image URL, passes its image, icon, text, button label and a corner mark to
 * loadNativeRenderImg. show later registers the rendered view for clicks and exposure on the
 * stored ad, attaches the ad's own view when it has one, and adds the rendered view to the given
 * container. show does nothing until a load has stored ads and nativeRenderAdView is set.
 */
package com.yd.saas.tt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.saas.base.custom.spread.CustomNativeSpreadAdapter;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TtSpreadCustomAdapter extends CustomNativeSpreadAdapter {
    /**
     * Ads from the last successful load; only the first element is ever read.
     */
    private List<TTFeedAd> adDataList;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> extras, Map<String, Object> localExtras) {

        // Marks this splash as rendered locally from the ad's fields.
        isNativeRender = true;

        // Initialized with the application context of the activity held by activityRef, so that
        // reference must still hold an activity here.
        TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id, "");
        final TTAdManager ttAdManager = TTAdManagerHolder.get();
        if (ttAdManager == null) {
            mLoadListener.onAdLoadError("", "onADLoaded TTAdManager is null");
            return;
        }

        // Width always comes from the device, while height comes from the screen only when
        // screenPercentage is in (0.75, 1]. For example, 1.0 on a 1080x2400 screen gives
        // 1080x2400, while 0.5 leaves height 0 and both sides fall back to 1080x1920.
        int adWidth = DeviceUtil.getMobileWidth();
        int adHeight = 0;
        if (screenPercentage > 0.75 && screenPercentage <= 1) {
            adHeight = (int) (DeviceUtil.getMobileHeight() * screenPercentage);
        }

        if (adWidth <= 0 || adHeight <= 0) {
            adWidth = 1080;
            adHeight = 1920;
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                // 是否支持 DeepLink
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adWidth, adHeight)
                .setAdCount(1);

        ttAdManager.createAdNative(activityRef.get())
                .loadFeedAd(builder.build(), new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // The SDK's integer error code is passed on as a string.
                        mLoadListener.onAdLoadError(i + "", s);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        if (list == null || list.isEmpty()) {
                            mLoadListener.onAdLoadError("", "onADLoaded list is null");
                            return;
                        }
                        // The list is stored before the image check, so an ad rejected below is
                        // still kept.
                        adDataList = list;
                        // The first ad must have a non-empty first image URL; a missing icon is
                        // allowed and passes null.
                        if (list.get(0).getImageList() == null || list.get(0).getImageList().isEmpty() || TextUtils.isEmpty(list.get(0).getImageList().get(0).getImageUrl())) {
                            mLoadListener.onAdLoadError("", "onADLoaded image is null");
                            return;
                        }
                        Bitmap cornerMark = BitmapFactory
                                .decodeResource(getContext().getResources(), R.drawable.yd_saas_tt_logo);
                        // The last argument tells whether the ad has its own view, which show
                        // later attaches through setVideoView.
                        loadNativeRenderImg(list.get(0).getImageList().get(0).getImageUrl(),
                                list.get(0).getIcon() != null ? list.get(0).getIcon().getImageUrl() : null, list.get(0).getTitle(),
                                list.get(0).getDescription(), list.get(0).getButtonText(), cornerMark
                                , adDataList.get(0).getAdView() != null);
                    }
                });
    }


    @Override
    public void show(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }

        if (adDataList == null || adDataList.size() <= 0 || nativeRenderAdView == null) {
            return;
        }

        // Only the rendered view is clickable, and the same list serves as both the click views
        // and the creative-click views.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(nativeRenderAdView);

        // Registration uses the inherited viewGroup field; the parameter is only the container
        // that the rendered view is added to.
        adDataList.get(0).registerViewForInteraction(
                this.viewGroup, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                    // The flag belongs to this registration, so a second show call registers a new
                    // listener that can start the countdown and report onSplashAdShow again.
                    private boolean isReportExposure = false;

                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        // Both kinds of click map to the same splash click callback.
                        mImpressionListener.onSplashAdClicked();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        mImpressionListener.onSplashAdClicked();
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        if (!isReportExposure) {
                            //多次展示仅上报一次
                            isReportExposure = true;
                            //自定义倒计时消失的计时
                            startCountdown();
                            mImpressionListener.onSplashAdShow();
                        }
                    }
                });
        if (adDataList.get(0).getAdView() != null) {
            setVideoView(adDataList.get(0).getAdView());
        }

        // The rendered view is added last and fills the container.
        viewGroup.addView(nativeRenderAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
