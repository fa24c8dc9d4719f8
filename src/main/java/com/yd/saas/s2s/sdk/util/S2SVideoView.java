/*
 * Wraps a VideoView that fills this frame. setVideo loads the ad's video_url, and once the player
 * is prepared it mutes the video, makes it loop and starts it, so playback needs no separate start
 * call.
 */
package com.yd.saas.s2s.sdk.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;

/**
 * Plays a video ad's video, muted and looping, as soon as it is prepared.
 */
public class S2SVideoView extends FrameLayout {
    private final VideoView videoView;

    public S2SVideoView(Activity activity) {
        super(activity);
        videoView = new VideoView(activity);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideo(AdInfoPoJo ad) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume 0 on both channels plays the video silently, and looping restarts it each
                // time it reaches the end.
                mp.setVolume(0f, 0f);
                mp.setLooping(true);
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(ad.video_url));
    }
}
