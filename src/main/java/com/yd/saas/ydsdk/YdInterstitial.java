/*
 * Requests and shows an interstitial ad through an AdViewInterstitialManager. A request goes ahead
 * only if the weakly held Context is an Activity and both a key and a listener were given; when a
 * check fails, the request ends with a short Toast instead of a callback. After a request,
 * isReady, show, close, keyDown, getEcpm, getAdInfo and destroy pass through to the manager.
 * Before one, they return false or 0 or null, or do nothing.
 */
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.manager.AdViewInterstitialManager;
import com.yd.saas.base.widget.AdInfo;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * YdSDK interstitial ad implementation
 *
 */
public class YdInterstitial {
    private AdViewInterstitialManager adViewInterstitialManager;
    private int width;
    private int height;
    private String key;
    private Bundle extras;
    private AdViewInterstitialListener adViewInterstitialListener;
    private WeakReference<Context> contextRef;

    public void requestInterstitial() {
        // A collected context also fails this check; the request then ends without a Toast.
        Context context = contextRef.get();
        // Any Context that is not an Activity, such as an application context, gets a Toast, and
        // the request stops before a manager is made.
        if (!(context instanceof Activity)) {
            if (context != null) {
                Toast.makeText(context, "请传入持有Activity引用的Context", Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }
        // A null or empty key, or a missing listener, stops the request here, and any manager from
        // an earlier request is left in place.
        if (TextUtils.isEmpty(key) || adViewInterstitialListener == null) {
            Toast.makeText(contextRef.get(), "参数不齐全", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        try {
            // There is no network-type check on this path, so a manager is created whenever both
            // checks above pass.
            adViewInterstitialManager = new AdViewInterstitialManager();
            if (extras != null && extras.size() > 0) {
                adViewInterstitialManager.setExtras(extras);
            }
            // The caller's listener goes straight to the manager, with no forwarding wrapper in
            // between.
            adViewInterstitialManager.requestAd(contextRef, key, width, height, adViewInterstitialListener);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public boolean isReady() {
        if (adViewInterstitialManager != null) {
            return adViewInterstitialManager.isReady();
        }
        return false;
    }

    public int getEcpm() {
        if (adViewInterstitialManager != null) {
            return adViewInterstitialManager.getEcpm();
        }
        return 0;
    }

    public AdInfo getAdInfo() {
        if (adViewInterstitialManager == null) {
            return null;
        }
        return adViewInterstitialManager.getAdInfo();
    }

    public void show() {
        if (adViewInterstitialManager != null) {
            adViewInterstitialManager.show();
        }
    }

    /**
     * Lets the caller choose which Activity is passed to the manager's show.
     */
    public void show(Activity activity) {
        if (adViewInterstitialManager != null) {
            adViewInterstitialManager.show(activity);
        }
    }

    public void destroy() {
        if (adViewInterstitialManager != null) {
            adViewInterstitialManager.destroy();
        }
    }

    /**
     * Does nothing if no request has created a manager yet.
     */
    public void close() {
        if (adViewInterstitialManager != null) {
            adViewInterstitialManager.close();
        }
    }

    /**
     * Returns false when no manager exists, so the ad does not consume the key event.
     */
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (adViewInterstitialManager != null) {
            return adViewInterstitialManager.keyDown(keyCode, event);
        }
        return false;
    }

    public YdInterstitial(WeakReference<Context> context, String key, int width, int height,
                          Bundle bundle, AdViewInterstitialListener listener) {
        this.contextRef = context;
        this.key = key;
        this.width = width;
        this.height = height;
        this.extras = bundle;
        this.adViewInterstitialListener = listener;
    }

    public static class Builder {
        private String key;
        private int width;
        private int height;
        private Bundle extras;
        private AdViewInterstitialListener listener;
        private WeakReference<Context> contextRef;

        /**
         * Every field except the context keeps its Java default, null or 0, until its setter is
         * called.
         */
        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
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

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(contextRef, key, width, height, extras, listener);
        }
    }
}
