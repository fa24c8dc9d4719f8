// Stand-in for the Youdao ad SDK (com.youdao.sdk.splash), which no registry here serves: hears how a splash load ends.
package com.youdao.sdk.splash;

public interface YoudaoSplashAdLoadListenerV2 {
    void onAdLoaded(YoudaoSplashAdV2 ad);

    void onAdLoadFailed(int errorCode, String message);
}
