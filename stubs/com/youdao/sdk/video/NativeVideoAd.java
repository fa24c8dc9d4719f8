// Stand-in for the Youdao ad SDK (com.youdao.sdk.video), which no registry here serves: the video of a native ad.
package com.youdao.sdk.video;

import com.youdao.sdk.nativeads.NativeResponse;

public class NativeVideoAd {
    /** The keys of an ad's lists of videos, main images and cover images. */
    public static final String MULTI_VIDEO_URL = "multiVideoUrls";
    public static final String MULTI_MAIN_IMAGE = "multiMainImages";
    public static final String MULTI_COVER_IMAGE = "multiCoverImages";

    /** Whether the video is fetched ahead of its showing (the ad's "cacheVideo", on unless it says false). */
    public static class Strategy {
        private final boolean loadCache;

        Strategy(boolean loadCache) {
            this.loadCache = loadCache;
        }

        public boolean isLoadCache() {
            return loadCache;
        }
    }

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

    public Strategy getStrategy() {
        return new Strategy(!"false".equals(mNativeResponse.getStringExtra("cacheVideo", "true")));
    }
}
