/*
 * Loads one splash ad through a fallback chain and reports the result to the listener. start runs
 * loadCachedAd, whose task returns a ready ad, signals noAd to trigger loadRealAd, or returns null
 * to trigger loadBaseAd. A failed or late real-ad request also falls back to loadBaseAd. deliverAd
 * and notifyLoadFailed act only while requested is true and then clear it, so after one callback
 * fires, later results are dropped until start is called again. destroy releases params, listener
 * and nativeLoader, and each load step checks destroyed first.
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

public final class SplashAdLoader implements Disposable2 {

    public YoudaoSplashAdParameters params;
    public YoudaoSplashAdLoadListenerV2 listener;
    public YouDaoNative nativeLoader;
    /**
     * Set by start and cleared when a result reaches the listener; while it is true, a repeated
     * start does nothing.
     */
    public boolean requested;
    public boolean destroyed;
    /**
     * realAdTimedOut and realAdResponded decide whether the timer or the network response wins for
     * the current real-ad request.
     */
    public boolean realAdTimedOut;
    public boolean realAdResponded;

    public SplashAdLoader(YoudaoSplashAdParameters params, YoudaoSplashAdLoadListenerV2 listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void start() {
        if (requested) {
            return;
        }
        requested = true;
        // requested is already true at this point, so notifyLoadFailed can deliver these codes;
        // after destroy the listener is null and nothing is delivered.
        if (YoudaoSDK.getApplicationContext() == null) {
            notifyLoadFailed(1002);
            return;
        }
        if (destroyed) {
            notifyLoadFailed(1008);
            return;
        }
        loadCachedAd();
    }
    @Override
    public void destroy() {
        YouDaoLog.d("Splash load destroy");
        destroyed = true;
        if (params != null) {
            params.destroy();
            params = null;
        }
        listener = null;
        if (nativeLoader != null) {
            nativeLoader.destroy();
            nativeLoader = null;
        }
    }

    public final void loadCachedAd() {
        if (destroyed) {
            return;
        }
        YouDaoLog.d("Splash load loadCachedAd");
        AsyncTaskExecutor.executeTask(new LoadSplashAdTask(new LoadSplashAdTask.SplashAdListener() {
            @Override
            public void onSplashAdLoaded(LoadSplashAdTask.SplashLoadResult splashLoadResult) {
                // A null result sends loading to the base ad, noAd sends it to a network request,
                // and anything else is shown straight from the cache.
                if (splashLoadResult == null) {
                    YouDaoLog.d("Splash load loadCachedAd result is null");
                    loadBaseAd();
                    return;
                }
                if (splashLoadResult.noAd) {
                    YouDaoLog.d("Splash load loadCachedAd success realAdFlag");
                    loadRealAd();
                    return;
                }
                YouDaoLog.d("Splash load success loadCachedAd");
                deliverAd(splashLoadResult.ad);
            }
        }), params);
    }

    public final void loadRealAd() {
        if (destroyed) {
            return;
        }
        // With no network, the failure is reported with type 2 and the fallback to the base ad
        // happens at once, without starting the timer.
        if (!NetworkUtil2.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
            SplashReporter.reportFailure(params.getPlacementId(), 2, "request");
            onRealAdLoadFailed(NativeErrorCode.CONNECTION_ERROR);
            return;
        }
        YouDaoLog.d("Splash load loadRealAd");

        // Both flags are reset so the race starts fresh. If the response arrives before
        // getSplashInterval elapses, onRealAdLoaded delivers it and the later timeout sees
        // realAdResponded and does nothing. If the timer fires first, loadBaseAd runs and the late
        // ad is destroyed.
        realAdTimedOut = false;
        realAdResponded = false;
        // fall back to the base ad if the real ad does not arrive in time
        new Handler().postDelayed(this::onRealAdTimeout, SplashAdUtils.getSplashInterval());
        nativeLoader = new YouDaoNative(YoudaoSDK.getApplicationContext(), params.getPlacementId(), new YouDaoNative.YouDaoNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeResponse nativeResponse) {
                onRealAdLoaded(nativeResponse);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // Only these two codes are reported with type 3; every failure then goes on to
                // onRealAdLoadFailed.
                if (errorCode == NativeErrorCode.SERVER_ERROR_RESPONSE_CODE || errorCode == NativeErrorCode.UNEXPECTED_RESPONSE_CODE) {
                    reportEvent(3, "request");
                }
                onRealAdLoadFailed(errorCode);
            }
        });
        nativeLoader.makeRequest(params.getRealAdRequestParameters());
    }

    public final void loadBaseAd() {
        if (destroyed) {
            return;
        }
        YouDaoLog.w( "Splash load loadBaseAd ");
        AsyncTaskExecutor.executeTask(new BaseAdLoadTask(new BaseAdLoadTask.LoadResultListener() {
            @Override
            public void onResult(YoudaoSplashAdV2 youdaoSplashAdV2) {
                if (youdaoSplashAdV2 != null) {
                    YouDaoLog.d("Splash load loadBaseAd success");
                    deliverAd(youdaoSplashAdV2);
                } else {
                    YouDaoLog.d("Splash load loadBaseAd fail");
                    notifyLoadFailed(1009);
                }
            }
        }), params.getPlacementId());
    }

    /**
     * This still runs on the Handler after destroy, but then loadBaseAd returns because destroyed
     * is set, and reportEvent skips because params is null.
     */
    public final void onRealAdTimeout() {
        realAdTimedOut = true;
        if (!realAdResponded) {
            reportEvent(1, "request");
            YouDaoLog.w( "Splash load realAdLoadTimeout");
            loadBaseAd();
        }
    }

    public final void onRealAdLoaded(NativeResponse nativeResponse) {
        realAdResponded = true;
        if (!realAdTimedOut) {
            YouDaoLog.w( "Splash load realAdLoadSuccess ");
            deliverAd(new YoudaoSplashAdV2(nativeResponse));
        } else {
            YouDaoLog.w( "Splash load realAdLoadSuccess but timeout");
            nativeResponse.destroy();
        }
    }

    /**
     * A failure after the timeout is ignored, because onRealAdTimeout has already started
     * loadBaseAd.
     */
    public final void onRealAdLoadFailed(NativeErrorCode errorCode) {
        realAdResponded = true;
        if (!realAdTimedOut) {
            YouDaoLog.w( "Splash load realAdLoadFail " + errorCode.toString());
            loadBaseAd();
        }
    }

    public final void deliverAd(YoudaoSplashAdV2 youdaoSplashAdV2) {
        if (listener != null && requested) {
            requested = false;
            handleFullChannel(youdaoSplashAdV2.getAd());
            listener.onAdLoaded(youdaoSplashAdV2);
        }
    }

    public final void handleFullChannel(NativeResponse ad) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing extra or
        // any other text skips saving the group id.
        if (ad != null && Boolean.parseBoolean(ad.getStringExtra("fullChannel", ""))) {
            AdPreferences.saveGroupId(ad.getStringExtra("groupId", ""));
        }
    }

    public final void notifyLoadFailed(int errorCode) {
        if (listener != null && requested) {
            requested = false;
            listener.onAdLoadFailed(errorCode, SplashErrorCode.getErrorMessage(errorCode));
        }
    }

    public final void reportEvent(int type, String msg) {
        if (this.params != null) {
            SplashReporter.reportFailure(this.params.getPlacementId(), type, msg);
        }
    }
}
