/*
 * Stores the caller's native request options on public manager fields. It then calls
 * requestListAds with a wrapper around the caller's listener, and the wrapper sets isResultReturn
 * when a list is delivered or the request fails. The sound and video calls act on whichever
 * adapter the manager holds at that moment. They do nothing while no native adapter is held, for
 * example before any source has won.
 */
package com.yd.saas.base.manager;

import android.content.Context;

import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Manager for one native placement: fetches the config, runs the waterfall and bids for type 3
 * and hands the chosen source's ads to the caller's listener; the video controls reach the chosen
 * adapter.
 */
public class AdViewNativeManager extends AdViewManager {

    public int adCount;
    public int width;
    public int height;
    public boolean isManualReport;
    public boolean showLogo;
    public boolean soundEnable;
    public boolean isTTStreamAd;

    /**
     * Native ads are shown as soon as they arrive, so nothing is preloaded.
     */
    @Override
    protected void loadCacheAd() {
    }

    public void requestAd(WeakReference<Context> context, final String placeId, int adCount, int width, int height, int timeOut, boolean isManualReport, boolean showLogo, final AdViewNativeListener listener, boolean soundEnable, boolean isTTStreamAd) {
        // A count of 0 or below asks for one ad.
        this.adCount = adCount > 0 ? adCount : 1;
        this.width = width;
        this.height = height;
        this.isManualReport = isManualReport;
        this.showLogo = showLogo;
        this.soundEnable = soundEnable;
        this.isTTStreamAd = isTTStreamAd;
        requestListAds(context, placeId, timeOut, width, height, this.adCount, "_native", 3, new AdViewNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> list) {
                // Only a delivered list or a failure counts as the request's result. Shows and
                // clicks leave the flag alone.
                isResultReturn = true;
                if (listener != null) {
                    listener.onAdDisplay(list);
                }
            }

            @Override
            public void onAdShow(int index) {
                if (listener != null) {
                    listener.onAdShow(index);
                }
            }

            @Override
            public void onAdClick(int index) {
                if (listener != null) {
                    listener.onAdClick(index);
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    /**
     * The field is updated even when no native adapter is held yet, so the manager still keeps the
     * setting for later.
     */
    public void setSoundEnable(boolean soundEnable) {
        this.soundEnable = soundEnable;
        if (adViewAdapter instanceof AdViewNativeAdapter) {
            ((AdViewNativeAdapter) adViewAdapter).setSoundEnable(soundEnable);
        }
    }

    /**
     * Like stop, pause and resume, this call is ignored while the held adapter is absent or is not
     * a native one.
     */
    public void startVideo() {
        if (adViewAdapter instanceof AdViewNativeAdapter) {
            ((AdViewNativeAdapter) adViewAdapter).startVideo();
        }
    }

    public void stopVideo() {
        if (adViewAdapter instanceof AdViewNativeAdapter) {
            ((AdViewNativeAdapter) adViewAdapter).stopVideo();
        }
    }

    public void pauseVideo() {
        if (adViewAdapter instanceof AdViewNativeAdapter) {
            ((AdViewNativeAdapter) adViewAdapter).pauseVideo();
        }
    }

    public void resumeVideo() {
        if (adViewAdapter instanceof AdViewNativeAdapter) {
            ((AdViewNativeAdapter) adViewAdapter).resumeVideo();
        }
    }
}
