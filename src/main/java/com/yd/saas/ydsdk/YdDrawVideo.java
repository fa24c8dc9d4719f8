/*
 * Drives a draw-video ad request through an AdViewDrawVideoManager that is created anew on each
 * requestDrawVideo call. The Builder supplies the key, ad count, timeout, mute flag, size, extras
 * and listener. The request hands these to the manager together with an inner YdDrawVideoListener,
 * which forwards failures, shows, clicks and loaded views to the caller's listener and drops them
 * when that listener is null. isReady, show, resume, destroy, getEcpm and getAdInfo delegate to
 * the manager and return false, 0, null or nothing until a manager exists.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Bundle;

import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.base.manager.AdViewDrawVideoManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public class YdDrawVideo {

    /**
     * A weak reference, so holding this object does not pin the Context; it is passed to the
     * manager unchanged.
     */
    private WeakReference<Context> contextRef;
    private String key;
    private int maxTimeoutSeconds;
    private int adCount;
    private boolean mute;
    private AdViewDrawVideoListener loadListener;
    private AdViewDrawVideoManager adViewDrawVideoManager;
    private Bundle extras;
    private int width;
    private int height;

    public YdDrawVideo(WeakReference<Context> context,
                       String key, int adCount,
                       int maxTimeoutSeconds, boolean mute, int width, int height, Bundle extras,
                       AdViewDrawVideoListener loadListener) {
        this.contextRef = context;
        this.key = key;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.loadListener = loadListener;
        this.mute = mute;
        this.adCount = adCount;
        this.width = width;
        this.height = height;
        this.extras = extras;
    }

    /**
     * Returns 0 both before any request and after a request that stopped at the network check,
     * because the manager is still null in either case.
     */
    public int getEcpm() {
        if (adViewDrawVideoManager != null) {
            return adViewDrawVideoManager.getEcpm();
        }
        return 0;
    }

    public AdInfo getAdInfo() {
        if (adViewDrawVideoManager == null) {
            return null;
        }
        return adViewDrawVideoManager.getAdInfo();
    }

    public void requestDrawVideo() {
        try {
            // This path calls loadListener directly, without the null check the wrapper uses. If
            // the listener is null, the exception lands in the catch below and is only logged.
            if ("0".equals(DeviceUtil.getNetworkType())) {
                loadListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            // A new manager replaces any earlier one on each call, so readiness, eCPM and ad info
            // always refer to the latest request.
            adViewDrawVideoManager = new AdViewDrawVideoManager();
            if (extras != null && extras.size() > 0) {
                adViewDrawVideoManager.setExtras(extras);
            }
            // Passes the wrapper rather than loadListener itself, so every callback the manager
            // raises goes through the null checks below.
            adViewDrawVideoManager.requestAd(contextRef, key, adCount, maxTimeoutSeconds,
                                               mute, width, height, new YdDrawVideoListener());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Returns false until a request has created the manager; after that, the manager alone
     * decides.
     */
    public boolean isReady() {
        if (adViewDrawVideoManager != null) {
            return adViewDrawVideoManager.isReady();
        }
        return false;
    }

    public void show() {
        if (adViewDrawVideoManager != null) {
            adViewDrawVideoManager.show();
        }
    }

    public void destroy() {
        if (adViewDrawVideoManager != null) {
            adViewDrawVideoManager.destroy();
        }
    }

    public void resume() {
        if (adViewDrawVideoManager != null) {
            adViewDrawVideoManager.resume();
        }
    }

    /**
     * 将广告回调转发给调用方的监听器
     */
    private class YdDrawVideoListener implements AdViewDrawVideoListener {
        @Override
        public void onAdFailed(YdError e) {
            if (loadListener != null) {
                loadListener.onAdFailed(e);
            }
        }

        @Override
        public void onAdShow(int index) {
            if (loadListener != null) {
                loadListener.onAdShow(index);
            }
        }

        @Override
        public void onAdClick(int index) {
            if (loadListener != null) {
                loadListener.onAdClick(index);
            }
        }

        @Override
        public void onAdViewLoaded(List<YdNativePojo> adViewList) {
            if (loadListener != null) {
                loadListener.onAdViewLoaded(adViewList);
            }
        }
    }

    public static class Builder {
        private String key;
        /**
         * If setAdCount and setMute are not called, a request asks for one ad with sound on; the
         * remaining fields keep Java defaults of 0 or null.
         */
        private int adCount = 1;
        private boolean mute = false;
        private int maxTimeoutSeconds;
        private int width;
        private int height;
        private Bundle extras;
        private AdViewDrawVideoListener loadListener;
        private WeakReference<Context> contextRef;

        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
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

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setLoadListener(AdViewDrawVideoListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }


        /**
         * build does not check any values, so whatever was set, including null or 0, reaches the
         * manager as given.
         */
        public YdDrawVideo build() {
            return new YdDrawVideo(contextRef, key, adCount, maxTimeoutSeconds,
                    mute, width, height, extras, loadListener);
        }
    }
}
