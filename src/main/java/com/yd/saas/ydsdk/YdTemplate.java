/*
 * Wraps a template ad request. The Builder collects the key, ad count, size, layout type, extras
 * and listener, and requestAD() passes them to a new AdViewTemplateManager. getEcpm and getAdInfo
 * return 0 and null until that manager exists. destroy() forwards to the manager but keeps the
 * reference. Results and failures go to the AdViewTemplateListener.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Bundle;

import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.manager.AdViewTemplateManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class YdTemplate {
    /**
     * Receives the no-network failure directly, and is handed to the manager for all later events.
     */
    private AdViewTemplateListener templateListener;
    private AdViewTemplateManager adViewTemplateManager;
    private WeakReference<Context> contextRef;
    /**
     * Passed to the manager as given, with no lower bound here, unlike YdNative. The Builder
     * default is 0.
     */
    private int adCount;
    private String key;
    private int width;
    private int height;
    private int layoutType;
    private Bundle extras;

    public YdTemplate(WeakReference<Context> contextRef, String key, int adCount, int width, int height, int layoutType, Bundle extras, AdViewTemplateListener templateListener) {
        this.contextRef = contextRef;
        this.key = key;
        this.adCount = adCount;
        this.width = width;
        this.height = height;
        this.layoutType = layoutType;
        this.extras = extras;
        this.templateListener = templateListener;
    }

    public int getEcpm() {
        if (adViewTemplateManager != null) {
            return adViewTemplateManager.getEcpm();
        }
        return 0;
    }

    public AdInfo getAdInfo() {
        if (adViewTemplateManager == null) {
            return null;
        }
        return adViewTemplateManager.getAdInfo();
    }

    public void requestAD() {
        try {
            // Network type "0" counts as offline. The listener gets onAdFailed with code 0, no
            // manager is created, and getEcpm keeps returning 0.
            if ("0".equals(DeviceUtil.getNetworkType())) {
                templateListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }

            adViewTemplateManager = new AdViewTemplateManager();

            // Extras are forwarded only if the Bundle has entries.
            if (extras != null && !extras.isEmpty()){
                adViewTemplateManager.setExtras(extras);
            }

            adViewTemplateManager.requestAd(contextRef, key, adCount, width, height, layoutType, templateListener);
        } catch (Exception e) {
            // Errors are only logged, and the listener hears nothing about them.
            Timber.e(e);
        }
    }

    public void destroy() {
        // The manager reference is kept, so getEcpm and getAdInfo still forward to it after
        // destroy().
        if (adViewTemplateManager != null) {
            adViewTemplateManager.destroy();
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private int adCount;
        private int width;
        private int height;
        private int layoutType;
        private AdViewTemplateListener templateListener;
        private Bundle extras;

        public Builder(Context context) {
            // A null Context is wrapped as well, and the weak reference then yields null.
            contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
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

        public Builder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder setExtra(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setTemplateListener(AdViewTemplateListener templateListener) {
            this.templateListener = templateListener;
            return this;
        }

        public YdTemplate build() {
            return new YdTemplate(contextRef, key, adCount, width, height, layoutType, extras, templateListener);
        }
    }
}
