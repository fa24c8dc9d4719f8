/*
 * Loads one native ad through the ad SDK's load manager and shows it as a self-rendered
 * interstitial. loadCustomNetworkAd initializes the SDK, requests a single ad for the parsed slot
 * id, keeps the returned list and passes the first ad's title, description, icon, image, button
 * text and logo to loadNativeRenderImg. A later show call binds that first ad to
 * nativeRenderAdView for click and exposure callbacks, attaches a player view for video material
 * and displays the view. A load must succeed before showing, because showAd binds nothing while
 * adDataList is null or empty.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.custom.interstitial.CustomNativeInterstitialAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class KsInterstitialCustomAdapter extends CustomNativeInterstitialAdapter {

    /**
     * Ads from the last successful load; only the element at index 0 is read, rendered or bound
     * anywhere in this class.
     */
    private List<KsNativeAd> adDataList;

    @Override
    public void show() {
        // Uses getActivity() instead of a caller-supplied activity.
        showAd(getActivity());
    }

    @Override
    public void show(Activity activity) {
        // Keeps the activity in activityRef, which loadCustomNetworkAd also reads when
        // initializing the SDK; the weak reference does not keep the activity alive.
        activityRef = new WeakReference<>(activity);
        showAd(activity);
    }

    private void showAd(Activity activity) {
        // All four conditions must hold for anything to be bound or shown; otherwise the method
        // only clears the ready flag below.
        if (activity != null && adDataList != null && adDataList.size() > 0 && nativeRenderAdView != null) {
            Map<View, Integer> clickViews = new HashMap<>();
            // The whole render view is registered as the single click area, so a tap anywhere on
            // it reaches onAdClicked.
            clickViews.put(nativeRenderAdView, 1);
            adDataList.get(0).registerViewForInteraction(getActivity(), nativeRenderAdView, clickViews, new KsNativeAd.AdInteractionListener() {
                // Per-registration guard: repeated onAdShow callbacks start the countdown and fire
                // onInterstitialAdShow only the first time.
                private boolean isReportExposure = false;
                @Override
                public void onAdClicked(View view, KsNativeAd ad) {
                    mImpressionEventListener.onInterstitialAdClicked();
                }

                @Override
                public void onAdShow(KsNativeAd ad) {
                    if (!isReportExposure) {
                        isReportExposure = true;
                        startCountdown();
                        mImpressionEventListener.onInterstitialAdShow();
                    }
                }

                // 处理下载弹框
                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }

                // 下载过程弹框显示的回调
                @Override
                public void onDownloadTipsDialogShow() {

                }

                // 下载过程弹框关闭的回调
                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
            // 素材类型 1 为视频
            if (adDataList.get(0).getMaterialType() == 1) {
                // 构造视频播放的配置参数
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder().build();
                // Only video material (type 1) gets a player view, built from a default play
                // config and passed to setVideoView before the view is shown.
                setVideoView(adDataList.get(0).getVideoView(activity, videoPlayConfig));
            }
            showNativeAd(nativeRenderAdView);
        }
        // Cleared on every call, including when the guard above failed and nothing was shown.
        isIntersReady = false;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> extras, Map<String, Object> config) {
        // SDK initialization reads the activity from activityRef and the app id from the ad source
        // before each request.
        KSAdManagerHolder.init(activityRef.get(), adSource.app_id);

        long tagId;
        try {
            // The slot id arrives as text; an unparsable value such as "abc" is logged and
            // replaced by 0, and the request still goes ahead with 0.
            tagId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.e(e, "广告位ID解析异常：%s", adSource.tagid);
            tagId = 0;
        }

        // Asks for exactly one ad per request.
        KsScene scene = new KsScene.Builder(tagId)
                .adNum(1).build();

        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        mLoadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The numeric SDK code is turned into a string for the load listener, e.g. 40003
                // becomes "40003".
                mLoadListener.onAdLoadError("" + code, msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                // A null or empty result is reported as a load error and adDataList keeps whatever
                // it held before.
                if (list == null || list.size() <= 0) {
                    mLoadListener.onAdLoadError("", "onADLoaded list is null");
                    return;
                }
                // Stored before the render step, so the list stays set even if that step throws
                // below.
                adDataList = list;
                try {

                    KsNativeAd ad = list.get(0);

                    String title = ad.getProductName();           // 标题
                    String desc = ad.getAdDescription();            // 描述
                    String iconUrl = ad.getAppIconUrl();            // 图标
                    String buttonText = ad.getActionDescription();  // 按钮文字

                    // Stays empty when the ad carries no image list, and the empty url is then
                    // passed on to the renderer.
                    String imageUrl = "";
                    if (ad.getImageList() != null && ad.getImageList().size() > 0) {
                        imageUrl = ad.getImageList().get(0).getImageUrl();   // 图片地址
                    }

                    // The platform logo comes from a bundled drawable; the last argument tells the
                    // renderer whether the material is video (type 1).
                    Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_ks_logo);
                    loadNativeRenderImg(imageUrl, iconUrl, title, desc, buttonText, logo, ad.getMaterialType() == 1);
                } catch (Throwable e) {
                    Timber.e(e);
                    mLoadListener.onAdLoadError("", "onADLoaded Exception");
                }
            }
        });
    }

    /**
     * Left empty; binding to the view happens in showAd.
     */
    @Override
    public void bindView() {
    }
}
