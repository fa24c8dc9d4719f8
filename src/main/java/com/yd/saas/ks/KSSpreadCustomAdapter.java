/*
 * Loads one native ad through the Kwad SDK and shows it as a natively rendered splash.
 * loadCustomNetworkAd requests the ad, checks that its first image has a URL, and hands its texts,
 * image, icon, a bundled logo and a video flag to loadNativeRenderImg. show then binds the first
 * ad to nativeRenderAdView, attaches the SDK video view for video material, and adds the view to
 * the container at full size. adDataList is the state that load, show and destroy share.
 */
package com.yd.saas.ks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.custom.spread.CustomNativeSpreadAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class KSSpreadCustomAdapter extends CustomNativeSpreadAdapter {

    /**
     * Ads from the last load. Only index 0 is ever rendered, bound or inspected, and destroy drops
     * the reference.
     */
    private List<KsNativeAd> adDataList;

    @Override
    public void show(ViewGroup container) {

        // show does nothing at all unless the container, a non-empty ad list and
        // nativeRenderAdView are all present. This class never sets nativeRenderAdView itself.
        if (container != null && adDataList != null && adDataList.size() > 0 && nativeRenderAdView != null) {
            // The whole render view is the only clickable area registered with the SDK. Nothing
            // here reads the map value.
            Map<View, Integer> clickViews = new HashMap<>();
            //注册绑定交互view
            clickViews.put(nativeRenderAdView, 1);
            adDataList.get(0).registerViewForInteraction(getActivity(), nativeRenderAdView, clickViews, new KsNativeAd.AdInteractionListener() {
                // This flag belongs to one registration. If the SDK reports the ad shown several
                // times, the countdown starts and the exposure callback fires only on the first.
                private boolean isReportExposure = false;

                //广告被点击
                @Override
                public void onAdClicked(View view, KsNativeAd ad) {
                    mImpressionListener.onSplashAdClicked();
                }

                //广告展现
                @Override
                public void onAdShow(KsNativeAd ad) {
                    if (!isReportExposure) {
                        isReportExposure = true;
                        startCountdown(); // 开始倒计时
                        mImpressionListener.onSplashAdShow(); // 曝光上报
                    }
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
            // 素材类型 1 为视频
            if (adDataList.get(0).getMaterialType() == 1) {
                // This uses a default play config. The resulting SDK video view goes to the base
                // class through setVideoView.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().build();
                setVideoView(adDataList.get(0).getVideoView(getActivity(), config));
            }
            // The view is added last, after interaction binding and any video view, and it fills
            // the container in both directions.
            container.addView(nativeRenderAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtras) {
        // The native-render flag is set before the request is made.
        isNativeRender = true;

        KSAdManagerHolder.init(activityRef.get(), adSource.app_id);

        // A tagid that is not a number is logged, posId stays 0, and the request is still sent
        // with it.
        long posId = 0;
        try {
            posId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.e(e, "广告位ID解析异常：%s", adSource.tagid);
        }
        KsScene scene = new KsScene.Builder(posId)
                .adNum(1)
                .build();

        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                mLoadListener.onAdLoadError(String.valueOf(i), s);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                if (list == null || list.size() <= 0) {
                    mLoadListener.onAdLoadError("", "onADLoaded list is null");
                    return;
                }

                // The list is stored before the image check, so it stays set even when that check
                // reports an error below.
                adDataList = list;
                KsNativeAd ksNativeAd = list.get(0);
                // The ad is rejected unless its first image has a non-empty URL. Images are cast
                // to KsImage because the list is read untyped here.
                if (ksNativeAd.getImageList() == null || ksNativeAd.getImageList().size() <= 0 || TextUtils.isEmpty(((KsImage) ksNativeAd.getImageList().get(0)).getImageUrl())) {
                    mLoadListener.onAdLoadError("", "onADLoaded image is null");
                    return;
                }

                // The arguments are, in order: image URL, app icon URL, product name, description,
                // call-to-action text, the bundled logo bitmap, and whether the material type is
                // 1.
                loadNativeRenderImg(((KsImage) ksNativeAd.getImageList().get(0)).getImageUrl(), ksNativeAd.getAppIconUrl(), ksNativeAd.getProductName(), ksNativeAd.getAdDescription(), ksNativeAd.getActionDescription(), BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_ks_logo), ksNativeAd.getMaterialType() == 1);

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the ad list is released here. Everything else is left to super.destroy.
        if (adDataList != null) adDataList = null;
    }
}
