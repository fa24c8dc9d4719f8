/*
 * Requests template ads for one place and relays their results to the caller. requestAd stores the
 * place and sizes on the inherited state and wraps the caller's listener. It registers that
 * wrapper under the place key with the "_template" suffix, and only then starts the config and ad
 * request with the same wrapper, so every callback passes through it. Only onReceived and
 * onAdFailed set the inherited isResultReturn flag; show, click and close events are passed on
 * without touching it.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Manager for one template (express feed) placement: fetches the place's config, then runs the
 * waterfall and bids for type 10 and hands the chosen source's views to the caller's listener.
 */
public class AdViewTemplateManager extends AdViewManager {

    /**
     * Built anew by each requestAd call; this one object is both registered with setAdListener and
     * passed to requestConfigAndAds.
     */
    private AdViewTemplateListener wrappedListener;
    public int adCount;
    public int width;
    public int height;
    public int layoutType;

    /**
     * Template ads are shown as soon as they arrive, so nothing is preloaded.
     */
    @Override
    protected void loadCacheAd() {
    }

    public void requestAd(WeakReference<Context> context, final String placeId, int adCount, int width, int height, int layoutType, final AdViewTemplateListener templateListener) {
        this.contextRef = context;
        this.key = placeId;
        // A count of zero or below falls back to one, so adCount -3 requests 1 ad, and the clamped
        // value is the one that goes into the request.
        this.adCount = adCount > 0 ? adCount : 1;
        this.width = width;
        this.height = height;
        this.layoutType = layoutType;
        this.isCallback = false;
        // Must run before the request below, because it creates the wrapper that the request
        // receives; otherwise the field would be null or still hold the previous call's wrapper.
        setupListener(templateListener);
        requestConfigAndAds(placeId, width, height, this.adCount, "_template", 10, wrappedListener);
    }

    private void setupListener(final AdViewTemplateListener listener) {
        wrappedListener = new AdViewTemplateListener() {
            @Override
            public void onReceived(List<View> views) {
                isResultReturn = true;
                if (listener != null) {
                    listener.onReceived(views);
                }
            }

            @Override
            public void onAdShow(int index) {
                if (listener != null) {
                    listener.onAdShow(index);
                }
            }

            @Override
            public void onAdClick(int index, String url) {
                if (listener != null) {
                    listener.onAdClick(index, url);
                }
            }

            @Override
            public void onClosed(View view) {
                if (listener != null) {
                    listener.onClosed(view);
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
        this.setAdListener(key, "_template", wrappedListener);
    }

}
