/*
 * Requests and shows an interstitial ad for one placement. requestAd normalises the requested size
 * and wraps the caller's listener. It then posts a main-thread task that fetches the placement
 * config with that size and passes it to requestSdkAd. show, close, keyDown and isReady forward to
 * the inherited adViewAdapter only when it is an interstitial adapter; otherwise they do nothing
 * or return false. When an ad is displayed and the placement enables caching, a second manager
 * flagged as a cache manager preloads the next ad and relays its callbacks to the listener
 * registered for the same key.
 */
package com.yd.saas.base.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class AdViewInterstitialManager extends AdViewManager {

	/**
	 * Wrapper around the caller's listener; the config-failure path reports through it.
	 */
	private AdViewInterstitialListener wrappedListener;
	/**
	 * The caller's listener, fetched from the shared cache when the preload manager reports
	 * onAdReady. Until then, the preload manager's other relayed callbacks do nothing.
	 */
	private AdViewInterstitialListener cacheListener = null;
    /**
     * Ad size sent with the config request. requestAd replaces non-positive values with 300, and
     * loadCacheAd passes these same values to the preload manager.
     */
    public int width;
    public int height;

	@Override
	protected void loadCacheAd() {
		if(originalAdPlace!=null) {
			// Looks up a still-valid cached adapter for the place id, using the placement's cache
			// lifetime.
			AdViewAdapter adViewAdapter = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id,originalAdPlace.cacheValidTime);
			Timber.d("获取到的缓存adapter:%s",adViewAdapter!=null);
			if(adViewAdapter == null) {
				Timber.d("开始请求缓存广告");
				AdViewInterstitialManager interstitialManager = new AdViewInterstitialManager();
				// Flagged so that the preload manager's setupListener leaves the caller's listener
				// in the cache untouched.
				interstitialManager.isCacheManager = true;
				Timber.d("缓存广告开始requestAd");
				// The preload reuses this manager's context, key and normalised size.
				interstitialManager.requestAd(contextRef,key, width, height, new AdViewInterstitialListener() {
					@Override
					public void onAdReady() { cacheListener = (AdViewInterstitialListener)AdAdapterCache.getInstance().getCacheListener(key); if(cacheListener!=null) cacheListener.onAdReady(); }

					@Override
					public void onAdDisplay() { if(cacheListener!=null) cacheListener.onAdDisplay(); }

					@Override
					public void onAdClick(String act) { if(cacheListener!=null) cacheListener.onAdClick(act); }

					@Override
					public void onAdClosed() { if(cacheListener!=null) cacheListener.onAdClosed(); }

					@Override
					public void onAdFailed(YdError error) { if(cacheListener!=null) cacheListener.onAdFailed(error); }
				});
			}
		}
	}

    public void requestAd(WeakReference<Context> context, final String PlaceId, int width,int height, final AdViewInterstitialListener adViewInterstitialListener) {
        this.contextRef = context;
        this.key = PlaceId;
        // Non-positive sizes fall back to 300, so a request with width 0 and height 480 asks for
        // 300 by 480.
        if (width > 0) {
            this.width = width;
        }
        else {
            this.width = 300;
        }
        if (height > 0) {
            this.height = height;
        }
        else {
            this.height = 300;
        }
    	// Interstitials use a fixed ten-second timeout, 10000 ms, whatever the size.
    	this.maxTimeoutMs = 10*1000;
		this.isCallback = false;
		// Called after key is set, because the cache listener is stored under the key.
		setupListener(adViewInterstitialListener);
		// Drops any config task still queued from an earlier request before posting the new one.
		clearMainHandler();
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.mainScreenRunnable = new Runnable() {
			@Override
			public void run() {
				// Reads the size through the outer instance when the task runs, so it uses the
				// normalised fields rather than the raw parameters.
				ConfigHelper.getInstance().requestConfig(PlaceId,AdViewInterstitialManager.this.width, AdViewInterstitialManager.this.height,1, new ApiSaaSListener() {
					@Override
					public void onSuccess(AdPlace adPlace) {
						// Type code 2 is used for both the config request and the SDK request,
						// with the interstitial suffix.
						requestSdkAd(adPlace,"_interstitial",2);
					}
					@Override
					public void onFailed(String e) {
						// Marks the request as answered before reporting the config failure
						// through the wrapper.
						isResultReturn = true;
						if(wrappedListener !=null ) {
							wrappedListener.onAdFailed(new YdError(e));
						}
					}
				},2);
			}
		};
		mainHandler.post(mainScreenRunnable);
    }

    private void setupListener(final AdViewInterstitialListener adViewInterstitialListener) {
		// Only the caller-facing manager stores its listener in the shared cache; otherwise the
		// preload manager's listener would replace it.
		if(!isCacheManager) {
			AdAdapterCache.getInstance().setCacheListener(key,adViewInterstitialListener);
		}
        wrappedListener = new AdViewInterstitialListener() {
            @Override
            public void onAdReady() {
            	// Ready and failed are the only callbacks here that set the inherited
            	// isResultReturn flag.
            	isResultReturn = true;
                final AdViewInterstitialListener listener = adViewInterstitialListener;
                if (listener != null) {
                    listener.onAdReady();
                }
            }

            @Override
            public void onAdDisplay() {
				// Display starts a preload of the next ad when caching is enabled. A throwable
				// from it is swallowed so that onAdDisplay still reaches the caller.
				if(originalAdPlace!=null && originalAdPlace.isOpenCache) {
					try{
						loadCacheAd();
					}catch (Throwable t){
					}
				}
                final AdViewInterstitialListener listener = adViewInterstitialListener;
                if (listener != null) {
                    listener.onAdDisplay();
                }
            }

            @Override
            public void onAdClick(String act) {
                final AdViewInterstitialListener listener = adViewInterstitialListener;
                if (listener != null) {
                    listener.onAdClick(act);
                }
            }

            @Override
            public void onAdClosed() {
                final AdViewInterstitialListener listener = adViewInterstitialListener;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                final AdViewInterstitialListener listener = adViewInterstitialListener;
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        };
        // Registers the wrapper with the base manager under the key and the interstitial suffix.
        this.setAdListener(key, "_interstitial", wrappedListener);
    }

	private void clearMainHandler() {
		// Both fields are nulled, so a repeat call finds nothing to cancel.
		if (this.mainScreenRunnable != null) {
			if (this.mainHandler != null) {
				this.mainHandler.removeCallbacks(this.mainScreenRunnable);
				this.mainHandler = null;
			}
			this.mainScreenRunnable = null;
		}
	}

    public boolean isReady() {
        // Returns false until an interstitial adapter has been chosen; after that, the adapter's
        // own readiness decides.
        if (adViewAdapter != null) {
            if (adViewAdapter instanceof AdViewInterstitialAdapter) {
                AdViewInterstitialAdapter adViewInterstitialAdapter = (AdViewInterstitialAdapter) adViewAdapter;
                return adViewInterstitialAdapter.isIntersReady();
            }
        }
        return false;
    }

    /**
     * 显示广告
     */
    public void show() {
        // Makes no ready or requested check. It reports the show request for the adapter's source,
        // and the ad is shown only if the adapter is an interstitial adapter.
        if (adViewAdapter != null) {
            ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
            if (adViewAdapter instanceof AdViewInterstitialAdapter) {
                AdViewInterstitialAdapter adViewInterstitialAdapter = (AdViewInterstitialAdapter) adViewAdapter;
                adViewInterstitialAdapter.showInterstitialAd();
            }
        }
    }

    /**
     * 显示广告
     */
    public void show(Activity activity) {
        // Works like show() but passes the given Activity to the adapter.
        if (adViewAdapter != null) {
            ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
            if (adViewAdapter instanceof AdViewInterstitialAdapter) {
                AdViewInterstitialAdapter adViewInterstitialAdapter = (AdViewInterstitialAdapter) adViewAdapter;
                adViewInterstitialAdapter.showInterstitialAd(activity);
            }
        }
    }

    public void close() {
        // Does nothing when no interstitial adapter is held.
        if (adViewAdapter != null) {
            if (adViewAdapter instanceof AdViewInterstitialAdapter) {
                AdViewInterstitialAdapter adViewInterstitialAdapter = (AdViewInterstitialAdapter) adViewAdapter;
                adViewInterstitialAdapter.close();
            }
        }
    }

    public boolean keyDown(int keyCode, KeyEvent event) {
        // Forwards the key event to the adapter and returns its result, or returns false when no
        // interstitial adapter is held.
        if (adViewAdapter != null) {
            if (adViewAdapter instanceof AdViewInterstitialAdapter) {
                AdViewInterstitialAdapter adViewInterstitialAdapter = (AdViewInterstitialAdapter) adViewAdapter;
                return adViewInterstitialAdapter.keyDown(keyCode, event);
            }
        }
        return false;
    }
}
