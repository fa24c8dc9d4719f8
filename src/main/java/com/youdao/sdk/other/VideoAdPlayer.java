/*
 * Plays a native video ad from the preloaded local file when one is cached for its URL, and
 * otherwise streams from the URL itself; playback starts at once either way.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.video.NativeVideoAd;
import com.youdao.sdk.video.VideoPlayView;

public class VideoAdPlayer {
    public void playVideo(NativeVideoAd nativeVideoAd, VideoPlayView playView, Context context){
        if(VideoPreloader.isVideoCached(nativeVideoAd.getVideoUrl())){
            playView.setVideoPath(VideoPreloader.getVideoPath(nativeVideoAd.getVideoUrl()));
        }else{
            playView.setVideoPath(nativeVideoAd.getVideoUrl());
        }

        playView.start();
    }
}
