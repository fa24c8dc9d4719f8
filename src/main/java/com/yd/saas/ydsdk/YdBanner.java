/*
 * Wraps an AdViewBannerManager behind a banner request that is configured through a Builder. The
 * Builder collects the key, size, timeout, extras and listener and passes them to the constructor.
 * requestBanner then creates the manager and hands it those values with the caller's listener
 * unchanged. getEcpm, getAdInfo and destroy delegate to that manager and fall back to 0, null or a
 * no-op until a request has created it.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Bundle;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.manager.AdViewBannerManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * YdSDK banner ad implementation
 *
 */
public class YdBanner {
    private AdViewBannerManager manager;
    private String key;
    private float width;
    private float height;
    private int maxTimeoutSeconds;
    private Bundle extras;
    private AdViewBannerListener listener;
    /**
     * Held weakly so the banner does not keep the caller's Context alive; the same reference is
     * passed to the manager as is.
     */
    private WeakReference<Context> contextRef;

    public YdBanner(WeakReference<Context> context, String key, float width,
                    float height, int maxTimeoutSeconds, Bundle bundle,
                    AdViewBannerListener listener) {
        this.contextRef = context;
        this.key = key;
        this.width = width;
        this.height = height;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.extras = bundle;
        this.listener = listener;
    }

    public int getEcpm() {
        if (manager != null) {
            return manager.getEcpm();
        }
        return 0;
    }

    public void requestBanner() {
        try {
            // When the network type is "0", the listener gets a YdError with code 0 and no manager
            // is made, so getEcpm stays 0 and getAdInfo stays null.
            if ("0".equals(DeviceUtil.getNetworkType())) {
                listener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            // Each call builds a fresh manager and replaces the previous one, so the getters
            // report the latest request.
            manager = new AdViewBannerManager();
            // An empty Bundle is treated like null and not forwarded.
            if (extras != null && extras.size() > 0) {
                manager.setExtras(extras);
            }
            manager.requestAd(contextRef, key, width, height, maxTimeoutSeconds, listener);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void destroy() {
        if (manager != null) {
            manager.destroy();
        }
    }

    public AdInfo getAdInfo() {
        if (manager == null) {
            return null;
        }
        return manager.getAdInfo();
    }


    public static class Builder {
        private String key;
        private float width;
        private float height;
        private int maxTimeoutSeconds;
        private Bundle extras;
        private AdViewBannerListener bannerListener;
        private WeakReference<Context> contextRef;

        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds) {
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setBannerListener(AdViewBannerListener bannerListener) {
            this.bannerListener = bannerListener;
            return this;
        }

        public YdBanner build() {
            return new YdBanner(contextRef, key, width, height,
                    maxTimeoutSeconds, extras, bannerListener);
        }
    }
}
