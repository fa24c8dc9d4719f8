/*
 * Renders one splash ad inside an inflated layout and wires up the gesture or button through which
 * the user clicks it. bindAd stores the ad and either hands everything to an HTML banner, or
 * records the impression, sets padding and interaction, and then shows a matching custom view, a
 * video (cached copy first) or the main image. setClickData must run before playVideo because it
 * assigns guideView, which the video path hides until playback starts. The detectors, video player
 * and ad are kept in fields so that releaseResources, called on detach, can stop them.
 */
package com.youdao.sdk.splash;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.youdao.common.CacheService;
import com.youdao.sdk.R;
import com.youdao.sdk.banner.HtmlBannerView;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.AbnormalBehaviorType;
import com.youdao.sdk.nativeads.ClickDetailInfo;
import com.youdao.sdk.nativeads.ImageService;
import com.youdao.sdk.nativeads.ImageViewService;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.other.ClientMetadata;
import com.youdao.sdk.other.NativeAdCacheHelper;
import com.youdao.sdk.other.PlaybackListener;
import com.youdao.sdk.player.YoudaoVideoPlayerView;
import com.youdao.sdk.splash.view.AdTouchTraceView;
import com.youdao.sdk.splash.view.SplashMultiLinkView;

import java.io.IOException;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public final class YoudaoSplashMediaViewV2 extends FrameLayout implements View.OnClickListener {

    /**
     * The first element is compared with the response's render name in showHtmlBanner; the second
     * is the banner's width-to-height ratio.
     */
    public static Pair bannerRatio9x16 = new Pair("全屏banner开屏9:16", 0.5625f);
    public static Pair bannerRatio1x2 = new Pair("全屏banner开屏1:2", 0.5f);
    /**
     * Interaction area of the active click style. Every branch of setClickData assigns it, and the
     * video path hides and reshows it.
     */
    public View guideView;
    public YoudaoSplashAdV2 ad;
    /**
     * At most one detector is created per bind: shake for the shake style, rotation for the
     * rotation and three-in-one styles.
     */
    public ShakeDetector shakeDetector;
    public RotationDetector rotationDetector;
    public com.youdao.sdk.player.YoudaoVideoPlayerView videoView;

    /**
     * Every constructor inflates the layout, so the child views looked up by id exist before
     * bindAd runs.
     */
    public YoudaoSplashMediaViewV2(final Context context) {
        super(context);
        inflateLayout();
    }

    public YoudaoSplashMediaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public YoudaoSplashMediaViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public YoudaoSplashMediaViewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
    }

    public final void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.youdao_adsdk_view_splash_media_v2, this);
    }

    public void show(com.youdao.sdk.nativeads.NativeResponse nativeResponse, int bottomPadding) {
        show(new YoudaoSplashAdV2(nativeResponse), bottomPadding);
    }

    public void show(final YoudaoSplashAdV2 splashAd, final int bottomPadding) {
        bindAd(splashAd, bottomPadding, null, null);
    }

    /**
     * customView is shown only when customViewRenderStyle equals the response's render name;
     * otherwise this behaves like show.
     */
    public void showCustomViewForUiStyle(final YoudaoSplashAdV2 splashAd, final int bottomPadding,String customViewRenderStyle,View customView){
        bindAd(splashAd, bottomPadding, customViewRenderStyle, customView);
    }

    public final void bindAd(final YoudaoSplashAdV2 splashAd, final int bottomPadding,String customViewRenderStyle,View customView) {
        if (null == splashAd) {
            return;
        }
        ad = splashAd;
        // HTML banners skip the impression, padding and click setup below and render through
        // HtmlBannerView alone.
        if (splashAd.isHtmlBannerAd()) {
            showHtmlBanner();
            return;
        }
        // The impression is recorded before media loading starts, so it does not wait for the
        // image or video.
        splashAd.recordImpression(this);
        // Non-full-screen ads keep bottomPadding free at the bottom of the view.
        if (splashAd.isFullScreen()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(0, 0, 0, bottomPadding);
        }
        setClickData(splashAd);
        // Media choice in priority order: matching custom view, then video, then main image.
        if (matchesCustomView(splashAd, customViewRenderStyle, customView)) {
            ViewGroup container = (ViewGroup) findViewById(R.id.splash_custom_view_container);
            container.setVisibility(VISIBLE);
            container.addView(customView);
        } else if (splashAd.isVideoAd()) {
            // Prefers the local cached file and uses the remote URL when the preloader has not
            // cached it.
            playVideo(splashAd.isVideoCached() ? splashAd.getLocalVideoUrl() : splashAd.getVideoUrl());
        } else {
            loadMainImage(splashAd.getMainImageUrl());
        }
    }

    /**
     * False whenever the custom view or style is missing or the wrapper's response is null.
     */
    public final boolean matchesCustomView(final YoudaoSplashAdV2 splashAd, String customViewRenderStyle, View customView) {
        return customView != null && customViewRenderStyle != null
            && splashAd.getAd() != null && customViewRenderStyle.equals(splashAd.getAd().getRenderName());
    }

    /**
     * Fits the declared ratio inside the view. On a 1080x1920 view at 0.5625, 0.5625 is not below 0.5625, so
     * the banner is 1080x1920. Unknown render names or an unmeasured view keep MATCH_PARENT.
     */
    public final void showHtmlBanner(){
        Pair pair = null;
        if(ad.getAd().getRenderName().equals(bannerRatio1x2.first)){
            pair = bannerRatio1x2;
        }else if(ad.getAd().getRenderName().equals(bannerRatio9x16.first)){
            pair = bannerRatio9x16;
        }
        float ratio = null != pair ? (float)pair.second : 0;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int w = getWidth();
        int h = getHeight();
        if(ratio > 0 && h > 0){
            // Another trace: a 1200x1920 view at 0.5625 has w/h 0.625, so the banner is 1080x1920.
            // A 1080x2400 view at 0.5 has w/h 0.45, so it becomes 1080x2160.
            if(ratio < (float)w/h){
                layoutParams.width = (int) (ratio*h);
                layoutParams.height = h;
            }else{
                layoutParams.width = w;
                layoutParams.height = (int) (w/ratio);
            }
        }
        layoutParams.gravity = Gravity.CENTER;
        HtmlBannerView view = new HtmlBannerView(getContext());
        addView(view,layoutParams);
        view.show(ad.getAd());
    }

    /**
     * Configures exactly one interaction style from the click type and records its area in
     * guideView. Full-screen click additionally makes the whole root clickable through onClick.
     */
    private void setClickData(final YoudaoSplashAdV2 splashAd) {
        if (splashAd.isFullScreenClick()) {
            findViewById(R.id.splash_media_root_view).setOnClickListener(this);
        }
        if (splashAd.isSlideClickType()) {
            findViewById(R.id.slide_area).setVisibility(View.VISIBLE);
            final AdTouchTraceView adTouchTraceView = (AdTouchTraceView) findViewById(R.id.slide_view);
            // Whether tapping the slide view counts as a click follows the full-screen click
            // setting.
            adTouchTraceView.setIsSupportClick(splashAd.isFullScreenClick());
            adTouchTraceView.setSlideAngle(splashAd.getSlideAngle());
            adTouchTraceView.setOnClickListener(this);
            ((TextView) findViewById(R.id.slide_tip_1)).setText(splashAd.getClickText());
            guideView = findViewById(R.id.slide_guide_area);
        } else if (splashAd.isShakeClickType()) {
            final View shakeTipArea = findViewById(R.id.shake_tip_area);
            shakeTipArea.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.shake_skip_tip)).setText(splashAd.getClickText());
            // The detector reports shake axis values, which are attached to the response as click
            // detail before the click is handled.
            shakeDetector = ShakeDetectorFactory.create(splashAd.getShakeSpeed(),splashAd.getRotationAngle(), new ShakeDetector.ShakeListener() {
                @Override
                public void onShake(float x, float y, float z) {
                    splashAd.getAd().setShakeData(new ClickDetailInfo.AdShakeData(x, y, z));
                    splashAd.handleClick(shakeTipArea);
                }
            });
            guideView = shakeTipArea;
        } else if (splashAd.isRotationClickType()) {
            final View rotationArea = findViewById(R.id.rotation_area);
            rotationArea.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.rotation_skip_tip)).setText(splashAd.getClickText());
            // Registered immediately. Progress updates drive the Lottie progress view, and
            // completion attaches the rotation values and time before handling the click.
            rotationDetector = new RotationDetector(YoudaoSDK.getApplicationContext(), new RotationDetector.RotationListener() {
                @Override
                public void onRotationComplete(double[] values, long time) {
                    splashAd.getAd().setTurnData(new ClickDetailInfo.AdTurnData(values, time));
                    splashAd.handleClick(rotationArea);
                }

                @Override
                public void onProgressChanged(Float progress) {
                    ((LottieAnimationView) findViewById(R.id.progress_iv)).setProgress(progress);
                }
            }, splashAd.getRotationAngle());
            rotationDetector.register();
            guideView = rotationArea;
        } else if(splashAd.isTwoLinkClickType() || splashAd.isThreeLinkClickType()){
            SplashMultiLinkView multiLinkView = (SplashMultiLinkView) findViewById(R.id.multi_link_view);
            multiLinkView.bindAd(splashAd);
            guideView = multiLinkView;
        } else if(splashAd.isThreeInOneClickType()){
            final View touTiaoAdClickView = findViewById(R.id.three_in_one_click_area);
            touTiaoAdClickView.setVisibility(View.VISIBLE);
            // Three-in-one combines a rotation detector with a slide view; its rotation progress
            // has no visual.
            rotationDetector = new RotationDetector(YoudaoSDK.getApplicationContext(), new RotationDetector.RotationListener() {
                @Override
                public void onRotationComplete(double[] values, long time) {
                    splashAd.getAd().setTurnData(new ClickDetailInfo.AdTurnData(values, time));
                    splashAd.handleClick(touTiaoAdClickView);
                }

                @Override
                public void onProgressChanged(Float progress) {

                }
            }, splashAd.getRotationAngle());
            rotationDetector.register();
            // init 图滑
            AdTouchTraceView slideView = (AdTouchTraceView)findViewById(R.id.three_in_one_slide_view);
            // Here a tap on the slide view always clicks and no trace is drawn, whatever the
            // full-screen click setting.
            slideView.setIsSupportClick(true);
            slideView.setSlideAngle(splashAd.getSlideAngle());
            slideView.setHasTrace(false);
            slideView.setOnClickListener(this);
            View guideIv = findViewById(R.id.three_in_one_guide_iv);
            int screenWidth = ClientMetadata.getInstance(getContext()).getScreenWidth();
            ViewGroup.LayoutParams guideIvLayoutParams = guideIv.getLayoutParams();
            //设置图滑热区大小
            slideView.setStartArea(findViewById(R.id.click_and_start_slide_view));
            // Multiplies before dividing so integer division keeps precision: a 1080-pixel-wide
            // screen gives 1080*305/375 = 878.
            guideIvLayoutParams.height = screenWidth * 305/375;
            guideView = touTiaoAdClickView;
        } else {
            final View clickBtnArea = findViewById(R.id.click_btn_area);
            clickBtnArea.setVisibility(View.VISIBLE);
            clickBtnArea.setOnClickListener(this);
            ((TextView) findViewById(R.id.jump_tv)).setText(splashAd.getClickText());
            guideView = clickBtnArea;
        }
        // Full-screen layouts lift the guide area by a fixed margin; three-in-one keeps its layout
        // margins.
        if (splashAd.isFullScreen() && !splashAd.isThreeInOneClickType()) {
            LayoutParams layoutParams = (LayoutParams) guideView.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(
                    R.dimen.youdao_adsdk_splash_bottom_btn_margin);
        }
    }

    /**
     * Hides guideView until onPlay, so the interaction area appears only once playback starts. An
     * empty URL shows nothing at all.
     */
    public final void playVideo(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        guideView.setVisibility(INVISIBLE);
        videoView = (YoudaoVideoPlayerView) findViewById(R.id.splash_media_player);
        videoView.setVisibility(VISIBLE);
        videoView.setMVideoPlayListener(new PlaybackListener() {
            @Override
            public void onPlay() {
                guideView.setVisibility(VISIBLE);
            }

            @Override
            public void onPause() {
                // A pause records a SHOW abnormal behaviour against the video URL.
                if (null != ad) {
                    ad.getAd().recordAbnormalBehavior(com.youdao.sdk.nativeads.AbnormalBehaviorType.SHOW, ad.getVideoUrl());
                }
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onRelease() {
            }
        });
        videoView.setDataSource(url);
    }

    /**
     * Only URLs treated as GIF go through the cached-file path; the rest load through
     * ImageViewService directly. A GifDrawable IOException on the local file falls back to the
     * network.
     */
    public final void loadMainImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.splash_media_main_image_view);
        imageView.setVisibility(VISIBLE);
        boolean isGif = isGifMainImage();
        if (isGif) {
            try {
                loadImage(imageView, url, ad.getLocalMainImageUrl());
            } catch (IOException e) {
                loadImageFromNetwork(imageView, url);
            }
        } else {
            loadImageFromNetwork(imageView, url);
        }
    }

    /**
     * With no local path, caches the image asynchronously and decodes it from the disk cache on
     * success. A failed cache records a LOAD abnormal behaviour and falls back to the network.
     * Throws IOException only when decoding an existing local file fails.
     */
    public final void loadImage(final ImageView imageView, final String url, String cacheUrl) throws IOException {
        if (TextUtils.isEmpty(cacheUrl)) {
            NativeAdCacheHelper.cacheImage(url, new ImageService.ImageServiceListener() {
                @Override
                public void onSuccess(Map bitmaps) {
                    loadImageFromDiskCache(imageView, url);
                }

                @Override
                public void onFail() {
                    ad.getAd().recordAbnormalBehavior(com.youdao.sdk.nativeads.AbnormalBehaviorType.LOAD, url);
                    loadImageFromNetwork(imageView, url);
                }
            });
        } else {
            imageView.setImageDrawable(new GifDrawable(cacheUrl));
        }
    }

    /**
     * Falls back to the network both when the disk cache has no path and when decoding the file
     * fails.
     */
    public final void loadImageFromDiskCache(final ImageView imageView, String url) {
        String cachePath = CacheService.getFilePathDiskCache(url);
        try {
            if (!TextUtils.isEmpty(cachePath)) {
                imageView.setImageDrawable(new GifDrawable(cachePath));
            } else {
                loadImageFromNetwork(imageView, url);
            }
        } catch (IOException e) {
            loadImageFromNetwork(imageView, url);
        }
    }

    /**
     * Passes the ad unit and creative ids along with the URL, so ad and its response must still be
     * present.
     */
    public final void loadImageFromNetwork(ImageView imageView, String url) {
        ImageViewService.loadImageView(
                url, imageView, ad.getAd().getAdUnitId(), ad.getAd().getCreativeId());
    }

    /**
     * Shared by the full-screen root, the slide views and the button area; ignored once the ad has
     * been released.
     */
    @Override
    public void onClick(View v) {
        if (null != ad) {
            ad.handleClick(v);
        }
    }

    /**
     * Case-sensitive suffix test on the main image URL: "x.GIF" matches, "x.gif" does not.
     */
    public final boolean isGifMainImage() {
        return ad.getMainImageUrl().endsWith("GIF");
    }

    /**
     * Destroys the ad, stops and releases the player, and stops whichever detector was created. ad
     * is null afterwards, so later clicks are ignored.
     */
    public final void releaseResources() {
        if (null != ad) {
            ad.destroy();
            ad = null;
        }
        if (null != videoView) {
            // Stops, pauses, then releases the controller, and clears the reference so a second
            // release skips the player.
            videoView.stopPlayback();
            videoView.pause();
            videoView.controller.release();
            videoView = null;
        }
        if (null != shakeDetector) {
            shakeDetector.destroy();
        }
        if (null != rotationDetector) {
            rotationDetector.unregister();
        }
    }

    /**
     * Leaving the window frees the ad, player and sensors.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }
}
