/*
 * Wraps one NativeUnifiedADData as a YdNativePojo that the host uses to wrap its layout, register
 * click views and render. gdtToYd stores the adapter and context, builds a MediaView inside a
 * FrameLayout for video ads, copies the text, image and button fields, and returns an anonymous
 * YdNativePojo. The host should call bindViewGroup and bindClickViews before render, because
 * render (func) binds the ad to the nativeAdContainer and clickViewList those calls set. func then
 * sends exposure and click events to GdtNativeAdapter and, for video ads, passes playback events
 * to the pojo's video listener.
 */
package com.yd.saas.gdt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.yd.saas.common.pojo.YdNativePojo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class GdtPojoTransfer {

    /**
     * Created only for video ads in gdtToYd, and bound to the ad in func.
     */
    private MediaView mediaView;
    /**
     * Set by bindViewGroup; func binds the ad to it.
     */
    private NativeAdContainer nativeAdContainer;
    private FrameLayout frameLayout = null;
    private GdtNativeAdapter adapter;
    private Context mContext;
    /**
     * Set by bindClickViews and passed to bindAdToView as the clickable views.
     */
    private List<View> clickViewList;
    private boolean tag = false;

    /**
     * The pojo most recently returned; the video callbacks in func report against it.
     */
    YdNativePojo ydNativePojo;

    YdNativePojo gdtToYd(Context context, final int pos, final NativeUnifiedADData ad, final boolean needShowAdLogo, GdtNativeAdapter adapter, int ecpm) {
        this.adapter = adapter;
        mContext = context;
        // pattern type 2: video ad
        if (ad.getAdPatternType() == 2) {
            // When gdtToYd runs again on the same instance, the FrameLayout is reused and its old
            // MediaView is removed first.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            } else {
                frameLayout.removeAllViews();
            }

            mediaView = new MediaView(context);
            // The -1, -1 layout params make the MediaView fill the frame, at index 0.
            frameLayout.addView(mediaView, 0, new FrameLayout.LayoutParams(-1, -1));
        }

        ydNativePojo = new YdNativePojo() {
            @Override
            public View getAdView() {
                if (ad.getAdPatternType() == 2) {
                    // Only video ads supply a view; for other ads the host builds its layout from
                    // the copied fields.
                    return frameLayout;
                }
                return null;
            }

            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                //解绑
                ViewGroup parentView = (ViewGroup) viewGroup.getParent();
                if (context != null){
                    // With a parent, the container takes viewGroup's place at the same index and
                    // with the same layout params, and viewGroup becomes its child. For example,
                    // if viewGroup was child 2, the container becomes child 2.
                    if (parentView != null) {
                        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                        int index = parentView.indexOfChild(viewGroup);
                        parentView.removeView(viewGroup);
                        nativeAdContainer = new NativeAdContainer(context);
                        nativeAdContainer.addView(viewGroup);
                        parentView.addView(nativeAdContainer, index, params);
                    } else {
                        // Without a parent, viewGroup stays the outer view: its children move into
                        // a fresh instance of its own class inside the container, and the
                        // container becomes viewGroup's only child.
                        List<View> childViews = new ArrayList<>();
                        List<ViewGroup.LayoutParams> childParams = new ArrayList<>();
                        //保存子view
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View child = viewGroup.getChildAt(i);
                            childViews.add(child);
                            childParams.add(viewGroup.getChildAt(i).getLayoutParams());
                        }

                        //解绑子view，添加容器view，再添加子view
                        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                        viewGroup.removeAllViews();
                        nativeAdContainer = new NativeAdContainer(context);
                        ViewGroup temp = null;

                        Class cls  = viewGroup.getClass();

                        try {
                            // Needs a public constructor that takes a Context; otherwise the
                            // exception is logged and temp stays null.
                            Constructor constructor = cls.getConstructor(Context.class);
                            Object instance = constructor.newInstance(context);
                            temp = (ViewGroup) instance;
                        }catch (Exception e){
                            Timber.e(e);
                        }

                        if (temp == null){
                            Timber.e("自渲染view创建异常");
                            // The fallback is a bare ViewGroup whose onLayout does nothing, built
                            // with the adapter's context.
                            temp = new ViewGroup(adapter.mContext) {
                                @Override
                                protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

                                }
                            };
                        }

                        if (params != null) {
                            // The original outer layout params carry over to the copy.
                            temp.setLayoutParams(params);
                        }
                        Iterator<View> childViewsIt = childViews.iterator();
                        Iterator<ViewGroup.LayoutParams> childViewParamsIt = childParams.iterator();
                        // The two iterators advance together, so each child is re-added with its
                        // own params in the original order.
                        while (childViewsIt.hasNext()) {
                            View childV = childViewsIt.next();
                            ViewGroup.LayoutParams childP = childViewParamsIt.next();
                            temp.addView(childV, childP);
                        }
                        nativeAdContainer.addView(temp);
                        viewGroup.addView(nativeAdContainer);
                    }
                }
            }

            @Override
            public void bindClickViews(List<View> clickViews) {
                // Kept by reference and used only when render runs.
                clickViewList = clickViews;
            }

            @Override
            public CustomizeVideo getCustomVideo() {
                return null;
            }

            @Override
            public void render() {
                // uuid is read when render runs, so it is the value the adapter assigns after
                // gdtToYd returns.
                func(ad, pos,uuid,needShowAdLogo);
            }
        };

        ydNativePojo.videoDuration = ad.getVideoDuration();
        ydNativePojo.title = ad.getTitle();
        ydNativePojo.desc = ad.getDesc();

        ydNativePojo.iconUrl = ad.getIconUrl();
        ydNativePojo.imgUrl = ad.getImgUrl();
        ydNativePojo.imgWidth = ad.getPictureWidth();
        ydNativePojo.imgHeight = ad.getPictureHeight();
        ydNativePojo.imgList = ad.getImgList();
        ydNativePojo.btnText = getADButtonText(ad);
        // The corner-mark bitmap is decoded from the resource on every conversion.
        Bitmap cornerMark = BitmapFactory.decodeResource(context.getResources(),R.drawable.yd_saas_tx_logo );
        ydNativePojo.cornerMark = cornerMark;
        ydNativePojo.ecpm = ecpm;
        return ydNativePojo;
    }

    private void func(final NativeUnifiedADData ad, final int pos,final String uuid,final boolean needShowAdLogo) {
        FrameLayout.LayoutParams layoutParams = null;
        // When the logo should be hidden, 0-by-0 layout params are passed; otherwise null is
        // passed.
        if (!needShowAdLogo){
            layoutParams = new FrameLayout.LayoutParams(0, 0);
        }
        // Relies on bindViewGroup and bindClickViews having run, since their container and click
        // list are used here.
        ad.bindAdToView(mContext, nativeAdContainer, layoutParams, clickViewList);
        ad.setNativeAdEventListener(new NativeADEventListener() {
            // The flag belongs to this listener, so repeated exposure callbacks report at most one
            // exposure for this pojo.
            private boolean isReportExposure = false;

            @Override
            public void onADExposed() {//曝光回调
                Timber.d("onADExposed: ");
                if (!isReportExposure) {
                    isReportExposure = true;
                    adapter.reportExposure(uuid,pos);
                }
            }

            @Override
            public void onADClicked() {
                Timber.d("onADClicked");
                if (adapter != null){
                    // Unlike exposure, every click is reported.
                    adapter.reportClick(pos,uuid,"");
                }
            }

            @Override
            public void onADError(AdError adError) {
                Timber.d("onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {//广告状态变更回调
                Timber.d("onADStatusChanged: ");
            }
        });

        if (ad.getAdPatternType() == 2) {

            // mediaView exists only if the ad was a video ad when gdtToYd ran.
            if (mediaView != null){
                //绑定视频
                ad.bindMediaView(mediaView, adapter.getVideoOption(), new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {//视频初始化
                        Timber.d("onVideoInit");
                    }

                    @Override
                    public void onVideoLoading() {//视频开始缓冲加载
                        Timber.d("onVideoLoading");
                    }

                    @Override
                    public void onVideoReady() {//至少有一段视频加载完成
                        Timber.d("onVideoReady");
                    }

                    @Override
                    public void onVideoLoaded(int videoDuration) {//视频全部加载完成
                        Timber.d("onVideoLoaded: duration:%s", videoDuration);
                    }

                    @Override
                    public void onVideoStart() {//视频开始播放
                        Timber.d("onVideoStart");
                        // Only start, pause, resume, completion and error are passed to the pojo's
                        // video listener; the other callbacks are only logged.
                        if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                            ydNativePojo.getVideoEventListener().onVideoStart(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoPause() {//视频暂停播放
                        Timber.d("onVideoPause");
                        if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                            ydNativePojo.getVideoEventListener().onVideoPaused(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoResume() {//恢复播放
                        Timber.d("onVideoResume");
                        if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                            ydNativePojo.getVideoEventListener().onVideoResumed(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        Timber.d("onVideoCompleted");
                        if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                            ydNativePojo.getVideoEventListener().onVideoComplete(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        Timber.d("onVideoError, code: %s, msg: %s", error.getErrorCode(), error.getErrorMsg());
                        if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                            ydNativePojo.getVideoEventListener().onVideoError(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoStop() {//视频停止播放
                        Timber.d("onVideoStop");
                    }

                    @Override
                    public void onVideoClicked() {
                        Timber.d("onVideoClicked");
                    }
                });
            }
        }
    }

    /**
     * A null ad gets a placeholder label, and a non-app ad gets one fixed label. For app ads the
     * label follows getAppStatus. Status 4 shows the progress with a percent sign, for example 37
     * gives "37%". Unlisted statuses fall to the default label.
     */
    private String getADButtonText(NativeUnifiedADData nativeUnifiedADData) {
        if (nativeUnifiedADData == null) {
            return "……";
        }
        if (!nativeUnifiedADData.isAppAd()) {
            return "查看详情";
        }
        switch (nativeUnifiedADData.getAppStatus()) {
            case 0:
                return "下载";
            case 1:
                return "启动";
            case 2:
                return "更新";
            case 4:
                return nativeUnifiedADData.getProgress() + "%";
            case 8:
                return "安装";
            case 16:
                return "下载失败,点击重试";
            default:
                return "浏览";
        }
    }
}
