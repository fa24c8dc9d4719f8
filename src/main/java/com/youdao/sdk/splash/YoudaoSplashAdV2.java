/*
 * Wraps a native ad response together with the splash-screen settings that decide how it is shown
 * and clicked. Settings come from an AdConfigItem in the three-argument constructor, or from the
 * response's own extras in the two-argument constructor. In both cases the click text is then
 * derived from the resulting click type. Getters turn the settings and extras into gesture
 * thresholds, media URLs and cache paths, falling back to preferences or fixed defaults when an
 * extra is missing or unparsable. destroy releases the response and leaves ad null, which
 * isHtmlBannerAd, getMainImageUrl, recordImpression, handleClick and setEventListener check for.
 */
package com.youdao.sdk.splash;

import android.text.TextUtils;
import android.view.View;

import com.youdao.sdk.R;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoNative;
import com.youdao.sdk.nativeads.YoudaoSplashAdEventListener;
import com.youdao.sdk.other.AdConfigItem;
import com.youdao.sdk.other.AdPreferences;
import com.youdao.sdk.other.SplashAdUtils;
import com.youdao.sdk.other.VideoPreloader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class YoudaoSplashAdV2 implements com.youdao.sdk.nativeads.YoudaoBaseSplashAd {

    /**
     * Codes compared with clickType by the is...ClickType methods; any other value, including the
     * empty default, matches none of them.
     */
    public static final String CLICK_STYLE_SHAKE = "1";
    public static final String CLICK_STYLE_SLIDE = "2";
    public static final String CLICK_STYLE_TWO_LINK = "3";
    public static final String CLICK_STYLE_THREE_LINK = "4";
    public static final String CLICK_STYLE_ROTATION = "5";
    public static final String CLICK_STYLE_THREE_IN_ONE = "6";

    /**
     * Source markers stored in from; the one-argument constructor records FROM_V1. From is a
     * source-retention marker for these values and adds no runtime check.
     */
    public static final int FROM_CACHE = 0;
    public static final int FROM_V1 = 1;
    public static final int FROM_V2 = 2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {}
    public final int from;

    public com.youdao.sdk.nativeads.NativeResponse ad;
    /**
     * Raw value; getShowInterval replaces zero or a negative value with 3.
     */
    public int showInterval = 3;

    /**
     * These defaults stay when neither a config item nor the response extras supply a value.
     */
    public String clickType = "";
    public String clickText = "";
    public boolean fullScreen = true;
    public boolean fullScreenClick = false;
    public boolean firstShot = false;
    public String uiStyle = "";

    /**
     * groupId is set only from a config item, and loadPath only through setLoadPath; otherwise
     * both stay 0.
     */
    public int groupId;
    public int loadPath;

    /**
     * Same as the extras-reading constructor with source FROM_V1.
     */
    public YoudaoSplashAdV2(com.youdao.sdk.nativeads.NativeResponse nativeResponse) {
        this(nativeResponse, FROM_V1);
    }

    /**
     * The delegated constructor already built clickText while clickType was still empty, so
     * clickText is rebuilt here once clickType is read. Each boolean or integer extra is cast and
     * unboxed inside its own try, so a missing extra (unboxing null) or one of another type leaves
     * that field at its default; for example, no showInterval extra keeps 3.
     */
    public YoudaoSplashAdV2(com.youdao.sdk.nativeads.NativeResponse nativeResponse, @From int from) {
        this(nativeResponse, null, from);
        clickType = (String) nativeResponse.getStringExtra("clickType", "");
        try {
            fullScreenClick = (Boolean) nativeResponse.getExtra("fullScreenClick");
        } catch (Exception e) {
        }
        try {
            showInterval = (Integer) nativeResponse.getExtra("showInterval");
        } catch (Exception e) {
        }
        clickText = buildClickText();
        try {
            fullScreen = (Boolean)nativeResponse.getExtra("fullScreen");
        } catch (Exception e) {
        }
        uiStyle = (String) nativeResponse.getStringExtra("uiStyle", "");
    }

    /**
     * With a config item, copies every presentation setting and binds its click type onto the
     * response. With null, the field defaults stay, so clickText is built for the empty click
     * type, which takes the button-style prefix.
     */
    public YoudaoSplashAdV2(com.youdao.sdk.nativeads.NativeResponse nativeResponse, AdConfigItem adConfigItem, @From int from) {
        this.ad = nativeResponse;
        this.from = from;
        if (null != adConfigItem) {
            this.showInterval = adConfigItem.showInterval;
            this.fullScreen = adConfigItem.fullScreen;
            this.fullScreenClick = adConfigItem.fullScreenClick;
            this.firstShot = adConfigItem.firstShot;
            this.uiStyle = adConfigItem.uiStyle;
            this.clickType = adConfigItem.clickType;
            this.groupId = adConfigItem.groupId;
            nativeResponse.bindClickType(clickType);
        }
        clickText = buildClickText();
    }

    /**
     * The prefix is added only for styles without a gesture. The body is the clkText label plus
     * clkText when that extra is present. Otherwise it is the app-detail label if the response has
     * a deeplink or WxMiniProgram value, else the H5 label. Example: a slide ad with no clkText
     * and no deeplink gets only the H5 label. Reads ad without a null check, so it must run before
     * destroy.
     */
    public final String buildClickText() {
        StringBuilder builder = new StringBuilder();
        if (!isSlideClickType() && !isShakeClickType() && !isRotationClickType()) {
            builder.append(YoudaoSDK.getApplicationContext().getResources().getText(R.string.youdao_adsdk_splash_go_to_detail_prefix));
        }
        String clkText = ad.getStringExtra("clkText", "");
        if(TextUtils.isEmpty(clkText)){
            if (TextUtils.isEmpty(ad.getDeeplink()) && TextUtils.isEmpty(ad.getWxMiniProgram())) {
                builder.append(YoudaoSDK.getApplicationContext().getResources().getText(R.string.youdao_adsdk_splash_go_to_h5_detail));
            }else{
                builder.append(YoudaoSDK.getApplicationContext().getResources().getText(R.string.youdao_adsdk_splash_go_to_app_detail));
            }
        }else{
            builder.append(YoudaoSDK.getApplicationContext().getResources().getText(R.string.youdao_adsdk_splash_go_to_detail_with_click_text));
            builder.append(clkText);
        }
        return builder.toString();
    }

    /**
     * A second call sees ad null and does nothing.
     */
    public void destroy() {
        if (null != ad) {
            ad.destroy();
            ad = null;
        }
    }

    public boolean isHtmlBannerAd(){
        return null != ad && ad.isHtmlBannerAd();
    }

    public boolean isSlideClickType(){
        return CLICK_STYLE_SLIDE.equals(clickType);
    }

    public boolean isShakeClickType() {
        return CLICK_STYLE_SHAKE.equals(clickType);
    }

    public boolean isRotationClickType() {
        return CLICK_STYLE_ROTATION.equals(clickType);
    }

    public boolean isTwoLinkClickType() {
        return CLICK_STYLE_TWO_LINK.equals(clickType);
    }

    public boolean isThreeLinkClickType() {
        return CLICK_STYLE_THREE_LINK.equals(clickType);
    }

    public boolean isThreeInOneClickType() {
        return CLICK_STYLE_THREE_IN_ONE.equals(clickType);
    }

    /**
     * Example: showInterval 0 or -2 yields 3; 5 yields 5.
     */
    public int getShowInterval() {
        return showInterval <= 0 ? 3 : showInterval;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * uiStyle "0" and "1" select these two styles; any other value, including the empty default,
     * matches neither.
     */
    public boolean isZoomUiStyle(){
        return "0".equals(uiStyle);
    }

    public boolean isNativeUiStyle(){
        return "1".equals(uiStyle);
    }

    public String getClickText(){
        return clickText;
    }

    public boolean isFirstShot() {
        return firstShot;
    }

    public String getClickType() {
        return clickType;
    }

    public String getUiStyle() {
        return uiStyle;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * A non-negative integer in the response extra wins. An empty, non-numeric or negative value
     * falls through to preferences: slide-style ads use the slide angle, and every other style,
     * such as three-in-one, uses the default slide angle.
     */
    public int getSlideAngle() {
        int angle = -1;
        try {
            angle = Integer.parseInt(ad.getStringExtra(com.youdao.sdk.nativeads.NativeResponse.Parameter.SLIDE_ANGLE.name, ""));
        } catch (NumberFormatException e) {
        }
        if (angle >= 0) {
            return angle;
        }
        if (isSlideClickType()) {
            return AdPreferences.getSlideAngle();
        }
        return AdPreferences.getDefaultSlideAngle();
    }

    /**
     * Same override pattern: an extra of 0 is returned as 0, while -1 or unparsable text returns
     * the preference value.
     */
    public int getShakeSpeed(){
        int speed = -1;
        try {
            speed = Integer.parseInt(ad.getStringExtra(com.youdao.sdk.nativeads.NativeResponse.Parameter.SHAKE_SPEED.name, ""));
        } catch (NumberFormatException e) {
        }
        if (speed >= 0) {
            return speed;
        }
        return AdPreferences.getShakeSpeed();
    }

    /**
     * Fallback order after the extra: shake style uses the shake rotation preference, three-in-one
     * its own preference, and every other style, including plain rotation, a fixed 30.
     */
    public int getRotationAngle(){
        int angle = -1;
        try {
            angle = Integer.parseInt(ad.getStringExtra(com.youdao.sdk.nativeads.NativeResponse.Parameter.ROTATION_ANGLE.name, ""));
        } catch (NumberFormatException e) {
        }
        if (angle >= 0) {
            return angle;
        }
        if (isShakeClickType()) {
            return AdPreferences.getShakeRotationAngle();
        }
        if (isThreeInOneClickType()) {
            return AdPreferences.getThreeInOneRotationAngle();
        }
        return 30;
    }

    @Override
    public boolean isFullScreenClick() {
        return fullScreenClick;
    }

    /**
     * True exactly when getVideoUrl yields a non-empty string.
     */
    @Override
    public boolean isVideoAd() {
        return !TextUtils.isEmpty(getVideoUrl());
    }

    /**
     * Returns null after destroy.
     */
    public com.youdao.sdk.nativeads.NativeResponse getAd() {
        return ad;
    }

    /**
     * Video ads use the coverimage extra as their still image. If reading it throws, an empty
     * string is returned rather than the response's main image URL.
     */
    @Override
    public String getMainImageUrl(){
        if (null == ad) {
            return "";
        }
        if (isVideoAd()) {
            try {
                return (String) ad.getExtra("coverimage");
            } catch (Exception e) {
                return "";
            }
        }
        return ad.getMainImageUrl();
    }

    /**
     * Returns the local path of the cached media.
     *
     * @param videoUrl The original online url of the media
     * @return Local path of the cached media
     */
    public String getLocalMediaPath(String videoUrl) {
        return com.youdao.sdk.other.NativeAdCacheHelper.getCachedFilePath(videoUrl);
    }

    /**
     * Checks only the preloader's cache for the video URL; image ads always report false.
     */
    @Override
    public boolean isVideoCached() {
        if (isVideoAd()) {
            return VideoPreloader.isVideoCached(getVideoUrl());
        }
        return false;
    }

    public String getLocalVideoUrl() {
        return getLocalMediaPath(getVideoUrl());
    }

    /**
     * Resolves the cache path of whatever getMainImageUrl returns, so for video ads this is the
     * cover image.
     */
    public String getLocalMainImageUrl() {
        return getLocalMediaPath(getMainImageUrl());
    }

    /**
     * The splash show time is recorded for first-shot ads even when ad is already null. The
     * response is bound to the container's context before the impression is sent, and
     * containerView must not be null.
     */
    @Override
    public void recordImpression(View containerView) {
        if (firstShot) {
            SplashAdUtils.recordSplashShowTime();
        }
        if (null != ad) {
            ad.bindContext(containerView.getContext());
            ad.recordImpressionImmediately(containerView);
        }
    }

    @Override
    public void handleClick(View view) {
        if (null != ad) {
            ad.handleClick(view);
        }
    }

    /**
     * Has no null check of its own. A null ad or a failed read throws inside the try and yields an
     * empty string, which makes isVideoAd false.
     */
    @Override
    public String getVideoUrl() {
        try {
            return (String) ad.getExtra("videourl");
        } catch (Exception e) {
            return "";
        }
    }

    public int getLoadPath() {
        return loadPath;
    }

    public void setLoadPath(int loadPath) {
        this.loadPath = loadPath;
    }

    public int getFrom() {
        return from;
    }

    /**
     * Adapts the response's native event and download-dialog callbacks to the splash listener. A
     * null listener is accepted because each callback checks it. When ad is already null, nothing
     * is registered and no events arrive.
     */
    public void setEventListener(final YoudaoSplashAdEventListener eventListener) {
        if (null == ad) {
            return;
        }
        ad.setNativeEventListener(new YouDaoNative.YouDaoNativeEventListener() {

            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {
                if (null != eventListener) {
                    eventListener.onAdImpression(view, nativeResponse);
                }
            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeResponse) {
                if (null != eventListener) {
                    eventListener.onAdClicked(view, nativeResponse);
                }
            }
        });
        ad.setDownloadDialogListener(new YouDaoNative.YouDaoConfirmDialogClickListener() {
            @Override
            public void onPositiveButtonClick(NativeResponse nativeResponse) {
                if (null != eventListener) {
                    eventListener.onDownloadDialogConfirmed();
                }
            }

            @Override
            public void onNegativeButtonClick(NativeResponse nativeResponse) {
                if (null != eventListener) {
                    eventListener.onDownloadDialogCanceled();
                }
            }
        });
    }
}
