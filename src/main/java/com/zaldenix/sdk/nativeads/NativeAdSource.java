/*
 * Requests go to an IAdSource one at a time, and answers come back through mNetworkListener.
 * Loads, failures and time-outs all end in replenishCache, which sends the next request while the
 * cache is below its size. mRequestInFlight gates the answers: one that arrives while it is false
 * is destroyed or ignored, so clearAds or a time-out voids a request already sent. setAdSource
 * must come before load and before the renderer and event setters, since without a source those
 * setters and replenishCache do nothing.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Keeps a small cache of loaded ads for a stream, one request at a time, and fills it again as ads
 * are taken. A request that gets no answer in time (a source with nothing to load for its turn)
 * counts as failed; after a few failures in a row it waits for the next load or take.
 */
class NativeAdSource {
    private static final int DEFAULT_CACHE_SIZE = 3;
    /**
     * After this many failures in a row replenishCache stops asking; clearAds and
     * retrieveFreshResponse reset the count to zero.
     */
    private static final int MAX_FAILURES = 3;
    /**
     * A request still in flight after this long is failed by mTimeoutRunnable with
     * NETWORK_NO_FILL.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 5000;
    /**
     * One hour, measured on the uptime clock from when an ad was wrapped; older ads are destroyed
     * by retrieveFreshResponse.
     */
    private static final long EXPIRATION_TIME_MILLIS = 60 * 60 * 1000;

    /**
     * Oldest first, since loads append at the end and retrieveFreshResponse takes from index 0.
     */
    private final List<ObjectWrapper<NativeResponse>> mNativeAdCache = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAdSource mAdSource;
    private AdSourceListener mAdSourceListener;
    private NativeAdSelectListener mNativeAdSelectListener;
    private int mCacheSize = DEFAULT_CACHE_SIZE;
    /**
     * True from the moment replenishCache sends a request until its answer, failure, time-out or
     * clearAds, so at most one request is out at a time.
     */
    private boolean mRequestInFlight;
    private int mFailures;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Timber.i("ad request got no answer");
            onFail(NativeErrorCode.NETWORK_NO_FILL);
        }
    };

    private final NativeNetworkListener mNetworkListener = new NativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeResponse nativeResponse) {
            if (!mRequestInFlight) {
                // An answer after its time-out or after clearAds.
                nativeResponse.destroy();
                return;
            }
            // Cancels the pending time-out so it does not count this answered request as a failure
            // as well.
            mHandler.removeCallbacks(mTimeoutRunnable);
            mRequestInFlight = false;
            mFailures = 0;
            mNativeAdCache.add(new ObjectWrapper<>(nativeResponse));
            if (mAdSourceListener != null) {
                mAdSourceListener.onSucceed();
            }
            // Asks for the next ad until the cache holds mCacheSize; e.g. with size 3 and now two
            // cached, one more request follows.
            replenishCache();
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            // A failure arriving after the time-out already failed the request is dropped, so one
            // request is never counted twice.
            if (mRequestInFlight) {
                onFail(errorCode);
            }
        }
    };

    void setAdSource(IAdSource adSource) {
        mAdSource = adSource;
        // The source reports to mNetworkListener from now on.
        adSource.setNativeNetworkListener(mNetworkListener);
    }

    void setAdSourceListener(AdSourceListener listener) {
        mAdSourceListener = listener;
    }

    void setMultiAdRenderer(NativeMultiAdRenderer multiAdRenderer) {
        // Without a source the renderer is dropped.
        if (mAdSource != null) {
            mAdSource.setMultiAdRenderer(multiAdRenderer);
        }
    }

    void setNativeEventListener(NativeEventListener listener) {
        if (mAdSource != null) {
            mAdSource.setNativeEventListener(listener);
        }
    }

    void setNativeAdSelectListener(NativeAdSelectListener listener) {
        mNativeAdSelectListener = listener;
    }

    void setCacheSize(int cacheSize) {
        // Applies from the next replenishCache; a smaller size does not trim ads already cached.
        mCacheSize = cacheSize;
    }

    void load(Context context) {
        // Starts over: cached ads are destroyed and any pending request is voided before asking
        // again.
        clearAds();
        replenishCache();
    }

    /**
     * The oldest cached ad that has not expired, or null; taking one asks for another.
     */
    NativeResponse retrieveFreshResponse() {
        NativeResponse response = null;
        while (response == null && !mNativeAdCache.isEmpty()) {
            ObjectWrapper<NativeResponse> wrapper = mNativeAdCache.remove(0);
            // E.g. an ad wrapped 61 minutes ago fails this test, is destroyed, and the loop tries
            // the next one.
            if (SystemClock.uptimeMillis() - wrapper.timestamp < EXPIRATION_TIME_MILLIS) {
                response = wrapper.obj;
            } else {
                wrapper.obj.destroy();
            }
        }
        // Taking an ad resets the failure count, so a source stopped after MAX_FAILURES tries
        // again.
        mFailures = 0;
        replenishCache();
        if (response != null && mNativeAdSelectListener != null) {
            mNativeAdSelectListener.onNativeAdSelected(response);
        }
        return response;
    }

    void clearAds() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        // With the flag cleared, a late answer to the pending request is destroyed by
        // onNativeLoad.
        mRequestInFlight = false;
        mFailures = 0;
        for (ObjectWrapper<NativeResponse> wrapper : mNativeAdCache) {
            wrapper.obj.destroy();
        }
        mNativeAdCache.clear();
    }

    void destroy() {
        clearAds();
        if (mAdSource != null) {
            mAdSource.destroy();
        }
    }

    private void onFail(NativeErrorCode errorCode) {
        mHandler.removeCallbacks(mTimeoutRunnable);
        mRequestInFlight = false;
        // With MAX_FAILURES at 3, the third failure in a row leaves replenishCache returning
        // early.
        mFailures++;
        if (mAdSourceListener != null) {
            mAdSourceListener.onFail(errorCode);
        }
        replenishCache();
    }

    private void replenishCache() {
        if (mAdSource == null || mRequestInFlight || mFailures >= MAX_FAILURES
                || mNativeAdCache.size() >= mCacheSize) {
            return;
        }
        mRequestInFlight = true;
        // The time-out is posted before doLoadWork, so an answer delivered within doLoadWork still
        // finds the flag set and removes the callback.
        mHandler.postDelayed(mTimeoutRunnable, REQUEST_TIMEOUT_MILLIS);
        mAdSource.doLoadWork();
    }

    interface AdSourceListener {
        void onSucceed();

        void onFail(NativeErrorCode errorCode);
    }
}
