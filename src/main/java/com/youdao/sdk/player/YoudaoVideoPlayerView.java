/*
 * Base FrameLayout for a video player that owns a PlayerController and leaves the drawing surface
 * to a subclass. It routes the controller's MediaPlayer callbacks to autoplay, to resizing and to
 * a PlaybackListener. Each constructor runs init, which builds the controller before the subclass
 * creates its surface, because the surface callbacks call the controller. setDataSource hands the
 * path to the controller and starts preparation; http URLs go through a local caching proxy when
 * the videocache library is present. onPrepared then starts playback, and onVideoSizeChanged
 * forwards to adjustVideoSize.
 */
package com.youdao.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.danikula.videocache.HttpProxyCacheServer;
import com.youdao.sdk.other.MediaPlayerCallback;
import com.youdao.sdk.other.PlaybackListener;
import com.youdao.sdk.other.PlayerController;
import com.youdao.sdk.other.VideoCacheManager;

/**
 * 视频的播放器
 */
public abstract class YoudaoVideoPlayerView extends FrameLayout {

    /**
     * May be null; every callback checks it before use.
     */
    public PlaybackListener mVideoPlayListener;
    public PlayerController controller;

    public YoudaoVideoPlayerView(@NonNull Context context) {
        super(context);
        init();
    }

    public YoudaoVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YoudaoVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public YoudaoVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化View
     */
    public final void init() {
        // Order matters: the surface created next registers callbacks that call the controller.
        initController();
        createSurface();
    }


    public final void initController() {
        controller = new PlayerController();
        // Maps player events to listener calls: an error reports onPause, completion pauses the
        // player and reports onResume, and startPlayback reports onRelease.
        controller.setCallback(new MediaPlayerCallback() {
            @Override public void onStart() {
                if (mVideoPlayListener != null) {
                    mVideoPlayListener.onPlay();
                }
            }

            @Override public void onPrepared(MediaPlayer mp) {
                // Playback starts automatically as soon as preparation finishes, then sound is
                // unmuted.
                startPlayback();
            }

            @Override public void onError(MediaPlayer mp, int what, int extra) {
                if (mVideoPlayListener != null) {
                    mVideoPlayListener.onPause();
                }
            }

            @Override public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                adjustVideoSize(width, height);
            }

            @Override public void onCompletion(MediaPlayer mp) {
                controller.pause();
                if (mVideoPlayListener != null) {
                    mVideoPlayListener.onResume();
                }
            }

            @Override public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

            @Override public void onMuteChanged(boolean isMute) {

            }

            @Override public void onSeek(int progress) {

            }
        });
    }


    public void pause() {
        controller.pause();
    }

    /**
     * 设置准备好后 自动播放
     */
    public void startPlayback() {
        controller.start();
        controller.unmute();
        if (mVideoPlayListener != null) {
            mVideoPlayListener.onRelease();
        }
    }
    /**
     * 停止播放视频
     */
    public void stopPlayback() {
        controller.stop();
    }

    /**
     * 设置纹理的宽高
     */
    public abstract void adjustVideoSize(int videoWidth, int videoHeight) ;

    /**
     * 创建纹理
     */
    public abstract void createSurface();

    //======设置Api=====


    /**
     * 设置视频的路径
     */
    public void setDataSource(String path) {
        // Null or empty paths are ignored and the current source stays unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        setVideoPath(path);
        controller.prepareAsync();

    }

    private void setVideoPath(String path) {
        // Any path starting with "http", "https" included, may go through the cache; local paths
        // such as "/sdcard/a.mp4" go straight to the controller.
        if (!path.startsWith("http")) {
            this.controller.setDataSource( path);
            return;
        }
        //视频缓存
        try {
            // Checks at runtime that the videocache library is on the classpath; if it is not, the
            // exception is swallowed and the raw URL is used below.
            Class.forName("com.danikula.videocache.HttpProxyCacheServer");
            HttpProxyCacheServer proxy = VideoCacheManager.getInstance(getContext());
            String proxyUrl = proxy.getProxyUrl(path);
            this.controller.setDataSource(proxyUrl);
            return;
        } catch (ClassNotFoundException ignored) {
            //ingore
        }
        this.controller.setDataSource( path);
    }


    /**
     * 设置当前视频的播放监听
     */
    public void setMVideoPlayListener(PlaybackListener listener) {
        mVideoPlayListener = listener;
    }
}
