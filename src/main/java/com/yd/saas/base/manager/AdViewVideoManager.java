/*
 * Loads one reward video per request, keeps the chosen adapter until show(), and relays its events
 * to the caller through a wrapping listener. requestAd records the options, derives the timeout,
 * builds the wrapper and passes it to requestConfigAndAds with the "_video" suffix and type 5. A
 * manager that is not a cache manager also stores the caller's listener in AdAdapterCache under
 * the place key. When a video shows on a place with caching on, loadCacheAd starts a preload
 * manager. Once that manager's own video is prepared, it reads the stored listener back and
 * forwards its later events there.
 */
package com.yd.saas.base.manager;

import android.content.Context;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.interfaces.VideoVerifyRequstListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Manager for one reward-video placement, modelled on the full-video one: fetches the config,
 * runs the waterfall and bids for type 5, tells the caller when the video is prepared and shows
 * it on show(). When the place asks for server verification, the reward reaches the caller only
 * after the ad server has confirmed it. With caching on, each display preloads the next video.
 */
public class AdViewVideoManager extends AdViewManager {

    private AdViewVideoListener wrappedListener;
    /**
     * Set only in the preload's onVideoPrepared; until then the preload's forwarding methods do
     * nothing, unless an earlier preload already set it.
     */
    private AdViewVideoListener cacheListener;
    private AdViewVideoCheckListener checkListener;
    public int adCount = 1;
    public boolean isExpress;
    private boolean mute;
    private String userId;
    private String customData;

    public boolean isMute() {
        return mute;
    }

    @Override
    protected void loadCacheAd() {
        if (originalAdPlace != null) {
            // A preload is requested only when the cache returns no adapter for this place; any
            // non-null result leaves things as they are.
            AdViewAdapter adViewAdapter = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id, originalAdPlace.cacheValidTime);
            if (adViewAdapter == null) {
                AdViewVideoManager videoManager = new AdViewVideoManager();
                // Set before requestAd so that the new manager's setupListener skips
                // setCacheListener.
                videoManager.isCacheManager = true;
                // The timeout argument 5 stays 5 in requestAd and gives the preload a limit of
                // 5000 ms; the other options repeat this manager's own.
                videoManager.requestAd(contextRef, key, adCount, isExpress, 5, mute, new AdViewVideoListener() {
                    @Override
                    public void onAdShow() { if (cacheListener != null) cacheListener.onAdShow(); }

                    @Override
                    public void onAdClose() { if (cacheListener != null) cacheListener.onAdClose(); }

                    @Override
                    public void onVideoPrepared() { cacheListener = (AdViewVideoListener) AdAdapterCache.getInstance().getCacheListener(key); if (cacheListener != null) cacheListener.onVideoPrepared(); }

                    @Override
                    public void onVideoReward(double reward) { if (cacheListener != null) cacheListener.onVideoReward(reward); }

                    @Override
                    public void onVideoCompleted() { if (cacheListener != null) cacheListener.onVideoCompleted(); }

                    @Override
                    public void onAdClick(String url) { if (cacheListener != null) cacheListener.onAdClick(url); }

                    @Override
                    public void onSkipVideo() { if (cacheListener != null) cacheListener.onSkipVideo(); }

                    @Override
                    public void onAdFailed(YdError error) { if (cacheListener != null) cacheListener.onAdFailed(error); }
                }, checkListener, userId, customData);
            }
        }
    }

    /**
     * A timeout below 3 seconds becomes 5 seconds.
     */
    public void requestAd(WeakReference<Context> context, final String placeId, int adCount, boolean isExpress, int timeOut, boolean mute, final AdViewVideoListener listener, AdViewVideoCheckListener checkListener, String userId, String customData) {
        this.contextRef = context;
        this.key = placeId;
        this.adCount = adCount > 0 ? adCount : 1;
        this.isExpress = isExpress;
        this.mute = mute;
        this.checkListener = checkListener;
        this.userId = userId;
        this.customData = customData;
        this.isCallback = false;
        // Converts seconds to milliseconds after applying the floor: timeOut 2 becomes 5 and then
        // 5000 ms, timeOut 3 gives 3000 ms, and timeOut 8 gives 8000 ms.
        this.maxTimeoutMs = ((timeOut < 3) ? 5 : timeOut) * 1000;
        setupListener(listener);
        requestConfigAndAds(placeId, 0, 0, this.adCount, "_video", 5, wrappedListener);
    }

    public boolean isReady() {
        // Returns false while no adapter is held or the held one is not a video adapter, so the
        // cast in show() only ever meets a video adapter.
        return adViewAdapter instanceof AdViewVideoAdapter && ((AdViewVideoAdapter) adViewAdapter).isVideoReady();
    }

    /**
     * Show failures are reported through onAdFailed with code -1.
     */
    public void show() {
        if (!isReady()) {
            if (wrappedListener != null) {
                wrappedListener.onAdFailed(new YdError(-1, "广告资源还未准备好，请检查广告状态后再调用show()方法"));
            }
            return;
        }
        // The show request is reported for the adapter's source before the video is asked to play.
        ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
        ((AdViewVideoAdapter) adViewAdapter).showRewardVideo();
    }

    private void setupListener(final AdViewVideoListener listener) {
        // Only the manager the caller created stores its listener here; preload managers later
        // read it back in onVideoPrepared.
        if (!isCacheManager) {
            AdAdapterCache.getInstance().setCacheListener(key, listener);
        }
        wrappedListener = new AdViewVideoListener() {
            @Override
            public void onAdShow() {
                // Each display starts the next preload when the place has caching on. A preload
                // that throws is only logged, so the caller still gets onAdShow.
                if (originalAdPlace != null && originalAdPlace.isOpenCache) {
                    try {
                        loadCacheAd();
                    } catch (Throwable t) {
                        Timber.e(t);
                    }
                }
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onVideoPrepared() {
                // Marks that a result came back; only onVideoPrepared and onAdFailed set this
                // flag.
                isResultReturn = true;
                if (listener != null) {
                    listener.onVideoPrepared();
                }
            }

            @Override
            public void onVideoReward(final double reward) {
                // With no caller listener the reward is dropped here, before any verification
                // request is sent.
                if (listener == null) {
                    return;
                }
                if (originalAdPlace != null && originalAdPlace.server_verify) {
                    // The request carries the user id, custom data, app id, place key and the
                    // place's req_id, and the reward reaches the caller only through onResult.
                    ConfigHelper.getInstance().reqVideoVerify(userId, customData, DeviceUtil.appId, key, originalAdPlace.req_id, new VideoVerifyRequstListener() {
                        @Override
                        public void onResult() {
                            listener.onVideoReward(reward);
                        }
                    });
                } else {
                    listener.onVideoReward(reward);
                }
            }

            @Override
            public void onVideoCompleted() {
                if (listener != null) {
                    listener.onVideoCompleted();
                }
            }

            @Override
            public void onAdClick(String url) {
                if (listener != null) {
                    listener.onAdClick(url);
                }
            }

            @Override
            public void onSkipVideo() {
                if (listener != null) {
                    listener.onSkipVideo();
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
        this.setAdListener(key, "_video", wrappedListener);
    }

}
