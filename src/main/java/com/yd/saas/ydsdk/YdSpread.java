/*
 * Wraps a splash (open-screen) ad request. The Builder gathers the placement key, target
 * container, both listeners, countdown, location map, screen share and extras. requestSpread()
 * passes all of them to a new AdViewSpreadManager. getEcpm, setSoundEnable and getAdInfo forward
 * to that manager and fall back to 0, no action or null while none exists. destroy() drops the
 * Context, the container and the manager, so afterwards the object answers as if no request had
 * been made.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.base.manager.AdViewSpreadManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import timber.log.Timber;

public class YdSpread {
    private WeakReference<Context> contextRef;
    private String key;
    /**
     * View group handed to the manager with the request. destroy() sets it to null.
     */
    private ViewGroup container;
    private int width;
    private int height;
    private int countDownSeconds;
    private int maxTimeoutSeconds;
    private int spreadType;
    private int[] widthRange;
    private int[] heightRange;
    private AdViewSpreadListener spreadListener;
    private SpreadLoadListener loadListener;
    private Bundle extras;
    private AdViewSpreadManager mAdViewSpreadManager;
    /**
     * Passed to the manager as the visibility setting for the skip view. The Builder default is
     * true.
     */
    private boolean skipViewVisibility;

    private Map<String, Object> locationMap;
    /**
     * Share of the screen passed to the manager. The Builder default is 1.0f.
     */
    private float screenPercentage;

    private YdSpread(WeakReference<Context> contextRef, String key, ViewGroup container, int maxTimeoutSeconds, int countDownSeconds, int spreadType, boolean skipViewVisibility, AdViewSpreadListener spreadListener, SpreadLoadListener loadListener, Map<String, Object> locationMap, float screenPercentage, Bundle extras) {
        this.contextRef = contextRef;
        this.key = key;
        this.container = container;
        this.spreadListener = spreadListener;
        this.loadListener = loadListener;
        this.countDownSeconds = countDownSeconds;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.spreadType = spreadType;
        this.skipViewVisibility = skipViewVisibility;
        this.locationMap = locationMap;
        this.screenPercentage = screenPercentage;
        this.extras = extras;
    }

    // 加载开屏广告
    public void requestSpread() {
        try {
            // When there is no network (type "0"), the listener gets onAdFailed and then
            // onAdClose, in that order. This lets the caller's close handling run even though
            // nothing was shown.
            if ("0".equals(DeviceUtil.getNetworkType())) {
                spreadListener.onAdFailed(new YdError(0, "无网络连接"));
                spreadListener.onAdClose();
                return;
            }

            // Each request creates a new manager, and getEcpm and the other accessors read from
            // the newest one.
            mAdViewSpreadManager = new AdViewSpreadManager();

            // Only a non-empty Bundle is forwarded.
            if (extras != null && !extras.isEmpty()) {
                mAdViewSpreadManager.setExtras(extras);
            }

            // The manager receives both listeners and every layout setting. This method reports
            // nothing further itself.
            mAdViewSpreadManager.request(contextRef, key, container, width, height, maxTimeoutSeconds, countDownSeconds, spreadType, skipViewVisibility, spreadListener, loadListener, widthRange, heightRange, locationMap, screenPercentage);
        } catch (Exception e) {
            // Exceptions are only logged, and no failure callback follows.
            Timber.e(e);
        }
    }

    /**
     * 返回闪屏广告的eCPM,未请求广告时返回0
     *
     * @return 闪屏广告的eCPM
     */
    public int getEcpm() {
        if (mAdViewSpreadManager != null) {
            return mAdViewSpreadManager.getEcpm();
        }
        return 0;
    }

    // 设置开屏广告 是否静音
    public void setSoundEnable(boolean soundEnable) {
        if (mAdViewSpreadManager != null) {
            mAdViewSpreadManager.setSoundEnable(soundEnable);
        }
    }

    public AdInfo getAdInfo() {
        if (mAdViewSpreadManager == null) {
            return null;
        }
        return mAdViewSpreadManager.getAdInfo();
    }

    // 销毁资源
    public void destroy() {
        // Clears the Context and container first so this object no longer references them. It then
        // destroys and drops the manager, so getEcpm returns 0 and getAdInfo returns null
        // afterwards.
        contextRef = null;
        container = null;
        if (mAdViewSpreadManager != null) {
            mAdViewSpreadManager.destroy();
            mAdViewSpreadManager = null;
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;

        private ViewGroup container;

        private SpreadLoadListener loadListener;
        private AdViewSpreadListener spreadListener;
        /**
         * Defaults are countdown -1, timeout 5 seconds, type 0, skip view shown and screen share
         * 1.0f. Timeout and type keep these values because this Builder has no setter for them.
         */
        private int countDownSeconds = -1;
        private int maxTimeoutSeconds = 5;
        private int spreadType = 0;
        private boolean skipViewVisibility = true;
        private Bundle extras;

        private float screenPercentage = 1.0f;
        private Map<String, Object> locationMap;

        public Builder(Context context) {
            // Unlike YdNative's Builder, a null Context is still wrapped, which gives a
            // WeakReference whose get() returns null.
            contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setSpreadLoadListener(SpreadLoadListener spreadLoadListener) {
            loadListener = spreadLoadListener;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setLocationMap(Map<String, Object> locationMap) {
            this.locationMap = locationMap;
            return this;
        }

        public Builder setScreenPercentage(float screenPercentage) {
            this.screenPercentage = screenPercentage;
            return this;
        }

        public Builder setCountdownSeconds(int countdownSeconds) {
            this.countDownSeconds = countdownSeconds;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener spreadListener) {
            this.spreadListener = spreadListener;
            return this;
        }

        public Builder setSkipViewVisibility(boolean skipViewVisibility) {
            this.skipViewVisibility = skipViewVisibility;
            return this;
        }

        public YdSpread build() {
            // The constructor takes maxTimeoutSeconds before countDownSeconds, unlike the field
            // order.
            return new YdSpread(contextRef, key, container, maxTimeoutSeconds, countDownSeconds, spreadType, skipViewVisibility, spreadListener, loadListener, locationMap, screenPercentage, extras);
        }
    }

}
