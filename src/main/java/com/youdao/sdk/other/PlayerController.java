/*
 * Owns one MediaPlayer and routes its events to a single callback, which can be replaced or left
 * null at any time. Two flags gate preparation: a successful setDataSource sets hasSource, and
 * prepareAsync consumes it and sets preparing. The prepared event, the error event or stop clears
 * preparing again. Calls follow the MediaPlayer order: set a source, then a surface or display,
 * then prepareAsync, start after onPrepared, and release last.
 */
package com.youdao.sdk.other;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The SDK's video player: a MediaPlayer whose events go to one callback. It prepares once a source
 * is set; a second prepare while one runs is ignored. It starts muted; unmute turns the sound on.
 */
public class PlayerController {
    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayerCallback callback;
    private boolean hasSource;
    private boolean preparing;

    public PlayerController() {
        player.setVolume(0f, 0f);
        player.setOnPreparedListener(mp -> {
            preparing = false;
            if (callback != null) {
                callback.onPrepared(mp);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (callback != null) {
                callback.onCompletion(mp);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (callback != null) {
                callback.onBufferingUpdate(mp, percent);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (callback != null) {
                callback.onVideoSizeChanged(mp, width, height);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            // Cleared on error so that a new source can be prepared after a failed one.
            preparing = false;
            if (callback != null) {
                callback.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not follow it with
            // the completion listener.
            return true;
        });
    }

    public void setCallback(MediaPlayerCallback callback) {
        this.callback = callback;
    }

    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
            hasSource = true;
        } catch (IOException | IllegalStateException e) {
            // Failures are reported through the callback as an unknown error with an I/O extra
            // instead of being thrown, and hasSource keeps its earlier value.
            if (callback != null) {
                callback.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void prepareAsync() {
        // Example: setDataSource followed by two prepareAsync calls. The first call sees hasSource
        // true and starts preparing. The second finds hasSource false and preparing true, so it
        // does nothing.
        if (hasSource && !preparing) {
            preparing = true;
            hasSource = false;
            player.prepareAsync();
        }
    }

    public void start() {
        player.start();
        if (callback != null) {
            callback.onStart();
        }
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        player.reset();
        preparing = false;
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void unmute() {
        player.setVolume(1f, 1f);
        if (callback != null) {
            callback.onMuteChanged(false);
        }
    }
}
