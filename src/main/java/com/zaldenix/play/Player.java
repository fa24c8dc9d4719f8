/*
 * Wraps Android's MediaPlayer behind AbstractPlayer. The constructor registers this object as the
 * MediaPlayer's prepared, buffering, completion and error listener. Each transition it drives is
 * recorded as a number in the inherited mPlayerState and reported through notifyStateChange, and
 * each event is then forwarded to an optional listener field. The expected order is an initialize
 * overload, then prepareAndPlay; onPrepared then arrives asynchronously and starts playback if
 * instant play is set, and stopAndRelease ends the player's life. The stored play speed is applied
 * through PlaybackParams whenever playback starts or while it runs, and the speed is reset if
 * applying it fails.
 */
package com.zaldenix.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import timber.log.Timber;

/**
 * Minimum implementation with MediaPlayer.
 */
public class Player extends AbstractPlayer implements OnCompletionListener,
        OnPreparedListener, OnBufferingUpdateListener, OnErrorListener {
    /**
     * The real player. Complete instantiation with success initialization.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The player listener, complete instantiation if needed.
     */
    private OnPreparedListener mPreparedListener;
    /**
     * Forwarding targets for the MediaPlayer callbacks below; setPlayerListener fills the
     * prepared, completion and error ones, and whichever setter runs last wins.
     */
    private OnBufferingUpdateListener mBufferingUpdateListener;
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;

    public Player() {
        try {
            // If anything here throws, the exception is only printed and the fields keep whatever
            // values were set before it.
            mediaPlayer = new MediaPlayer();
            mPlayerState = 0;
            // 设置音频流的类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Because this object is registered, MediaPlayer events pass through the state updates
            // below before any forwarding happens.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the play type of music to be used.
     */
    @Override
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setPlayerListener(final PlayerListener listener) {
        // Adapts the PlayerListener to MediaPlayer listener types and stores them in the
        // forwarding fields, replacing anything set earlier through setOnPreparedListener,
        // setOnCompletionListener or setOnErrorListener; the MediaPlayer's own registrations still
        // point at this object.
        mPreparedListener = new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        };
        mCompletionListener = new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        };
        mErrorListener = new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The PlayerListener's boolean becomes MediaPlayer's handled flag, so false lets
                // MediaPlayer go on to call its completion listener.
                return listener.onError();
            }
        };
    }

    @Override
    public void setBufferListener(final PlayerBufferListener listener) {
        // Registered directly on the MediaPlayer, so it replaces this object as the buffering
        // listener and mBufferingUpdateListener stops receiving updates.
        mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferUpdate(percent);
            }
        });
    }

    @Override
    public void setSeekCompleteListener(final PlayerSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Reports the position after the seek, as read through getCurrentPosition, rather
                // than the requested target.
                listener.onSeekComplete(getCurrentPosition());
            }
        });
    }


    /**
     * The calls below are to control and operate the real player, invoking local file initialization and provide init condition.
     */
    @Override
    public void initialize(String path) {
        try {
            // Reset returns the MediaPlayer to idle so that setDataSource is allowed whatever was
            // playing before; state 0 is reported before setDataSource, and state 1 only after it
            // succeeds.
            mediaPlayer.reset();
            mPlayerState = 0;
            notifyStateChange(0);
            mediaPlayer.setDataSource(path);
            // Please invoke prepareAndPlay() to prepare the player.
            mPlayerState = 1;
            notifyStateChange(1);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            // A failure is routed through onError as if MediaPlayer had raised it, so the state
            // becomes -1 and the listener sees it; the returned flag is ignored here, so no
            // completion follows.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void initialize(Context context, Uri uri) {
        try {
            mediaPlayer.reset();
            mPlayerState = 0;
            notifyStateChange(0);
            // Same sequence as the path overload, with the source taken from a URI.
            mediaPlayer.setDataSource(context, uri);
            // Please invoke prepareAndPlay() to prepare the player.
            mPlayerState = 1;
            notifyStateChange(1);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * Initialize from a URI with the given request headers.
     */
    @Override
    public void initialize(Context context, Uri uri, Map<String, String> headers) {
        try {
            mediaPlayer.reset();
            mPlayerState = 0;
            notifyStateChange(0);
            // Same sequence again, passing the headers along with the URI to setDataSource.
            mediaPlayer.setDataSource(context, uri, headers);
            // Please invoke prepareAndPlay() to prepare the player.
            mPlayerState = 1;
            notifyStateChange(1);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void prepareAndPlay() {
        // A failed initialize has already reported the error; there is no source to prepare.
        if (isError()) {
            return;
        }
        // prepareAsync returns at once; state 2 covers the wait until onPrepared sets 3.
        mediaPlayer.prepareAsync();
        mPlayerState = 2;
        notifyStateChange(2);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        mPlayerState = 5;
        notifyStateChange(5);
    }

    @Override
    public void restart() {
        // start and restart run the same steps: start the MediaPlayer, apply the stored speed,
        // then report state 4, so listeners see the state after the speed attempt.
        mediaPlayer.start();
        mPlayerState = 4;
        try {
            changePlayerSpeed();
        } catch (ChangeSpeedFailException e) {
            // Reset the play speed to normal.
            resetPlaySpeed();
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onStaticChangeFail(getPlaySpeed());
            }
        }
        notifyStateChange(4);
    }

    @Override
    public void start() {
        mediaPlayer.start();
        mPlayerState = 4;
        try {
            changePlayerSpeed();
        } catch (ChangeSpeedFailException e) {
            // Reset the play speed to normal.
            resetPlaySpeed();
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onStaticChangeFail(getPlaySpeed());
            }
        }
        notifyStateChange(4);
    }

    @Override
    public void stopPlay() {
        // Pausing and seeking to 0 instead of calling MediaPlayer.stop keeps the player prepared,
        // so start can play again from the beginning without another prepare.
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
        mPlayerState = 6;
        notifyStateChange(6);
    }

    @Override
    public void seekTo(int times) {
        // Check the state making possible for this action.
        if (mediaPlayer != null && isAlreadyGetPrepared()) {
            mediaPlayer.seekTo(times);
        }
    }

    @Override
    public void reset() {
        // No source remains after this, so an initialize call must come before prepareAndPlay
        // again.
        mediaPlayer.reset();
        mPlayerState = 0;
        notifyStateChange(0);
    }

    @Override
    public void stopAndRelease() {
        if (mediaPlayer != null) {
            // MediaPlayer.stop is only called when the player has reached preparation; release
            // runs either way.
            if (isAlreadyGetPrepared()) {
                mediaPlayer.stop();
                mPlayerState = 8;
                notifyStateChange(8);
            }
            mediaPlayer.release();
            mPlayerState = 9;
            notifyStateChange(9);
            // Nulling the field makes repeat calls do nothing; the methods that use mediaPlayer
            // without a null check must not be called after this.
            mediaPlayer = null;
            Timber.i("the mediaplayer is released now.");
        }
    }

    @Override
    public void setPlaySpeed(float times) {
        // The speed is stored first, so when nothing is playing it takes effect at the next start,
        // restart or instant-play start.
        mPlaySpeed = times;
        if (isInPlayingBackState()) {
            try {
                // Applied at once while playing; on failure the speed is reset, and the fail
                // callback gets the resulting speed rather than the requested one.
                changePlayerSpeed();
                if (mChangeSpeedListener != null) {
                    mChangeSpeedListener.onPlayingChangeSuccess(getPlaySpeed());
                }
            } catch (ChangeSpeedFailException e) {
                // Reset the play speed to normal.
                resetPlaySpeed();
                if (mChangeSpeedListener != null) {
                    mChangeSpeedListener.onPlayingChangeFail(getPlaySpeed());
                }
            }
        } else {
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onStaticChange(getPlaySpeed());
            }
        }
    }

    /**
     * Set the surface to play the music, video, etc.
     */
    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /**
     * Set the surfaceHolder, just for the video showing.
     */
    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public Object getPlayerInstance() {
        return mediaPlayer;
    }

    /**
     * Set the properties of the play time.
     */
    public void setPlaybackParams(PlaybackParams params) {
        // Ignored before preparation, so params set early are dropped rather than queued.
        if (isAlreadyGetPrepared()) {
            mediaPlayer.setPlaybackParams(params);
        }
    }

    @Override
    public int getDuration() {
        // Before preparation the inherited duration field is returned instead of querying the
        // MediaPlayer.
        if (isAlreadyGetPrepared()) {
            return mediaPlayer.getDuration();
        } else {
            return duration;
        }
    }

    @Override
    public int getCurrentPosition() {
        // Before preparation the inherited curTime field is returned instead of querying the
        // MediaPlayer.
        if (isAlreadyGetPrepared()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return curTime;
        }
    }

    /**
     * The callbacks below are rewriting the implement interface methods of listeners, fulfilling the custom MediaPlayer.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Reached only while no setBufferListener call has replaced this object as the
        // MediaPlayer's buffering listener.
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(mediaPlayer, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // State 7 is recorded before forwarding; when the completion follows an unhandled error,
        // it replaces the -1 set by onError.
        mPlayerState = 7;
        notifyStateChange(7);
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int errorType, int extraInfo) {
        mPlayerState = -1;
        notifyStateChange(-1);
        // Without a forwarding listener the error counts as handled (true), so MediaPlayer does
        // not go on to call onCompletion.
        if (mErrorListener != null) {
            return mErrorListener.onError(mp, errorType, extraInfo);
        } else {
            return true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayerState = 3;
        notifyStateChange(3);
        // The prepared listener runs before the instant-play start, so a ListPlayer clears its
        // retry count before playback begins.
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(mp);
        }
        // Instant play repeats the start steps on the MediaPlayer passed in, including applying
        // the speed, and ends in state 4.
        if (mInstantPlay) {
            mp.start();
            mPlayerState = 4;
            try {
                changePlayerSpeed();
            } catch (ChangeSpeedFailException e) {
                // Reset the play speed to normal.
                resetPlaySpeed();
                if (mChangeSpeedListener != null) {
                    mChangeSpeedListener.onStaticChangeFail(getPlaySpeed());
                }
            }
            notifyStateChange(4);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public MediaPlayer getMediaPlayer() {
        // Returns null after stopAndRelease.
        return mediaPlayer;
    }

    private void changePlayerSpeed() throws ChangeSpeedFailException {
        PlaybackParams params = new PlaybackParams();
        params.setSpeed(mPlaySpeed);
        // Any exception from setPlaybackParams is turned into ChangeSpeedFailException; each
        // caller then resets the speed and reports the failure.
        try {
            mediaPlayer.setPlaybackParams(params);
        } catch (Exception e) {
            throw new ChangeSpeedFailException();
        }
    }
}
