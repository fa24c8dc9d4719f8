/*
 * Loads and shows a full-screen video ad through an AdViewFullVideoManager that requestFullVideo
 * creates. The Builder supplies the key, timeout, mute flag, extras and listener. The manager
 * receives an inner YdFullVideoListener instead of the caller's listener, and that wrapper relays
 * each event only when the caller's listener is non-null. isReady, show, destroy, getEcpm and
 * getAdInfo pass through to the manager and fall back to false, nothing, 0 or null before a
 * request.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Bundle;

import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.manager.AdViewFullVideoManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class YdFullVideo {
    /**
     * Kept weakly so that a pending ad does not keep the Context alive; the reference is handed to
     * the manager unchanged.
     */
    private WeakReference<Context> contextRef;
    private String key;
    private int maxTimeoutSeconds;
    private boolean mute;
    private boolean unusedFlag;
    private AdViewFullVideoListener videoListener;
    private AdViewFullVideoManager adViewFullVideoManager;
    private Bundle extras;

    public YdFullVideo(WeakReference<Context> context,
                       String key,
                       int maxTimeoutSeconds,
                       boolean mute,
                       Bundle extras,
                       AdViewFullVideoListener videoListener) {
        this.contextRef = context;
        this.key = key;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.videoListener = videoListener;
        this.unusedFlag = false;
        this.mute = mute;
        this.extras = extras;
    }

    public int getEcpm() {
        if (adViewFullVideoManager != null) {
            return adViewFullVideoManager.getEcpm();
        }
        return 0;
    }
    
    public AdInfo getAdInfo() {
        if (adViewFullVideoManager == null) {
            return null;
        }
        return adViewFullVideoManager.getAdInfo();
    }

    public void requestFullVideo() {
        try {
            // A network type of "0" ends the request with a YdError of code 0 and no manager, so
            // isReady stays false. A null listener here throws, and the catch below only logs it.
            if ("0".equals(DeviceUtil.getNetworkType())) {
                videoListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            // Each call overwrites the earlier manager, so later calls to show or isReady act on
            // the newest request.
            adViewFullVideoManager = new AdViewFullVideoManager();
            // Extras are forwarded only when the Bundle holds at least one entry.
            if (extras != null && extras.size() > 0) {
                adViewFullVideoManager.setExtras(extras);
            }
            // The wrapper listener is passed here so that a null videoListener does not break the
            // manager's callbacks.
            adViewFullVideoManager.requestAd(contextRef, key, maxTimeoutSeconds, mute, new YdFullVideoListener());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Returns false until a request has created the manager; after that it reports whatever the
     * manager returns.
     */
    public boolean isReady() {
        if (adViewFullVideoManager != null) {
            return adViewFullVideoManager.isReady();
        }
        return false;
    }

    public void show() {
        if (adViewFullVideoManager != null) {
            adViewFullVideoManager.show();
        }
    }

    public void destroy() {
        if (adViewFullVideoManager != null) {
            adViewFullVideoManager.destroy();
        }
    }

    /**
     * Relays the five callbacks, click, page dismiss, video prepared, play start and failure, to
     * videoListener unchanged and in the order the manager raises them.
     */
    private class YdFullVideoListener implements AdViewFullVideoListener {
        @Override
        public void onAdClicked() {
            if (videoListener != null) {
                videoListener.onAdClicked();
            }
        }

        @Override
        public void onPageDismiss() {
            if (videoListener != null) {
                videoListener.onPageDismiss();
            }
        }

        @Override
        public void onVideoPrepared() {
            if (videoListener != null) {
                videoListener.onVideoPrepared();
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (videoListener != null) {
                videoListener.onVideoPlayStart();
            }
        }

        @Override
        public void onAdFailed(YdError adError) {
            if (videoListener != null) {
                videoListener.onAdFailed(adError);
            }
        }
    }


    public static class Builder {
        private String key;
        private Bundle extras;
        /**
         * If setMute is not called, the video plays with sound; an unset timeout is 0.
         */
        private boolean mute = false;
        private int maxTimeoutSeconds;
        private AdViewFullVideoListener videoListener;
        private WeakReference<Context> contextRef;

        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds) {
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }

        public Builder setVideoListener(AdViewFullVideoListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }


        /**
         * No validation is done here; a missing key or listener is passed through as null.
         */
        public YdFullVideo build() {
            return new YdFullVideo(contextRef, key, maxTimeoutSeconds, mute, extras, videoListener);
        }
    }
}
