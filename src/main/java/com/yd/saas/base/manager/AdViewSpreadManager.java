package com.yd.saas.base.manager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.interfaces.AdViewSpreadInnerListener;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Manager for one splash placement: fetches the config, runs the waterfall and bids for type 7
 * and shows the chosen splash. Without a load listener the splash goes straight into the
 * caller's container; with one, the caller gets a SpreadAd and shows it where it likes.
 */
public class AdViewSpreadManager extends AdViewManager {

    private AdViewSpreadInnerListener wrappedListener;
    private SpreadLoadListener spreadLoadListener;
    public ViewGroup viewGroup;
    public ViewGroup parentADViewGroup;
    public int countdownSeconds;
    public float screenPercentage;
    private int width;
    private int height;
    private int[] widthRange;
    private int[] heightRange;
    private Map<String, Object> locationMap;

    /**
     * Splashes are shown as soon as they arrive, so nothing is preloaded.
     */
    @Override
    protected void loadCacheAd() {
    }

    /**
     * A timeout below 3 seconds becomes 5 seconds.
     */
    public void request(WeakReference<Context> context, final String placeId, ViewGroup container, int width, int height, int timeOut, int countdownSeconds, int spreadType, boolean skipViewVisibility,
                        AdViewSpreadListener spreadListener, SpreadLoadListener loadListener, int[] widthRange, int[] heightRange, Map<String, Object> locationMap, float screenPercentage) {
        this.contextRef = context;
        this.key = placeId;
        this.width = width;
        this.height = height;
        this.widthRange = widthRange;
        this.heightRange = heightRange;
        this.locationMap = locationMap;
        this.countdownSeconds = countdownSeconds;
        this.screenPercentage = screenPercentage;
        this.spreadLoadListener = loadListener;
        // timeOut is in seconds. Below 3 it becomes 5 s: 1 gives 5000 ms and 6 gives 6000 ms.
        this.maxTimeoutMs = ((timeOut < 3) ? 5 : timeOut) * 1000;
        this.isCallback = false;
        // The caller's container is used only when there is no load listener. With one, the splash
        // goes into a fresh layout that SpreadAd.show() can later place.
        if (loadListener == null && container != null) {
            viewGroup = container;
            parentADViewGroup = container;
        } else if (context.get() != null) {
            viewGroup = new RelativeLayout(context.get());
            parentADViewGroup = new RelativeLayout(context.get());
            // viewGroup fills parentADViewGroup, so the ad view always sits inside the layout that
            // is handed around.
            parentADViewGroup.addView(viewGroup, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // Must run before requestConfigAndAds, which is handed wrappedListener.
        setupListener(spreadListener, loadListener);
        requestConfigAndAds(placeId, width, height, 1, "_spread", 7, wrappedListener);
    }

    /**
     * The caller's location data goes with every source of the place.
     */
    @Override
    public void requestSdkAd(AdPlace adPlace, String suffix, int adType) {
        // Set before the super call, so the location data is in place for every source the place
        // starts.
        adPlace.locationMap = locationMap;
        super.requestSdkAd(adPlace, suffix, adType);
    }

    public SpreadLoadListener getSpreadLoadListener() {
        return spreadLoadListener;
    }

    /**
     * The size asked of the networks: the given one, else the container's, kept within the
     * given [min, max] ranges.
     */
    public int[] getAcceptedSize() {
        int w = width;
        int h = height;
        // A given size of zero or below falls back to the container's size, which is itself 0
        // before layout.
        if (w <= 0 && viewGroup != null) {
            w = viewGroup.getWidth();
        }
        if (h <= 0 && viewGroup != null) {
            h = viewGroup.getHeight();
        }
        return new int[]{clamp(w, widthRange), clamp(h, heightRange)};
    }

    private static int clamp(int value, int[] range) {
        // A null or one-element range leaves the value as it is.
        if (range == null || range.length < 2) {
            return value;
        }
        // With {300, 1080}: 1200 gives 1080 and 200 gives 300. If min exceeds max, the result is
        // always min.
        return Math.max(range[0], Math.min(range[1], value));
    }

    /**
     * The chosen splash goes into the caller's container: the request has its result.
     */
    public void loadSplashAd() {
        // Only marks the request answered; the splash is already in the caller's container.
        isResultReturn = true;
    }

    public void setSoundEnable(boolean soundEnable) {
        if (adViewAdapter instanceof AdViewSpreadAdapter) {
            ((AdViewSpreadAdapter) adViewAdapter).setSoundEnable(soundEnable);
        }
    }

    private void setupListener(final AdViewSpreadListener listener, final SpreadLoadListener loadListener) {
        wrappedListener = new AdViewSpreadInnerListener() {
            @Override
            public void onAdDisplay(AdSource adSource) {
                // A display also marks the request answered, in case no earlier result did.
                isResultReturn = true;
                if (listener != null) {
                    listener.onAdDisplay();
                }
            }

            @Override
            public void onAdClick(String url) {
                if (listener != null) {
                    listener.onAdClick(url);
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (listener != null) {
                    // A failure goes to the spread listener; the load listener hears it only when
                    // there is no spread listener.
                    listener.onAdFailed(error);
                } else if (loadListener != null) {
                    loadListener.onAdFailed(error);
                }
            }
        };
        // Registered under the same "_spread" suffix that requestConfigAndAds gets.
        this.setAdListener(key, "_spread", wrappedListener);
    }
}
