/*
 * Builds a YdNativePojo from one KsNativeAd by copying its text, images, video duration, logo and
 * eCPM. For video material (type 1) it wraps the SDK video view in a FrameLayout that getAdView
 * returns. It also links SDK click, show and video-play callbacks back to the adapter and to the
 * pojo's video listener. The returned pojo reads this object's fields when it is used, so
 * bindViewGroup and bindClickViews must run before render, which hands those views to
 * registerViewForInteraction. customVideo is assigned only for ads with a video URL, and
 * getCustomVideo returns null otherwise.
 */
package com.yd.saas.ks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.yd.saas.common.pojo.YdNativePojo;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 物料转换类
 */
public class KSPojoTransfer {

    /**
     * 保存容器
     */
    private FrameLayout frameLayout = null;
    /**
     * Filled by bindClickViews and read by render. It is null until bindClickViews is called.
     */
    private List<View> mClickViewList;
    /**
     * Filled by bindViewGroup and used by render as the container that receives interaction.
     */
    private ViewGroup mAdContainer;
    /**
     * Read through getCustomVideo when called, so the assignment made after the pojo is built is
     * still seen.
     */
    private YdNativePojo.CustomizeVideo customVideo;


    public YdNativePojo ksToYd(final Context context, final int index, final KsNativeAd ksNativeAd,
                               final KSNativeAdapter adapter, int eCpm) {

        //视频广告，需自己管理探片盒子
        if (ksNativeAd.getMaterialType() == 1) {
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            } else {
                frameLayout.removeAllViews();
            }
            View videoView = ksNativeAd.getVideoView(context, new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(adapter.isSoundEnable)
                    .dataFlowAutoStart(true).build());

            // A View can have only one parent, and addView throws IllegalStateException if the
            // video view is still attached elsewhere, so it is detached first.
            if (videoView.getParent() != null && videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }

            frameLayout = new FrameLayout(context);
            // The video fills the container and sits at index 0, below any views added later.
            frameLayout.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }

        final YdNativePojo ydNativePojo = new YdNativePojo() {
            @Override
            public View getAdView() {
                // Non-video material returns null, so the caller has to draw the ad from the text
                // and image fields.
                if (ksNativeAd.getMaterialType() == 1) {
                    return frameLayout;
                }
                return null;
            }

            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                mAdContainer = viewGroup;
            }

            @Override
            public void bindClickViews(List<View> list) {
                mClickViewList = list;
            }

            @Override
            public void render() {
                if (ksNativeAd != null) {
                    // Uses whatever container and click views were bound before this call. Calling
                    // render before binding passes nulls.
                    ksNativeAd.registerViewForInteraction(mAdContainer, mClickViewList, new KsNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                            Timber.d("onAdClicked");
                            if(adapter != null) {
                                // index is the ad's position in the loaded list, so the adapter's
                                // listener can tell which ad was clicked.
                                adapter.reportClick(index);
                            }
                        }

                        @Override
                        public void onAdShow(KsNativeAd ksNativeAd) {
                            Timber.d("onAdShow");
                            if(adapter != null) {
                                adapter.reportDisplay(index);
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }

                        @Override
                        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                            return false;
                        }
                    });
                }
            }

            @Override
            public CustomizeVideo getCustomVideo() {
                return customVideo;
            }
        };

        // Material type 0 means no ad, 1 video, 2 a single large image and 3 an image list.
        switch (ksNativeAd.getMaterialType()) {
            case 0:
                ydNativePojo.title = "没有广告";
                ydNativePojo.desc = "";
                break;
            case 3:
                // imgList is reset so repeated conversion never piles up URLs.
                if (ydNativePojo.imgList == null) {
                    ydNativePojo.imgList = new ArrayList<>();
                } else {
                    ydNativePojo.imgList.clear();
                }
                final List<KsImage> ksImageList = ksNativeAd.getImageList();
                // An empty or missing image list leaves imgList empty but not null.
                if (ksImageList == null || ksImageList.isEmpty()) {
                    break;
                }
                for (int i = 0; i < ksImageList.size(); i++) {
                    KsImage image = ksNativeAd.getImageList().get(i);
                    ydNativePojo.imgList.add(image.getImageUrl());
                }
                break;
            case 1:
                ydNativePojo.title = "暂不支持视频自渲染";
                ydNativePojo.desc = "";
                ydNativePojo.videoDuration = ksNativeAd.getVideoDuration();
                break;
            case 2: // 获取快手大图资源
                // Only the first image is used, and only when it is non-null and valid. Otherwise
                // imgUrl and its size stay unset.
                if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty()) {
                    KsImage image = ksNativeAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ydNativePojo.imgUrl = image.getImageUrl();
                        ydNativePojo.imgWidth = image.getWidth();
                        ydNativePojo.imgHeight = image.getHeight();
                    }
                }
                break;
            default:
                break;
        }

        // The SDK duration is scaled by 1000, so 15 becomes 15000.
        ydNativePojo.videoDuration =  ksNativeAd.getVideoDuration() * 1000;
        ydNativePojo.title = ksNativeAd.getProductName();
        ydNativePojo.desc = ksNativeAd.getAdDescription();
        ydNativePojo.btnText = ksNativeAd.getActionDescription();
        // The corner mark is decoded from this module's logo drawable on every conversion.
        ydNativePojo.cornerMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.yd_saas_ks_logo);
        ydNativePojo.ecpm = eCpm;

        // The video listener is looked up when each event fires, so a listener attached after
        // conversion still gets start and complete.
        ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                Timber.d("onVideoPlayStart");
                if(ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoStart(ydNativePojo);
                }
            }

            @Override
            public void onVideoPlayComplete() {
                Timber.d("onVideoPlayComplete");
                if(ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoComplete(ydNativePojo);
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayResume() {

            }

            @Override
            public void onVideoPlayReady() {

            }
        });

        // A custom video is exposed only when the SDK gives a non-empty URL. getVideoUrl reads it
        // again on each call.
        if(!TextUtils.isEmpty(ksNativeAd.getVideoUrl())) {
            customVideo = new YdNativePojo.CustomizeVideo() {
                @Override
                public String getVideoUrl() {
                    return ksNativeAd.getVideoUrl();
                }

                @Override
                public void reportVideoStart() {
                    // Only start and finish are reported back to the SDK. The other playback hooks
                    // do nothing.
                    ksNativeAd.reportAdVideoPlayStart();
                }

                @Override
                public void reportVideoAutoStart() {

                }

                @Override
                public void reportVideoPause(long l) {

                }

                @Override
                public void reportVideoContinue(long l) {

                }

                @Override
                public void reportVideoFinish() {
                    ksNativeAd.reportAdVideoPlayEnd();
                }

                @Override
                public void reportVideoBreak(long l) {

                }


                @Override
                public void reportVideoError(long l, int i, int i1) {

                }

                @Override
                public void reportVideoStartError(int i, int i1) {

                }
            };
        }

        return ydNativePojo;
    }
}
