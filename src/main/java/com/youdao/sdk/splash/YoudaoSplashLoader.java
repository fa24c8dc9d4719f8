/*
 * Starts splash preloading and ad loading, and tears both down. Each helper is created on first
 * use and then kept, so later preload or loadAd calls reuse it with the parameters, listener and
 * strategy of that first call. loadAd initialises AdPreferences each time before starting the
 * loader.
 */
package com.youdao.sdk.splash;

import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.other.AdPreferences;
import com.youdao.sdk.other.Disposable2;
import com.youdao.sdk.other.SplashAdController;
import com.youdao.sdk.other.SplashAdLoader;
import com.youdao.sdk.other.SplashAdUtils;
import com.youdao.sdk.other.SplashPreloader;

public final class YoudaoSplashLoader {

    public Disposable2 adLoader;
    public SplashPreloader preloader;

    public void preload(YoudaoSplashAdParameters adParameters) {
        if (preloader == null) {
            preloader = new SplashPreloader(adParameters);
        }
        preloader.preload();
    }

    public void loadAd(YoudaoSplashAdParameters youdaoSplashAdParameters, YoudaoSplashAdLoadListenerV2 listener) {
        loadAd(youdaoSplashAdParameters, listener, false);
    }

    public void loadAd(YoudaoSplashAdParameters youdaoSplashAdParameters, YoudaoSplashAdLoadListenerV2 listener,boolean loadStrategy) {
        if (adLoader == null) {
            // A true strategy selects SplashAdController; false selects SplashAdLoader.
            adLoader = loadStrategy ? new SplashAdController(youdaoSplashAdParameters, listener) : new SplashAdLoader(youdaoSplashAdParameters, listener);
        }
        AdPreferences.init();
        adLoader.start();
    }

    public void destroy() {
        if (preloader != null ) {
            preloader.destroy();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    /**
     * Returns the splash timeout from SplashAdUtils unchanged.
     */
    public static int getHotStart(){
        return SplashAdUtils.getSplashTimeout();
    }
}
