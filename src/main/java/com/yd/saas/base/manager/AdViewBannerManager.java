/*
 * Stores the caller's banner size and timeout on the manager state it shares with AdViewManager.
 * It then wraps the caller's listener so that a received view or a failure sets isResultReturn
 * before being passed on. Exposure, click and close events pass through without touching the flag.
 * The wrapper, not the caller's listener, is both registered under the place id and handed to
 * requestConfigAndAds, so every network's result goes through it.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

/**
 * Manager for one banner placement: fetches the config, runs the waterfall and bids for type 1
 * and hands the chosen banner view to the caller's listener.
 */
public class AdViewBannerManager extends AdViewManager {

    private AdViewBannerListener wrappedListener;
    public float width;
    public float height;

    /**
     * Banners are shown as soon as they arrive, so nothing is preloaded.
     */
    @Override
    protected void loadCacheAd() {
    }

    /**
     * A timeout below 3 seconds becomes 5 seconds.
     */
    public void requestAd(WeakReference<Context> context, final String placeId, float width, float height, int timeOut, final AdViewBannerListener listener) {
        this.contextRef = context;
        this.key = placeId;
        this.width = width;
        this.height = height;
        // Seconds become milliseconds: 2 gives 5000, 8 gives 8000.
        this.maxTimeoutMs = ((timeOut < 3) ? 5 : timeOut) * 1000;
        this.isCallback = false;
        // Must come after key is set, because setupListener registers the wrapper under key. It
        // must also come before the request, which is handed that wrapper.
        setupListener(listener);
        // The sizes are cut to whole pixels for the config request, while the fields keep the
        // float values.
        requestConfigAndAds(placeId, (int) width, (int) height, 1, "_banner", 1, wrappedListener);
    }

    private void setupListener(final AdViewBannerListener listener) {
        wrappedListener = new AdViewBannerListener() {
            @Override
            public void onReceived(View view) {
                isResultReturn = true;
                if (listener != null) {
                    listener.onReceived(view);
                }
            }

            @Override
            public void onAdExposure() {
                if (listener != null) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onAdClick(String url) {
                if (listener != null) {
                    listener.onAdClick(url);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        };
        this.setAdListener(key, "_banner", wrappedListener);
    }

}
