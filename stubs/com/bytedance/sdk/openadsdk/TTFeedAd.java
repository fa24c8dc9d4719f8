// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, String title) { super(context, title); }
    /** No video: the ads are pictures. */
    public CustomizeVideo getCustomVideo() { return null; }
    /**
     * Always 0 in this stub, and the video listener below is dropped, so video callbacks never
     * fire, unlike the SDK with video creatives.
     */
    public double getVideoDuration() { return 0; }
    public void setVideoAdListener(VideoAdListener l) { }

    public interface CustomizeVideo {
        String getVideoUrl();
        void reportVideoStart();
        void reportVideoPause(long at);
        void reportVideoContinue(long at);
        void reportVideoFinish();
        void reportVideoBreak(long at);
        void reportVideoAutoStart();
        void reportVideoStartError(int code, int extra);
        void reportVideoError(long at, int code, int extra);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay(TTFeedAd ad);
        void onVideoAdPaused(TTFeedAd ad);
        void onVideoAdContinuePlay(TTFeedAd ad);
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete(TTFeedAd ad);
    }
}
