/*
 * Adapts an ExoPlayer to the AbstractPlayer contract by translating the engine's callbacks into
 * the base class's state codes. Command methods such as initialize, prepareAndPlay, stopPlay and
 * reset set mPlayerState directly. The inner listener moves the state to PREPARED, STARTED,
 * PAUSED, COMPLETED or ERROR as the engine reports changes. The mSeekStart flag, shared by the
 * seeking methods and the listener, makes the READY reached after a seek count as seek completion
 * rather than a fresh prepare. stopAndRelease releases the engine and nulls it.
 */
package com.zaldenix.play;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.Map;

import timber.log.Timber;

public class EXOPlayer extends AbstractPlayer {
    /**
     * Stays null if the builder throws in the constructor, and stopAndRelease sets it to null.
     */
    private ExoPlayer mediaPlayer;

    // Listeners
    private PlayerListener mPlayerListener;
    private PlayerBufferListener mPlayerBufferListener;
    private PlayerSeekCompleteListener mPlayerSeekCompleteListener;

    /**
     * Set just before each engine seek and cleared on the next READY; while it is set, a drop in
     * isPlaying is not reported as PAUSED.
     */
    private boolean mSeekStart = false;

    public EXOPlayer(Context context) {
        try {
            mediaPlayer = new ExoPlayer.Builder(context)
                    .build();
            mPlayerState = State.STATE_IDLE;
            // mExoListener is assigned by a field initializer, which runs before this constructor
            // body even though the field is declared further down.
            mediaPlayer.addListener(mExoListener);
            mediaPlayer.setPlayWhenReady(isInstantPlay());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void setPlayerListener(PlayerListener l) {
        mPlayerListener = l;
    }

    @Override
    public void setBufferListener(PlayerBufferListener l) {
        mPlayerBufferListener = l;
    }

    @Override
    public void setSeekCompleteListener(PlayerSeekCompleteListener l) {
        mPlayerSeekCompleteListener = l;
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    /**
     * Writes the engine's play-when-ready flag instead of the inherited field; isInstantPlay reads
     * the same flag back.
     */
    @Override
    public void setInstantPlay(boolean instantPlay) {
        mediaPlayer.setPlayWhenReady(instantPlay);
    }

    @Override
    public boolean isInstantPlay() {
        return mediaPlayer.getPlayWhenReady();
    }

    @Override
    public void initialize(String url) {
        try {
            // Empties the engine and reports IDLE before setting the new item; the state then
            // waits at INITIALIZED for prepareAndPlay.
            reset();
            mediaPlayer.setMediaItem(MediaItem.fromUri(url));
            mPlayerState = State.STATE_INITIALIZED;
            notifyStateChange(State.STATE_INITIALIZED);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Timber.e(e);
        }
    }

    @Override
    public void initialize(Context context, Uri uri) {
        try {
            reset();
            mediaPlayer.setMediaItem(MediaItem.fromUri(uri));
            mPlayerState = State.STATE_INITIALIZED;
            notifyStateChange(State.STATE_INITIALIZED);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Timber.e(e);
        }
    }

    /**
     * The headers are not passed on, so this behaves exactly like initialize(context, uri).
     */
    @Override
    public void initialize(Context context, Uri uri, Map<String, String> headers) {
        initialize(context, uri);
    }


    @Override
    public void prepareAndPlay() {
        // Only requests preparation. PREPARED is set later, when the listener sees READY with
        // mSeekStart clear.
        mediaPlayer.prepare();
        mPlayerState = State.STATE_PREPARING;
        notifyStateChange(State.STATE_PREPARING);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void restart() {
        start();
    }

    @Override
    public void start() {
        // A completed player sits at the end of the media, so it is rewound to 0 first; mSeekStart
        // makes the READY that follows count as a seek rather than a second prepare.
        if (mPlayerState == State.STATE_COMPLETED) {
            mSeekStart = true;
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.play();
    }

    @Override
    public void stopPlay() {
        // Pauses and rewinds to 0 while keeping the media loaded. Because the state is
        // INTERRUPTED, the listener neither reports PAUSED nor fires seek completion for this
        // rewind, and toggle later calls start.
        mediaPlayer.pause();
        mPlayerState = State.STATE_INTERRUPTED;
        mSeekStart = true;
        mediaPlayer.seekTo(0);
        notifyStateChange(State.STATE_INTERRUPTED);
    }

    @Override
    public void seekTo(int time) {
        // Seeks are ignored unless the state lies in the PREPARED..COMPLETED range.
        if (mediaPlayer != null && isAlreadyGetPrepared()) {
            mSeekStart = true;
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public void reset() {
        // stop followed by clearMediaItems leaves an empty playlist, so the next prepare needs a
        // new setMediaItem.
        mediaPlayer.stop();
        mediaPlayer.clearMediaItems();
        mPlayerState = State.STATE_IDLE;
        notifyStateChange(State.STATE_IDLE);
    }

    @Override
    public void stopAndRelease() {
        if (mediaPlayer != null) {
            // STOPPED is reported only if the media had been prepared; release and RELEASED follow
            // every time, and nulling the field makes a second call do nothing.
            if (isAlreadyGetPrepared()) {
                mediaPlayer.stop();
                mPlayerState = State.STATE_STOPPED;
                notifyStateChange(State.STATE_STOPPED);
            }
            mediaPlayer.release();
            mPlayerState = State.STATE_RELEASED;
            notifyStateChange(State.STATE_RELEASED);
            mediaPlayer = null;
            Timber.i("the exo mediaplayer and context are released now.");
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        // The speed is always stored. It reaches the engine at once only while STARTED; otherwise
        // onIsPlayingChanged applies it when playback begins. The listener is told which of the
        // two cases happened.
        this.mPlaySpeed = speed;
        if (isInPlayingBackState()) {
            changePlayerSpeed();
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onPlayingChangeSuccess(getPlaySpeed());
            }
        } else {
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onStaticChange(getPlaySpeed());
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setVideoSurface(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setVideoSurfaceHolder(holder);
    }

    @Override
    public Object getPlayerInstance() {
        return mediaPlayer;
    }

    @Override
    public int getDuration() {
        if (isAlreadyGetPrepared()) {
            // ExoPlayer reports an unknown duration as a large negative long, and the clamp turns
            // it into Integer.MIN_VALUE before the int cast.
            return (int) Math.max(Integer.MIN_VALUE, mediaPlayer.getDuration());
        }
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        if (isAlreadyGetPrepared()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return curTime;
    }

    @Override
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    public ExoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void changePlayerSpeed(){
        // The engine is called only when the speed differs, which avoids repeated setPlaybackSpeed
        // calls on every isPlaying change.
        if (mediaPlayer.getPlaybackParameters().speed != mPlaySpeed){
            Timber.v("change exo player speed from %s to %s", mediaPlayer.getPlaybackParameters().speed, mPlaySpeed);
            mediaPlayer.setPlaybackSpeed(mPlaySpeed);
        }
    }

    /**
     * exoplayer state listener
     */
    private final Player.Listener mExoListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Timber.v("exo playback state idle");
                    break;
                case Player.STATE_BUFFERING:
                    Timber.v("exo playback state buffering");
                    break;
                case Player.STATE_READY:
                    Timber.v("exo playback state ready");
                    if (mSeekStart) {
                        // ready after a seek: report seek completion instead of a new prepare
                        mSeekStart = false;
                        // The state is left as it was, and no completion is reported for the
                        // rewinds done on a completed or interrupted player.
                        if (mPlayerSeekCompleteListener != null && mPlayerState != State.STATE_COMPLETED && mPlayerState != State.STATE_INTERRUPTED) {
                            mPlayerSeekCompleteListener.onSeekComplete(getCurrentPosition());
                        }
                    } else {
                        mPlayerState = State.STATE_PREPARED;
                        notifyStateChange(State.STATE_PREPARED);
                        if (mPlayerListener != null) {
                            mPlayerListener.onPrepared();
                        }
                    }
                    break;
                // COMPLETED makes start rewind before replaying and keeps the following drop in
                // isPlaying from being reported as PAUSED.
                case Player.STATE_ENDED:
                    Timber.v("exo playback state ended");
                    mPlayerState = State.STATE_COMPLETED;
                    notifyStateChange(State.STATE_COMPLETED);
                    if (mPlayerListener != null) {
                        mPlayerListener.onCompletion();
                    }
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Timber.v("exo on isPlaying changed: %s", isPlaying);
            if (isPlaying) {
                // Applies a speed chosen while not playing; the state check below avoids duplicate
                // STARTED notifications.
                changePlayerSpeed();
                if (mPlayerState != State.STATE_STARTED) {
                    mPlayerState = State.STATE_STARTED;
                    notifyStateChange(State.STATE_STARTED);
                }
            } else if (mPlayerState != State.STATE_COMPLETED && mPlayerState != State.STATE_INTERRUPTED && !mSeekStart) {
                mPlayerState = State.STATE_PAUSED;
                notifyStateChange(State.STATE_PAUSED);
            }else{
                Timber.v("exo player already completed or interrupted");
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Timber.e(error);
            // ERROR reaches the state listener before the player listener decides, through its
            // return value, whether completion follows.
            mPlayerState = State.STATE_ERROR;
            notifyStateChange(State.STATE_ERROR);
            // As with MediaPlayer, an error that the listener leaves unhandled is followed by
            // completion.
            if (mPlayerListener != null && !mPlayerListener.onError()) {
                mPlayerListener.onCompletion();
            }
        }
    };

}
