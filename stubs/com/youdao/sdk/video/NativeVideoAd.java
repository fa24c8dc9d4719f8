// Stand-in for the Youdao ad SDK (com.youdao.sdk.video), which no registry here serves: the video of a native ad.
package com.youdao.sdk.video;

import com.youdao.sdk.nativeads.NativeResponse;

public class NativeVideoAd {
    private final NativeResponse mNativeResponse;
    private final String mVideoUrl;

    public NativeVideoAd(NativeResponse nativeResponse, String videoUrl) {
        mNativeResponse = nativeResponse;
        mVideoUrl = videoUrl;
    }

    public NativeResponse getNativeResponse() {
        return mNativeResponse;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }
}
