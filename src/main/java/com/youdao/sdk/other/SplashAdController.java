/*
 * Runs one splash ad load across several sources and reports at most one result to the listener.
 * start fires a brand (v2) request and a cached-ad task side by side. The cached result then
 * decides whether to deliver, wait for v2, request a real ad or read the stored base ad. A failed
 * or timed-out real request also falls back to the base ad. Boolean fields track pending sources,
 * v2Ad holds a ready ad while another is outstanding, and adLoading lets only the first result
 * through. Bits added to loadPath are stamped on the delivered ad or used as the failure code.
 */
package com.youdao.sdk.other;

import android.os.Handler;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.SplashErrorCode;
import com.youdao.sdk.nativeads.YouDaoNative;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.splash.YoudaoSplashAdLoadListenerV2;
import com.youdao.sdk.splash.YoudaoSplashAdV2;

public final class SplashAdController implements Disposable2 {
    /**
     * Bits are added as each source succeeds, fails or times out; notifySuccess stamps them on the
     * ad and notifyFailure passes them as the error code.
     */
    public final BitFlags loadPath;
    public final String placementId;
    public YoudaoSplashAdParameters params;
    public YoudaoSplashAdLoadListenerV2 listener;
    public YouDaoNative realNative;
    public YouDaoNative brandNative;
    /**
     * A ready ad held back while v2 or the cached task is still pending; it may come from v2, the
     * cache, a real request or the base ad.
     */
    public YoudaoSplashAdV2 v2Ad;
    /**
     * Set by the timeout runnables; a response that arrives after its timeout is destroyed and
     * reported with status 8.
     */
    public boolean realAdTimedOut;
    public boolean v2TimedOut;
    /**
     * Checked before failing, so a failure is reported only once no other source can still
     * deliver.
     */
    public boolean realAdPending;
    public boolean v2Loading;
    public boolean baseAdLoading;
    public boolean cachedAdLoading;
    public boolean destroyed;
    /**
     * True from start until the first delivered result; it blocks a second start and every later
     * result in the same run.
     */
    public boolean adLoading;

    public SplashAdController(YoudaoSplashAdParameters params, YoudaoSplashAdLoadListenerV2 listener) {
        this.params = params;
        this.placementId = params.getPlacementId();
        this.listener = listener;
        this.loadPath = new BitFlags();
    }

    @Override
    public void start() {
        YouDaoLog.d("splashAd loadAd");

        if (adLoading) {
            return;
        }

        // Set before the early failures below, because notifyFailure reports only while adLoading
        // is true.
        adLoading = true;

        // Drops any ad held over from a previous run.
        v2Ad = null;

        if (YoudaoSDK.getApplicationContext() == null) {
            notifyFailure(1002);
            return;
        }

        if (destroyed) {
            notifyFailure(1008);
            return;
        }

        // Clears the pending flags left by a previous run before the new requests set them.
        v2Loading = false;
        baseAdLoading = false;
        realAdPending = false;
        cachedAdLoading = false;


        // Without a network, the v2 request is skipped and reported with status 2, leaving
        // v2Loading false so the cached result decides alone.
        if (NetworkUtil2.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
            loadV2Ad();
        } else {
            reportStatus(2, "v2/request");
        }

        // The cached task starts in every case, in parallel with any v2 request.
        loadCachedAd();
    }


    //LoadBaseAd

    private void loadBaseAd() {
        YouDaoLog.d("splashAd loadBaseAd");

        // The base ad is read only while the run is still open and not destroyed.
        if (!adLoading || destroyed) {
            return;
        }


        baseAdLoading = true;

        BaseAdLoadTask.LoadResultListener baseAdLoadListener = result -> {

            // Cleared before the outcome is handled, so the failure path no longer counts the base
            // load as pending.
            baseAdLoading = false;

            if (result != null) {
                YouDaoLog.d("splashAd loadBaseAd onLoadResult success callback baseAd");
                onAdLoaded(result);
            } else {
                YouDaoLog.d("splashAd loadBaseAd onLoadResult fail callback fail");
                onBaseOrCacheFailed();
            }
        };

        BaseAdLoadTask baseAdLoadTask = new BaseAdLoadTask(baseAdLoadListener);

        // The placement id becomes the task's first parameter; the task yields null when the id is
        // empty or no base config is stored.
        AsyncTaskExecutor.executeTask(baseAdLoadTask, params.getPlacementId());

    }

    //loadCachedAd

    private void loadCachedAd() {
        YouDaoLog.d("splashAd loadCachedAd");


        if (destroyed) {
            return;
        }

        // Set synchronously before the task runs, so a v2 result that arrives first sees the cache
        // as pending and holds its ad.
        cachedAdLoading = true;

        LoadSplashAdTask.SplashAdListener cachedAdLoadListener = this::handleCachedAdResult;

        LoadSplashAdTask loadSplashAdTask = new LoadSplashAdTask(cachedAdLoadListener);

        AsyncTaskExecutor.executeTask(loadSplashAdTask, params);


    }

    //LoadRealAd

    private void loadRealAd() {
        YouDaoLog.d("splashAd loadRealAd");


        if (destroyed) {
            return;

        }
        // With no network, the real request is skipped, reported with status 2, and the base ad is
        // tried directly.
        if (!NetworkUtil2.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
            reportStatus(2, "request");
            loadBaseAd();
            return;
        }

        realAdTimedOut = false;
        realAdPending = true;

        // new Handler() needs a Looper on the calling thread. If the timeout fires while the
        // request is still pending, onRealAdTimeout switches to the base ad.
        new Handler().postDelayed(this::onRealAdTimeout, SplashAdUtils.getSplashInterval());

        realNative = new YouDaoNative(YoudaoSDK.getApplicationContext(), params.getPlacementId(),
                new YouDaoNative.YouDaoNativeNetworkListener() {
                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrorCode) {

                        YouDaoLog.d("splashAd loadRealAd onNativeFail");

                        // A failure clears the pending flag and tries the base ad; status 3 is
                        // reported only for the two server-side error codes.
                        realAdPending = false;

                        loadPath.addFlags(1);

                        loadBaseAd();

                        if (nativeErrorCode == NativeErrorCode.SERVER_ERROR_RESPONSE_CODE || nativeErrorCode == NativeErrorCode.UNEXPECTED_RESPONSE_CODE) {
                            reportStatus(3, "request");
                        }
                    }

                    @Override
                    public void onNativeLoad(NativeResponse nativeResponse) {

                        YouDaoLog.d("splashAd loadRealAd onNativeLoad");

                        // A response after the timeout has already switched to the base ad, or
                        // after destroy, is discarded so it cannot compete with the fallback.
                        if (realAdTimedOut || destroyed) {
                            nativeResponse.destroy();
                            reportStatus(8, "request");
                            return;
                        }

                        realAdPending = false;
                        loadPath.addFlags(3);


                        YoudaoSplashAdV2 ad = new YoudaoSplashAdV2(nativeResponse);

                        onAdLoaded(ad);
                    }
                });

        YouDaoLog.d("splashAd loadRealAd makeRequest");

        realNative.makeRequest(params.getRealAdRequestParameters());

    }

    //LoadV2Ad

    public final void loadV2Ad() {
        YouDaoLog.d("splashAd loadV2Ad");

        if (destroyed) {
            return;
        }

        v2Loading = true;
        v2TimedOut = false;

        // The timeout length comes from AdPreferences; onV2Timeout acts only if the request is
        // still loading.
        new Handler().postDelayed(this::onV2Timeout, AdPreferences.getV2AdTimeout());

        brandNative = new YouDaoNative(YoudaoSDK.getApplicationContext(), params.getPlacementId(), new YouDaoNative.YouDaoNativeNetworkListener() {

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {

                YouDaoLog.d("splashAd loadV2Ad onNativeFail");


                // After a timeout, onV2Timeout has already handled the failure, so this one is
                // ignored.
                if (v2TimedOut) {
                    return;
                }

                loadPath.addFlags(16);

                onV2AdFailed();

                if (nativeErrorCode == NativeErrorCode.SERVER_ERROR_RESPONSE_CODE || nativeErrorCode == NativeErrorCode.UNEXPECTED_RESPONSE_CODE) {
                    reportStatus(3, "v2/request");
                }
            }

            @Override
            public void onNativeLoad(NativeResponse nativeResponse) {

                YouDaoLog.d("splashAd loadV2Ad onNativeLoad ");

                if (v2TimedOut || destroyed) {
                    nativeResponse.destroy();
                    reportStatus(8, "v2/request");
                    return;
                }


                // A brand ad with a video whose assets are not all cached counts as a failure for
                // this run. Caching of its assets still starts so a later run can show it, and
                // status 7 is reported.
                if (NativeAdCacheHelper.hasVideoUrl(nativeResponse) && nativeResponse.isBrand() && !NativeAdCacheHelper.isAllCached(nativeResponse)) {
                    YouDaoLog.d("splashAd loadV2Ad onNativeLoad media not satisfied");

                    loadPath.addFlags(48);

                    onV2AdFailed();

                    NativeAdCacheHelper.cacheAllAssets(nativeResponse);

                    reportStatus(7, "v2/request");

                } else {
                    YouDaoLog.d("splashAd loadV2Ad onNativeLoad , media ok , callback");

                    loadPath.addFlags(64);

                    YoudaoSplashAdV2 ad = new YoudaoSplashAdV2(nativeResponse, 2);

                    onV2AdLoaded(ad);
                }
            }
        });

        YouDaoLog.d("splashAd loadV2Ad makeRequest");

        brandNative.makeRequest(params.getRealBrandAdRequestParameters());
    }

    //onV2AdFailed

    public final void onV2AdFailed() {
        YouDaoLog.d("splashAd loadV2Ad realV2AdFailCallback");

        v2Loading = false;

        // A held ad from another source is delivered at once. Otherwise failure is reported only
        // when the cache, real and base loads have all finished; if not, their own callbacks
        // finish the run.
        if (v2Ad != null) {
            notifySuccess(v2Ad);
        } else if (!cachedAdLoading && !realAdPending && !baseAdLoading) {
            notifyFailure(loadPath.getFlags());
        }
    }

    //notifyFailure

    private void notifyFailure(int errorCode) {
        YouDaoLog.d("splashAd failCallback");

        // Without a listener the call returns before clearing adLoading.
        if (listener == null) {

            YouDaoLog.d("splashAd failCallback listener is null");
            return;

        }

        if (!adLoading) {
            YouDaoLog.d("splashAd failCallback loading complete");
            return;
        }

        YouDaoLog.d("splashAd failCallback real callback");


        // Cleared before the callback, so any later result in this run is dropped.
        adLoading = false;

        listener.onAdLoadFailed(errorCode, SplashErrorCode.getErrorMessage(errorCode));
    }

    //onV2Timeout

    public final void onV2Timeout() {
        YouDaoLog.d("splashAd loadV2Ad timeout point");
        v2TimedOut = true;
        // The timer fires even after a v2 result, but only a still-loading request counts as timed
        // out: bit 32 is added and status 1 is reported.
        if (v2Loading) {
            v2Loading = false;

            loadPath.addFlags(32);

            reportStatus(1, "v2/request");

            onV2AdFailed();
        }
    }

    //onRealAdTimeout

    private void onRealAdTimeout() {
        realAdTimedOut = true;
        // Only a still-pending real request times out: bit 2 is added, status 1 is reported and
        // the base ad is tried.
        if (realAdPending) {
            realAdPending = false;

            loadPath.addFlags(2);
            YouDaoLog.d("splashAd loadRealAd realAdLoadTimeout realTimeout start loadBaseAd");
            reportStatus(1, "request");
            loadBaseAd();
        }
    }

    //onBaseOrCacheFailed

    public final void onBaseOrCacheFailed() {
        YouDaoLog.d("splashAd cachedAd or V1Ad or baseAd fail callback");

        // Example: cached noAd adds 8, the real request times out and adds 2, v2 has already
        // failed with 16, and the base lookup returns null. Here v2Loading is false and v2Ad is
        // null, so notifyFailure gets flags holding 16, 8 and 2. While v2 is still loading, the
        // run stays open for v2's own callback.
        if (!v2Loading) {
            YouDaoLog.d("splashAd cachedAd or V1Ad or baseAd fail callback, v2 is not loading , callback now");

            if (v2Ad != null) {
                notifySuccess(v2Ad);
            } else {
                notifyFailure(loadPath.getFlags());
            }
            return;
        }

        YouDaoLog.d("splashAd cachedAd or V1Ad or baseAd fail callback, v2 is loading, wait");
    }

    //onV2AdLoaded

    public final void onV2AdLoaded(YoudaoSplashAdV2 ad) {
        YouDaoLog.d("splashAd loadV2Ad realBrandAdSucCallback");

        v2Loading = false;

        // While the cached task is still running, the v2 ad is only held; handleCachedAdResult
        // then delivers it, unless the cache returns a first-shot ad, which wins instead.
        if (cachedAdLoading) {
            v2Ad = ad;
        } else {
            notifySuccess(ad);

            // v2Ad here is an ad held before this one arrived; if its getFrom() is 1, it was
            // passed over and status 6 is reported.
            if (v2Ad != null) {
                if (v2Ad.getFrom() == 1) {
                    reportStatus(6, "request");
                }
            }
        }
    }

    //handleCachedAdResult

    public final void handleCachedAdResult(LoadSplashAdTask.SplashLoadResult result) {
        YouDaoLog.d("splashAd handleCachedAdLoadResult");


        // Cleared first, so the branches below and later callbacks see the cache as finished.
        cachedAdLoading = false;

        // Bit 4 marks no result, 8 a no-ad answer and 12 a cached ad found.
        if (result == null) {
            loadPath.addFlags(4);
        } else if (result.noAd) {
            loadPath.addFlags(8);
        } else
            loadPath.addFlags(12);

        // A first-shot cached ad is delivered immediately, even while v2 is still loading.
        if (result != null && result.ad != null && result.ad.isFirstShot()) {
            YouDaoLog.d("splashAd handleCachedAdLoadResult callback firstShotAd");
            notifySuccess(result.ad);
        } else if (!v2Loading && v2Ad != null) { // v2 loaded
            YouDaoLog.d("splashAd handleCachedAdLoadResult v2Loaded callback V2Ad");
            notifySuccess(v2Ad);
        } else if (result == null) { // v2 loading or failed, cache returned nothing
            YouDaoLog.d("splashAd handleCachedAdLoadResult v2LoadingOrFail , cache return null, loadBaseAd");
            loadBaseAd();
        } else if (result.noAd) { // v2 loading or failed, cache asks for a real ad request
            YouDaoLog.d("splashAd handleCachedAdLoadResult v2LoadingOrFail , cache return RealAdFlag, loadRealAd");
            loadRealAd();
        } else if (v2Loading) { // cached ad found, wait for v2
            YouDaoLog.d("splashAd handleCachedAdLoadResult v2LoadingOrFail , V2AdLoading , cache cacheAd");
            v2Ad = result.ad;
        } else { // cached ad found, v2 failed
            YouDaoLog.d("splashAd handleCachedAdLoadResult v2LoadingOrFail , V2LoadFail , callback cacheAd");
            notifySuccess(result.ad);
        }
    }

    //onAdLoaded

    public final void onAdLoaded(YoudaoSplashAdV2 ad) {

        // While v2 is loading, a base or real ad is only held; v2's success replaces it and v2's
        // failure delivers it. After the run has ended, a late ad just reports status 6.
        if (v2Loading) {
            YouDaoLog.d("splashAd adLoadedCallback, V2AdLoading , wait ");
            v2Ad = ad;
        } else if (adLoading) {
            notifySuccess(ad);
        } else {
            YouDaoLog.d("splashAd adLoadedCallback loading complete");
            reportStatus(6, "request");
        }
    }

    //notifySuccess

    private void notifySuccess(YoudaoSplashAdV2 ad) {

        YouDaoLog.d("splashAd successCallback");

        if (listener == null) {
            YouDaoLog.d("splashAd successCallback listener is null");
            return;
        }

        if (!adLoading) {
            YouDaoLog.d("splashAd successCallback loading complete");
            return;
        }

        YouDaoLog.d("splashAd successCallback real callback");

        // Cleared before the callback, so any later source result in this run is dropped.
        adLoading = false;

        ad.setLoadPath(loadPath.getFlags());

        // A group id from a fullChannel ad is saved before the listener sees the ad.
        handleFullChannel(ad.getAd());

        listener.onAdLoaded(ad);
    }


    //destroy

    @Override
    public void destroy() {
        YouDaoLog.d("splashAd destroy");
        // Set first, so pending callbacks and timeouts that check it stop; with the listener null,
        // later notify calls return early.
        destroyed = true;
        if (params != null) {
            params.destroy();
            params = null;
        }
        listener = null;
        if (realNative != null) {
            realNative.destroy();
            realNative = null;
        }
        if (brandNative != null) {
            brandNative.destroy();
            brandNative = null;
        }
    }

    //reportStatus

    private void reportStatus(int statusCode, String interfaceType) {
        // Reports use the placement id captured at construction, which stays available after
        // destroy clears params.
        SplashReporter.reportFailure(placementId, statusCode, interfaceType);
    }

    private void handleFullChannel(NativeResponse nativeResponse) {
        if (nativeResponse == null) {
            return;
        }

        // parseBoolean is true only for "true", ignoring case; a missing extra defaults to "" and
        // counts as false.
        if (Boolean.parseBoolean(nativeResponse.getStringExtra("fullChannel", ""))) {
            String groupId = nativeResponse.getStringExtra("groupId", "");
            AdPreferences.saveGroupId(groupId);
        }
    }

}
