/*
 * Converts one Baidu feed response into a YdNativePojo and later wires it for interaction. bdToYd
 * copies the texts, images, sizes, duration, button label, logo bitmap and price into an anonymous
 * pojo. For video ads it also renders an XNativeView and adds it to the adapter's videoViews. The
 * pojo's bindViewGroup and bindClickViews store views in this object's fields, and render then
 * registers them with the SDK, so both bind calls must come first. Exposure and click callbacks
 * are forwarded to the adapter with the ad's ordinal and uuid.
 */
package com.yd.saas.bd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yd.saas.common.pojo.YdNativePojo;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BdPojoTransfer {
    YdNativePojo ydNativePojo;
    /**
     * Container and click views set through the pojo; render does nothing until both are non-null.
     */
    private ViewGroup viewGroup;
    private List<View> clickViewList;

    private XNativeView xNativeView;
    private BdNativeAdapter adapter;

    /**
     * 百度数据转换成统一Pojo
     */
    YdNativePojo bdToYd(Context context, int index, NativeResponse adData, boolean showAdLogo, BdNativeAdapter ad, int ecpm) {
        adapter = ad;
        // A video ad needs a positive duration and a non-empty video URL. Its view starts muted
        // unless the adapter's sound is enabled, and it is added to adapter.videoViews, so that
        // list must exist before conversion.
        if (adData.getDuration() > 0 && !TextUtils.isEmpty(adData.getVideoUrl())) {
            xNativeView = new XNativeView(context);
            xNativeView.setNativeItem(adData);
            xNativeView.setVideoMute(!ad.isSoundEnable);
            xNativeView.render();
            if (adData.getDuration() > 0 && !TextUtils.isEmpty(adData.getVideoUrl())) {
                adapter.videoViews.add(xNativeView);
            }
        }
        ydNativePojo = new YdNativePojo() {
            @Override
            public View getAdView() {
                // Only video ads supply a ready view; image ads return null and rely on the image
                // fields set below.
                if (adData.getDuration() > 0 && !TextUtils.isEmpty(adData.getVideoUrl())) {
                    return xNativeView;
                }
                return null;
            }

            @Override
            public void bindViewGroup(ViewGroup viewContainer) {
                viewGroup = viewContainer;
            }

            @Override
            public void bindClickViews(List<View> clickViews) {
                clickViewList = clickViews;

            }

            @Override
            public void render() {
                // uuid is the pojo's own field, which the adapter assigns after bdToYd returns, so
                // render must run after that assignment.
                func(adData, index, uuid, showAdLogo);
            }

            @Override
            public CustomizeVideo getCustomVideo() {
                return null;
            }
        };
        ydNativePojo.videoDuration = adData.getDuration();
        ydNativePojo.title = adData.getTitle();
        ydNativePojo.desc = adData.getDesc();
        ydNativePojo.iconUrl = adData.getIconUrl();
        ydNativePojo.imgUrl = adData.getImageUrl();
        ydNativePojo.imgWidth = adData.getMainPicWidth();
        ydNativePojo.imgHeight = adData.getMainPicHeight();
        //多图
        List<String> imgs = adData.getMultiPicUrls();
        ydNativePojo.imgList = imgs;
        ydNativePojo.btnText = getADButtonText(adData);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yd_saas_bd_logo);
        ydNativePojo.cornerMark = bitmap;
        // The price passed in by the adapter, either the bid price or the floor.
        ydNativePojo.ecpm = ecpm;
        return ydNativePojo;
    }

    private void func(NativeResponse adData, int ordinal, String uuid, boolean isShowAdLogo) {
        // Registration uses the container as the ad view and the bound list as click views, with
        // an empty list of creative views.
        if (null != viewGroup && clickViewList != null) {
            adData.registerViewForInteraction(viewGroup, clickViewList, new ArrayList<View>(), new NativeResponse.AdInteractionListener() {
                private boolean isReportExposure = false;

                @Override
                public void onAdUnionClick() {
                }

                @Override
                public void onAdClick() {
                    if (adapter != null) {
                        adapter.reportClick(ordinal, uuid, "");
                    }
                }

                @Override
                public void onADExposed() {
                    // Exposure is forwarded once per registration, even if the SDK reports it
                    // again.
                    if (!isReportExposure) {
                        isReportExposure = true;
                        adapter.reportExposure(uuid, ordinal);
                    }
                }


                @Override
                public void onADExposureFailed(int code) {
                }

                @Override
                public void onADStatusChanged() {
                    getADButtonText(adData);
                }
            });
        }
    }


    /**
     * An ad counts as a download only when all four app-info fields are non-empty; a thrown
     * exception yields false.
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


    /**
     * Null gets a placeholder, a download ad gets the download label, and every other ad gets the
     * view-details label.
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
