/*
 * Wraps a rewarded-video request. The Builder collects the key, timeout, express and mute flags,
 * both listeners, user id and custom data, and requestRewardVideo() starts a new
 * AdViewVideoManager. The manager is not given the caller's AdViewVideoListener but an inner
 * YdVideoVideoListener. That wrapper forwards each event after a null check, hides overlayView on
 * reward or skip, and drops it on close. Before a request, isReady, show, getEcpm and getAdInfo
 * return false, do nothing, return 0 or return null.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.manager.AdViewVideoManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class YdVideo {
    private AdViewVideoManager adViewVideoManager;

    private int adCount;
    private boolean isExpress;
    private boolean mute;
    /**
     * The caller's listener. It receives events through the inner wrapper, except the no-network
     * failure, which is sent to it directly.
     */
    private AdViewVideoListener adViewVideoListener;
    private AdViewVideoCheckListener adViewVideoCheckListener;
    private WeakReference<Context> contextRef;
    private String key;
    private int maxTimeoutSeconds;
    /**
     * Set to false in the constructor. The wrapper forwards onAdClose only while this is false.
     */
    private boolean adClosed;
    /**
     * Hidden when a reward is granted or the video is skipped, and released on close.
     */
    private View overlayView;
    private String userId;
    private String customData;

    public YdVideo(WeakReference<Context> contextRef, String key, int maxTimeoutSeconds, boolean isExpress, boolean mute, AdViewVideoListener videoListener, AdViewVideoCheckListener adViewVideoCheckListener, String userId, String customData) {
        this.contextRef = contextRef;
        this.key = key;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.adViewVideoListener = videoListener;
        this.adViewVideoCheckListener = adViewVideoCheckListener;
        adClosed = false;
        this.isExpress = isExpress;
        this.mute = mute;
        this.customData = customData;
        this.userId = userId;
    }

    public int getEcpm() {
        if (adViewVideoManager != null) {
            return adViewVideoManager.getEcpm();
        }
        return 0;
    }

    public AdInfo getAdInfo() {
        if (adViewVideoManager == null) {
            return null;
        }
        return adViewVideoManager.getAdInfo();
    }

    public void requestRewardVideo() {
        try {
            // Offline (network type "0") is reported with code 0 and no manager is created, so
            // isReady() stays false.
            if ("0".equals(DeviceUtil.getNetworkType())) {
                adViewVideoListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }

            // Each request replaces the manager that isReady, show and destroy use.
            adViewVideoManager = new AdViewVideoManager();

            // The wrapper stands in for the caller's listener so the overlay and close handling
            // here run before events are forwarded. The check listener, user id and custom data
            // pass straight through.
            adViewVideoManager.requestAd(contextRef, key, adCount, isExpress, maxTimeoutSeconds, mute, new YdVideoVideoListener(), adViewVideoCheckListener, userId, customData);
        } catch (Exception e) {
            // Only logged, and no onAdFailed follows.
            Timber.e(e);
        }
    }

    public boolean isReady() {
        if (adViewVideoManager != null) {
            return adViewVideoManager.isReady();
        }
        // False before any request, including after an offline failure.
        return false;
    }

    /**
     * Does nothing until requestRewardVideo() has created a manager.
     */
    public void show() {
        if (adViewVideoManager != null) {
            adViewVideoManager.show();
        }
    }

    public void destroy() {
        if (adViewVideoManager != null) {
            adViewVideoManager.destroy();
        }
    }

    /**
     * An inner, non-static class, so it reads the outer listener, adClosed and overlayView when
     * each callback fires. Every method null-checks the caller's listener because the Builder may
     * never have set one.
     */
    private class YdVideoVideoListener implements AdViewVideoListener {
        @Override
        public void onAdShow() {
            if (adViewVideoListener != null) {
                adViewVideoListener.onAdShow();
            }
        }

        @Override
        public void onAdClose() {
            // Close is forwarded only while adClosed is false, and overlayView is dropped either
            // way.
            if (adViewVideoListener != null && !adClosed) {
                adViewVideoListener.onAdClose();
            }
            overlayView = null;
        }

        @Override
        public void onVideoPrepared() {
            if (adViewVideoListener != null) {
                adViewVideoListener.onVideoPrepared();
            }
        }

        @Override
        public void onVideoReward(double reward) {
            // Reward and skip both hide the overlay, if present, before telling the caller.
            if (overlayView != null) overlayView.setVisibility(View.GONE);
            if (adViewVideoListener != null) {
                adViewVideoListener.onVideoReward(reward);
            }
        }

        @Override
        public void onVideoCompleted() {
            if (adViewVideoListener != null) {
                adViewVideoListener.onVideoCompleted();
            }
        }

        @Override
        public void onAdClick(String clickUrl) {
            if (adViewVideoListener != null) {
                adViewVideoListener.onAdClick(clickUrl);
            }
        }

        @Override
        public void onSkipVideo() {
            if (overlayView != null) overlayView.setVisibility(View.GONE);
            if (adViewVideoListener != null) {
                adViewVideoListener.onSkipVideo();
            }
        }

        @Override
        public void onAdFailed(YdError error) {
            if (adViewVideoListener != null) {
                adViewVideoListener.onAdFailed(error);
            }
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        /**
         * Defaults are express on, not muted and a timeout of 0.
         */
        private boolean isExpress = true;
        private boolean mute = false;
        private int maxTimeoutSeconds;
        private Bundle extras;
        private AdViewVideoListener videoListener;
        private AdViewVideoCheckListener adViewVideoCheckListener;
        private String customData;
        private String userId;

        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds) {
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }

        public Builder setIsExpress(boolean isExpress) {
            this.isExpress = isExpress;
            return this;
        }

        public Builder setAdViewVideoCheckListener(AdViewVideoCheckListener adViewVideoCheckListener) {
            this.adViewVideoCheckListener = adViewVideoCheckListener;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public <T> Builder setExtra(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(contextRef, key, maxTimeoutSeconds, isExpress, mute, videoListener, adViewVideoCheckListener, userId, customData);
        }
    }

}
