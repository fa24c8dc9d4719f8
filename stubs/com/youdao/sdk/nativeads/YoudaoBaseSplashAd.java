// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: what a splash ad shows.
package com.youdao.sdk.nativeads;

import android.view.View;

public interface YoudaoBaseSplashAd {
    boolean isFullScreen();

    boolean isFullScreenClick();

    boolean isVideoAd();

    boolean isVideoCached();

    String getMainImageUrl();

    String getVideoUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
