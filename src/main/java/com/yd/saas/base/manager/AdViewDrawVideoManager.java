package com.yd.saas.base.manager;

import android.content.Context;

import com.yd.saas.base.adapter.AdViewDrawVideoAdapter;
import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Manager for one draw-video (full-screen feed video) placement: fetches the config, runs the
 * waterfall and bids for type 12 and hands the chosen source's videos to the caller's listener.
 */
public class AdViewDrawVideoManager extends AdViewManager {

    public int adCount;
    private int width;
    private int height;
    private boolean mute;

    /**
     * Draw videos are shown as soon as they arrive, so nothing is preloaded.
     */
    @Override
    protected void loadCacheAd() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMute() {
        return mute;
    }

    public void requestAd(WeakReference<Context> context, final String placeId, int adCount, int timeOut, boolean mute, int width, int height, final AdViewDrawVideoListener listener) {
        // A count of zero or below asks for one video.
        this.adCount = adCount > 0 ? adCount : 1;
        this.mute = mute;
        this.width = width;
        this.height = height;
        // Context and timeout go to requestListAds here instead of being stored on this manager.
        requestListAds(context, placeId, timeOut, width, height, this.adCount, "_draw_video", 12, new AdViewDrawVideoListener() {
            @Override
            public void onAdViewLoaded(List<YdNativePojo> adViewList) {
                // Only loading and failure mark the request answered; shows and clicks do not.
                isResultReturn = true;
                if (listener != null) {
                    listener.onAdViewLoaded(adViewList);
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
     * True once the chosen draw-video adapter has its videos.
     */
    public boolean isReady() {
        // False until a draw-video adapter is chosen, and while its videos are not ready.
        return adViewAdapter instanceof AdViewDrawVideoAdapter && ((AdViewDrawVideoAdapter) adViewAdapter).isVideoReady();
    }

    /**
     * Does nothing until a draw-video adapter is chosen.
     */
    public void show() {
        if (adViewAdapter instanceof AdViewDrawVideoAdapter) {
            ((AdViewDrawVideoAdapter) adViewAdapter).showRewardVideo();
        }
    }
}
