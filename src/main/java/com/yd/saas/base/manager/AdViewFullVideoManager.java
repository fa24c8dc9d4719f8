/*
 * Requests and shows a full-screen video ad for one placement. requestAd stores the context,
 * placement key and mute flag, and wraps the caller's listener. It then posts a main-thread task
 * that fetches the placement config and hands it to requestSdkAd. isReady and show act on whatever
 * the inherited adViewAdapter holds, and show proceeds only after requestAd has run and the
 * adapter reports its video ready. When playback starts and the placement enables caching, a
 * second manager flagged as a cache manager preloads the next ad and relays its callbacks to the
 * listener registered under the same key.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class AdViewFullVideoManager extends AdViewManager {

    /**
     * Wraps the caller's listener so that failure and preparation set the inherited isResultReturn
     * flag. setupListener assigns it, and a config failure clears it.
     */
    private AdViewFullVideoListener wrappedListener;
	/**
	 * Listener for the preload manager's callbacks. It is looked up by key only when that manager
	 * reports onVideoPrepared, so until then the other relayed callbacks find it null and do
	 * nothing.
	 */
	private AdViewFullVideoListener cacheListener;
	/**
	 * Ad count passed to the config request; it defaults to one.
	 */
	public int adCount = 1;
	private boolean mute = false;
	/**
	 * Set by requestAd so that show can refuse to run before any request was made.
	 */
	private boolean requested = false;

	public boolean isMute() {
		return mute;
	}

	@Override
	protected void loadCacheAd() {
		// Without the placement config there is no place id or cache lifetime to look up, so
		// nothing is preloaded.
		if(originalAdPlace!=null) {
			AdViewAdapter adViewAdapter = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id,originalAdPlace.cacheValidTime);
			Timber.d("获取到的缓存adapter: %s",adViewAdapter!=null);
			// A new preload starts only when the cache holds no still-valid adapter for this place
			// id.
			if(adViewAdapter == null) {
				Timber.d("开始请求缓存广告");
				AdViewFullVideoManager fullVideoManager = new AdViewFullVideoManager();
				// Marking it as a cache manager stops its setupListener from overwriting the cache
				// listener that the caller's manager stored under the same key.
				fullVideoManager.isCacheManager = true;
				// The preload uses a fixed five-second timeout and the same mute setting as this
				// manager.
				fullVideoManager.requestAd(contextRef,key, 5,mute, new AdViewFullVideoListener() {
					@Override
					public void onAdClicked() { if(cacheListener!=null) cacheListener.onAdClicked(); }

					@Override
					public void onPageDismiss() { if(cacheListener!=null) cacheListener.onPageDismiss(); }

					@Override
					public void onVideoPrepared() { cacheListener = (AdViewFullVideoListener) AdAdapterCache.getInstance().getCacheListener(key); if(cacheListener!=null) cacheListener.onVideoPrepared(); }

					@Override
					public void onVideoPlayStart() {  if(cacheListener!=null) cacheListener.onVideoPlayStart(); }

					@Override
					public void onAdFailed(YdError error) {  if(cacheListener!=null) cacheListener.onAdFailed(error); }
				});
			}
		}
	}

    public void requestAd(WeakReference<Context> context, String PlaceId, int timeOut, boolean mute, final AdViewFullVideoListener adViewFullVideoListener) {
		requested = true;
		this.contextRef = context;
		this.key = PlaceId;
		this.mute =  mute;
		this.isCallback = false;
		// Timeouts below three seconds are raised to five, then converted to milliseconds: timeOut
		// 2 gives 5000, and timeOut 8 gives 8000.
		this.maxTimeoutMs = ((timeOut <3) ? 5 : timeOut)*1000;
		// Must run after key is set, because the cache listener is stored under key.
		setupListener(adViewFullVideoListener);
		// Cancels any config task still queued from an earlier requestAd on this manager before
		// the new one is posted.
		handleWaterfallEnd();
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.mainScreenRunnable = new Runnable() {
			@Override
			public void run() {
				ConfigHelper.getInstance().requestConfig(PlaceId,0,0,adCount,new ApiSaaSListener() {
					@Override
					public void onSuccess(AdPlace adPlace) {
						// Type code 13 is passed to both the config request and requestSdkAd,
						// together with the full-video suffix.
						requestSdkAd(adPlace,"_full_video",13);
					}
					@Override
					public void onFailed(String e) {
						// Marks the request as answered, reports the failure, then clears the
						// wrapper so this path reports through it only once.
						isResultReturn = true;
						if(wrappedListener !=null ) {
							wrappedListener.onAdFailed(new YdError(e));
							wrappedListener = null;
						}
					}
				},13);
			}
		};
		// Posting to the main looper means the config request starts on the main thread even when
		// requestAd is called from another thread.
		mainHandler.post(mainScreenRunnable);
    }

    @Override
    public void destroy() {
        super.destroy();
		// After the base cleanup, removes any config task still waiting in the main-thread queue.
		handleWaterfallEnd();
    }

    public boolean isReady() {
        // Returns false when no adapter has been chosen yet or it is not a full-video adapter;
        // otherwise the adapter decides.
        if (adViewAdapter != null) {
            if (adViewAdapter instanceof AdViewFullVideoAdapter) {
                AdViewFullVideoAdapter adViewFullVideoAdapter = (AdViewFullVideoAdapter)adViewAdapter;
                return adViewFullVideoAdapter.isVideoReady();
            }
        }
        return false;
    }

    public void show() {
    	// wrappedListener is set only by requestAd, so on this path it is normally null and only
    	// the log line records the misuse.
    	if(!requested) {
    		Timber.d("调用show()方法前，必须先调用requestAd()方法");
			final AdViewFullVideoListener listener = wrappedListener;
			if (listener != null) {
				listener.onAdFailed(new YdError(-1, "未执行requestAd()方法"));
			}
			return;
		}
		// When the video is not ready, the manager reports a failure with code -1 through the
		// wrapper instead of showing.
		if(!isReady()){
			Timber.d("调用show()方法前，必须先检查isReady()状态，或者在onVideoPrepared()回调后调用");
			final AdViewFullVideoListener listener = wrappedListener;
			if (listener != null) {
				listener.onAdFailed(new YdError(-1, "广告资源还未准备好，请检查广告状态后再调用show()方法"));
			}
			return;
		}

        if (adViewAdapter != null) {
            // The show request is reported for the adapter's ad source before playback is started.
            ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
            if (adViewAdapter instanceof AdViewFullVideoAdapter) {
                AdViewFullVideoAdapter adViewFullVideoAdapter = (AdViewFullVideoAdapter)adViewAdapter;
                adViewFullVideoAdapter.showRewardVideo();
            }
        }
    }

    private void setupListener(final AdViewFullVideoListener adViewFullVideoListener) {
		// Only the caller-facing manager registers its listener in the shared cache, so the
		// preload manager from loadCacheAd can later find it under the same key.
		if(!isCacheManager) {
			AdAdapterCache.getInstance().setCacheListener(key,adViewFullVideoListener);
		}
        wrappedListener = new AdViewFullVideoListener() {
            @Override
            public void onAdFailed(YdError error) {
                Timber.d("onAdFailed: " + error);
                isResultReturn = true;
                final AdViewFullVideoListener listener = adViewFullVideoListener;
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }

            @Override
            public void onAdClicked() {
                Timber.d("onAdClick");
                final AdViewFullVideoListener listener = adViewFullVideoListener;
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                Timber.d("onAdClose");
                final AdViewFullVideoListener listener = adViewFullVideoListener;
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }

            @Override
            public void onVideoPrepared() {
                Timber.d("onVideoPrepared");
                isResultReturn = true;
                final AdViewFullVideoListener listener = adViewFullVideoListener;
                if (listener != null) {
                    listener.onVideoPrepared();
                }
            }

            @Override
            public void onVideoPlayStart() {
                Timber.d("onAdShow");
				// Playback start triggers a preload of the next ad when the placement enables
				// caching. Any throwable from it is swallowed so the caller still receives
				// onVideoPlayStart.
				if(originalAdPlace!=null && originalAdPlace.isOpenCache) {
					try{
						loadCacheAd();
					}catch (Throwable t){
					}
				}
                final AdViewFullVideoListener listener = adViewFullVideoListener;
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }
        };
        // Registers the wrapper with the base manager under the key and the full-video suffix.
        this.setAdListener(key, "_full_video", wrappedListener);
    }


	private void handleWaterfallEnd() {
        // Does nothing if no task was posted, and it nulls both fields, so a second call is a
        // no-op.
        if (this.mainScreenRunnable != null) {
            if (this.mainHandler != null) {
                this.mainHandler.removeCallbacks(this.mainScreenRunnable);
                this.mainHandler = null;
            }
            this.mainScreenRunnable = null;
        }
    }
}
