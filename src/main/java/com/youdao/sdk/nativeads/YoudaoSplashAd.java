/*
 * Represents one splash ad: scheduling and display settings parsed from a JSON object, plus a
 * NativeResponse (assigned through the Lombok-generated setter) that does the click, impression,
 * context and video work. Most display methods call into that response without a null check, so it
 * must be set before they are used; isAdValid and the flag getters use only the parsed fields. The
 * raw JSON text is kept so getExtra can read fields that have no dedicated field.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.youdao.sdk.listvideo.ListVideoAd;
import com.youdao.sdk.other.JsonUtils;
import com.youdao.sdk.other.VideoPreloader;

import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class YoudaoSplashAd implements YoudaoBaseSplashAd {

    private final String TAG = this.getClass().getSimpleName();
    private String json;
    private String placementId; // 广告位id
    private String creativeId; // 单广告id
    private int showInterval; // 显示间隔
    private int weight;
    private long startTime;
    private long endTime;
    private boolean isFullScreen;
    private long modTime;
    private boolean fullScreenClick;

    private NativeResponse nativeResponse;
    private YoudaoSplashAdEventListener eventListener;

    /**
     * Reads only weight and the validity window; json stays null and both full-screen flags stay
     * false, unlike the two-argument constructor where they default to true.
     */
    public YoudaoSplashAd(JSONObject jsonObject) {
        weight = JsonUtils.getValue(jsonObject, "weight", Integer.class, 0);
        startTime = JsonUtils.getValue(jsonObject, "startTime", Long.class, 0L);
        endTime = JsonUtils.getValue(jsonObject, "endTime", Long.class, 0L);
    }

    public YoudaoSplashAd(String placementId, JSONObject jsonObject) {
        // Keeps the raw text for getExtra; a null object is stored as an empty string instead of
        // null.
        json = jsonObject != null ? jsonObject.toString() : "";
        this.placementId = placementId;
        showInterval = JsonUtils.getValue(jsonObject, "showInterval", Integer.class, 0);
        weight = JsonUtils.getValue(jsonObject, "weight", Integer.class, 0);
        startTime = JsonUtils.getValue(jsonObject, "startTime", Long.class, 0L);
        endTime = JsonUtils.getValue(jsonObject, "endTime", Long.class, 0L);
        // Missing fullScreen and fullScreenClick keys both default to true.
        isFullScreen = JsonUtils.getValue(jsonObject, "fullScreen", Boolean.class, true);
        modTime = JsonUtils.getValue(jsonObject, "modTime", Long.class, 0L);
        fullScreenClick = JsonUtils.getValue(jsonObject, "fullScreenClick", Boolean.class, true);
    }

    public void bindContext(Context context) {
        nativeResponse.bindContext(context);
    }

    public boolean canEqual(Object other) {
        return other instanceof YoudaoSplashAd;
    }

    public void destroy() {
        if (nativeResponse != null) {
            nativeResponse.destroy();
        }
        // Only the field is cleared; the wrappers installed by setEventListener captured the
        // listener object itself and still refer to it.
        eventListener = null;
    }

    /**
     * Parses json again on every call; any exception, such as json never being set by the
     * one-argument constructor, results in null, and a missing key also gives null because opt
     * returns null.
     */
    public Object getExtra(String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.opt(key);
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public String getMainImageUrl() {
        return isVideoAd() ? nativeResponse.getVideoAd().getCoverImageUrl() : nativeResponse.getMainImageUrl();
    }

    @Override
    public String getVideoUrl() {
        // Non-video ads give an empty string rather than null.
        if (!isVideoAd()) return "";
        // A cached video is served from the local path VideoPreloader maps its remote URL to;
        // otherwise the remote URL itself is returned.
        return isVideoCached() ? VideoPreloader.getVideoPath(nativeResponse.getVideoAd().getVideoUrl()) : nativeResponse.getVideoAd().getVideoUrl();
    }

    @Override
    public void handleClick(View view) {
        nativeResponse.handleClick(view);
    }

    /**
     * If nativeResponse is still null the listener is only stored and no callbacks are wired, so
     * the response has to be set first. The wrappers forward to newEventListener as captured here,
     * not to the eventListener field.
     */
    public void setEventListener(final YoudaoSplashAdEventListener newEventListener) {
        eventListener = newEventListener;
        if (nativeResponse != null) {
            nativeResponse.setNativeEventListener(new YouDaoNative.YouDaoNativeEventListener() {
                @Override
                public void onNativeImpression(View view, NativeResponse nativeResponse) {
                    if (newEventListener != null) {
                        newEventListener.onAdImpression(view, nativeResponse);
                    }
                }

                @Override
                public void onNativeClick(View view, NativeResponse nativeResponse) {
                    if (newEventListener != null) {
                        newEventListener.onAdClicked(view, nativeResponse);
                    }
                }
            });

            nativeResponse.setDownloadDialogListener(new YouDaoNative.YouDaoConfirmDialogClickListener() {
                @Override
                public void onPositiveButtonClick(NativeResponse nativeResponse) {
                    if (newEventListener != null) {
                        newEventListener.onDownloadDialogConfirmed();
                    }
                }

                @Override
                public void onNegativeButtonClick(NativeResponse nativeResponse) {
                    if (newEventListener != null) {
                        newEventListener.onDownloadDialogCanceled();
                    }
                }
            });
        }
    }

    public boolean isAdValid() {
        // Both bounds are inclusive, in milliseconds: with startTime 1000 and endTime 2000, a time
        // of 2000 is valid and 2001 is not; with the default window of 0 to 0 the ad is invalid at
        // any time after the epoch.
        final long curTime = System.currentTimeMillis();
        return curTime >= startTime && curTime <= endTime;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public boolean isFullScreenClick() {
        return fullScreenClick;
    }

    @Override
    public boolean isVideoAd() {
        // An ad counts as video only when the response's video object is a ListVideoAd.
        return nativeResponse.getVideoAd() != null && nativeResponse.getVideoAd() instanceof ListVideoAd;
    }

    @Override
    public boolean isVideoCached() {
        return isVideoAd() && VideoPreloader.isVideoCached(nativeResponse.getVideoAd().getVideoUrl());
    }

    @Override
    public void recordImpression(View view) {
        nativeResponse.recordImpression(view);
    }
}
