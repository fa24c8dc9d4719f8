// Stand-in for the Youdao ad SDK (com.youdao.sdk.video), which no registry here serves: the video of a native ad.
package com.youdao.sdk.video;

import android.content.Context;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.other.TrackerReporter;
import com.youdao.sdk.other.VideoAdPlayer;

import org.json.JSONObject;

import java.util.Iterator;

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

        public void loadVideo(NativeVideoAd videoAd, VideoPlayView playView, Context context) {
            new VideoAdPlayer().playVideo(videoAd, playView, context);
        }
    }

    private final NativeResponse mNativeResponse;
    private final String mVideoUrl;
    private int mVideoDuration;
    private int mVideoPosition;
    private float mLastPlayedPercentage = -1.0f;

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

    public String getCoverImageUrl() {
        return mNativeResponse.getStringExtra("coverimage", mNativeResponse.getMainImageUrl());
    }

    /** A video ad shown across the screen ("landscape" in the ad). */
    public boolean isLandscape() {
        return "true".equals(mNativeResponse.getStringExtra("landscape", "false"));
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(int duration) {
        mVideoDuration = duration;
    }

    public int getVideoPosition() {
        return mVideoPosition;
    }

    public void setVideoPosition(int position) {
        mVideoPosition = position;
    }

    /** Where the next play starts. */
    public int getStartPlayTime() {
        return mVideoPosition;
    }

    public void setLastPlayedpercentagePoint(float percentage) {
        mLastPlayedPercentage = percentage;
    }

    /** Hits the ad's play trackers ("videoplaytracker": played share to url) that the play has passed since the last point. */
    public void recordPlayPercentage(float percentage) {
        JSONObject trackers = toJson(mNativeResponse.getExtra("videoplaytracker"));
        for (Iterator<String> it = trackers.keys(); it.hasNext(); ) {
            String point = it.next();
            float p = Float.parseFloat(point);
            if (p > mLastPlayedPercentage && p <= percentage) {
                TrackerReporter.reportTracker(trackers.optString(point));
            }
        }
        mLastPlayedPercentage = Math.max(mLastPlayedPercentage, percentage);
    }

    public void recordMute() {
        TrackerReporter.reportTracker(mNativeResponse.getStringExtra("mutetracker", ""));
    }

    public void recordUnmute() {
        TrackerReporter.reportTracker(mNativeResponse.getStringExtra("unmutetracker", ""));
    }

    private static JSONObject toJson(Object value) {
        try {
            return value instanceof JSONObject ? (JSONObject) value : new JSONObject(String.valueOf(value));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
