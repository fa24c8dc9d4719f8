/*
 * Wraps one native-ad request. The nested Builder collects the placement key, ad count, size,
 * timeout, display flags, extras and listener, and build() hands them to the constructor.
 * requestNative() checks them and passes them to a new AdViewNativeManager. Every other public
 * method forwards to that manager and does nothing, or returns null, until requestNative() has
 * created it, so requestNative() must be called first. Results and failures reach the caller only
 * through the AdViewNativeListener passed in.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.base.manager.AdViewNativeManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class YdNative {
    /**
     * Held weakly so this object does not keep the Context alive. It is null when the Builder got
     * a null Context, and requestNative() then returns without any callback.
     */
    private WeakReference<Context> contextRef;
    private String key;
    /**
     * Number of ads to ask for. requestNative() raises any value below 1 to 1 and stores the
     * result back in this field.
     */
    private int adCount;
    private int width;
    private int height;
    private int maxTimeoutSeconds;
    private boolean manualReport;
    private boolean showLogo;
    private boolean soundEnable;
    private AdViewNativeListener nativeListener;
    /**
     * Null until requestNative() passes its checks. The forwarding methods below test for null
     * instead of throwing.
     */
    private AdViewNativeManager adViewNativeManager;
    private boolean ttStreamAd;
    private Bundle extras;

    public YdNative(WeakReference<Context> contextRef, String key, int adCount, int width, int height, int maxTimeoutSeconds, boolean manualReport, boolean showLogo, AdViewNativeListener nativeListener, boolean soundEnable, boolean ttStreamAd, Bundle extras) {
        this.contextRef = contextRef;
        this.key = key;
        this.adCount = adCount;
        this.width = width;
        this.height = height;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.manualReport = manualReport;
        this.nativeListener = nativeListener;
        this.showLogo = showLogo;
        this.soundEnable = soundEnable;
        this.ttStreamAd = ttStreamAd;
        this.extras = extras;
    }

    // 加载广告
    public void requestNative() {
        // Without a Context or a listener there is nowhere to report to, so the request is dropped
        // silently instead of failing through a callback.
        if (contextRef == null || nativeListener == null) {
            return;
        }

        // A null or empty key is reported to the listener as a failure with code 0, and no manager
        // is created.
        if (TextUtils.isEmpty(key)) {
            nativeListener.onAdFailed(new YdError(0, "缺少key"));
            return;
        }

        // A network type of "0" is treated as no connection and reported as a failure before any
        // manager exists.
        if ("0".equals(DeviceUtil.getNetworkType())) {
            nativeListener.onAdFailed(new YdError(0, "无网络连接"));
            return;
        }

        try {
            // Each call builds a new manager. resume, getAdInfo, setSoundEnable and the video
            // controls act on the newest one.
            adViewNativeManager = new AdViewNativeManager();

            // Extras are forwarded only when the Bundle holds at least one entry. A null or empty
            // Bundle is never passed to the manager.
            if (extras != null && extras.size() > 0) {
                adViewNativeManager.setExtras(extras);
            }
            // Clamps the count to at least one: 0 or -3 becomes 1, while 4 stays 4.
            adCount = adCount < 1 ? 1 : adCount;

            adViewNativeManager.requestAd(contextRef, key, adCount, width, height, maxTimeoutSeconds, manualReport, showLogo, nativeListener, soundEnable, ttStreamAd);
        } catch (Exception e) {
            // Any exception from building or requesting is only logged, so the caller gets no
            // onAdFailed for it.
            Timber.e(e);
        }
    }

    public void resume() {
        if (adViewNativeManager != null) {
            adViewNativeManager.resume();
        }
    }

    // 销毁
    public void destroy() {
        if (adViewNativeManager != null) {
            adViewNativeManager.destroy();
        }
    }

    public AdInfo getAdInfo() {
        // Returns null before requestNative() has created the manager.
        if (adViewNativeManager == null) {
            return null;
        }
        return adViewNativeManager.getAdInfo();
    }

    public void setSoundEnable(boolean soundEnable) {
        if (adViewNativeManager != null) {
            adViewNativeManager.setSoundEnable(soundEnable);
        }
    }

    public void startVideo() {
        if (adViewNativeManager != null) {
            adViewNativeManager.startVideo();
        }
    }

    public void pauseVideo() {
        if (adViewNativeManager != null) {
            adViewNativeManager.pauseVideo();
        }
    }

    public void resumeVideo() {
        if (adViewNativeManager != null) {
            adViewNativeManager.resumeVideo();
        }
    }

    public void stopVideo() {
        if (adViewNativeManager != null) {
            adViewNativeManager.stopVideo();
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        /**
         * Builder defaults are one ad and sound on. Size, timeout and the other flags stay 0 or
         * false unless set.
         */
        private int adCount = 1;
        private int width;
        private int height;
        private int maxTimeoutSeconds;
        private boolean soundEnable = true;
        private boolean manualReport;
        private boolean showLogo;
        private AdViewNativeListener listener;
        private boolean ttStreamAd;
        private Bundle extras;

        public Builder(Context context) {
            // A null Context leaves contextRef null, which later makes requestNative() return
            // silently.
            if (context != null) {
                contextRef = new WeakReference<>(context);
            }
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setSoundEnable(boolean soundEnable) {
            this.soundEnable = soundEnable;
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

        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds) {
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }

        public Builder setManualReport(boolean manualReport) {
            this.manualReport = manualReport;
            return this;
        }

        public Builder setNativeListener(AdViewNativeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder showLogo(boolean showLogo) {
            this.showLogo = showLogo;
            return this;
        }

        public Builder setTTStreamAd(boolean ttStreamAd) {
            this.ttStreamAd = ttStreamAd;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public YdNative build() {
            // The constructor takes the listener before soundEnable, so the argument order here
            // differs from the field order above.
            return new YdNative(contextRef, key, adCount, width, height, maxTimeoutSeconds, manualReport, showLogo, listener, soundEnable, ttStreamAd, extras);
        }
    }

}
