/*
 * Drives an AbstractPlayer through a list of Playable items. The constructor registers this object
 * as the player's PlayerListener, so the player's prepare, completion and error events come back
 * here. playItem changes the current index, fires the switch callback and hands the item's
 * refreshed URL to the player. onCompletion picks the next index according to the play mode, and
 * onError counts retries until the fail callback fires. The index starts at -1, meaning no item is
 * selected, and most other public methods only forward to the wrapped player.
 */
package com.zaldenix.play;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

/**
 * Play with a list with suitable features.
 */
public class ListPlayer<T extends Playable> implements PlayerListener {

    /**
     * Index in mPlaylist of the item being played; it is -1 until playItem runs and again after
     * setPlayList, and getCurrentItem turns -1 into null.
     */
    private int mCurrentListPosition;
    private List<T> mPlaylist;
    private AbstractPlayer mPlayer;

    /**
     * Counts consecutive errors in onError; only onPrepared sets it back to zero, and in
     * single-loop mode a non-zero value makes onCompletion replay the current item.
     */
    private int mRetryCount;
    /**
     * With 3, onError returns false for the first three errors (the count becomes 1, 2, 3), and
     * the fourth error calls the retry-fail callback and returns true.
     */
    private static final int RETRY_MAX = 3;

    // 播放模式，包括顺序循环列表、随机循环列表、顺序列表。后续如单曲播放某一首歌曲
    private int mPlayMode = 1;

    /**
     * Optional callbacks; each is null-checked before use, so leaving one unset just skips that
     * notification.
     */
    private OnPlayCompleteCallback mPlayCompleteCB;
    private OnPlayItemSwitchCallback mPlayItemSwitchCB;
    private OnRetryFailCallback mRetryFailCB;

    public interface OnPlayCompleteCallback {
        void call();
    }

    public interface OnPlayItemSwitchCallback {
        void call();
    }

    public interface OnRetryFailCallback {
        void call();
    }

    /**
     * @param player The player instance that base play on, must not be null.
     */
    public ListPlayer(List<T> list, AbstractPlayer player) {
        mPlaylist = list;
        // -1 means nothing is selected yet; playNextOne from here plays index 0.
        mCurrentListPosition = -1;
        mRetryCount = 0;
        if (player == null) {
            throw new NullPointerException("player must be set!");
        }
        mPlayer = player;
        // Registering this object routes the player's prepare, completion and error events to
        // onPrepared, onCompletion and onError below, and those are what advance the list and
        // count retries.
        mPlayer.setPlayerListener(this);
    }

    /**
     * Convenience constructors using an empty list and/or a default {@link Player}.
     */
    public ListPlayer(){
        // Each convenience constructor delegates to the main one, so the player is always
        // registered as the listener.
        this(new ArrayList<>(), new Player());
    }

    public ListPlayer(List<T> list) {
        this(list, new Player());
    }
    public ListPlayer(AbstractPlayer player){
        this(new ArrayList<>(),player);
    }

    /**
     * Add Callback.
     */
    public void setOnPlaySwitchCallback(OnPlayItemSwitchCallback callback) {
        mPlayItemSwitchCB = callback;
    }

    public void setOnPlayCompleteCallback(OnPlayCompleteCallback callback) {
        mPlayCompleteCB = callback;
    }

    public void setOnRetryFailCallback(OnRetryFailCallback callback){
        mRetryFailCB = callback;
    }

    /**
     * Add some interfaces candidates.
     */
    public void setOnChangeSpeedListener(OnChangeSpeedListener listener) {
        // These setters pass straight through to the wrapped player; ListPlayer keeps no reference
        // to the listeners itself.
        mPlayer.setOnChangeSpeedListener(listener);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mPlayer.setOnStateChangeListener(listener);
    }

    public void setOnBufferingUpdateListener(PlayerBufferListener listener) {
        mPlayer.setBufferListener(listener);
    }

    public void setOnSeekCompleteListener(PlayerSeekCompleteListener listener) {
        mPlayer.setSeekCompleteListener(listener);
    }

    public void setPlayList(List<T> list) {
        // Replacing the list clears the selection but does not stop or change what the player is
        // currently playing.
        mPlaylist = list;
        mCurrentListPosition = -1;
    }

    public List<T> getPlayList() {
        return mPlaylist;
    }

    public T getCurrentItem() {
        // Returns null when nothing is selected (-1), when the list is null, or when the index
        // lies past the end, e.g. 3 in a 3-item list.
        if (mPlaylist == null || mCurrentListPosition < 0 || mCurrentListPosition > mPlaylist.size() - 1) {
            return null;
        } else {
            return mPlaylist.get(mCurrentListPosition);
        }
    }

    public int getCurrentListPosition() {
        return mCurrentListPosition;
    }

    public void setCurrentListPosition(int position) {
        // Only moves the index: unlike playItem, it neither fires the switch callback nor starts
        // playback.
        mCurrentListPosition = position;
    }

    /**
     * Set the play mode, this will affect your program plans of workflow.
     */
    public void setPlayMode(int mode) {
        // Values 0 to 4 select the branches of onCompletion and getPlayModeName; any other value
        // makes onCompletion do nothing and the name read "null".
        mPlayMode = mode;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * Get play mode's name in the string format.
     */
    public String getPlayModeName() {
        String modeName;
        switch (mPlayMode) {
            case 0:
                modeName = "single loop";
                break;
            case 1:
                modeName = "sequence";
                break;
            case 2:
                modeName = "random";
                break;
            case 3:
                modeName = "sequence loop";
                break;
            case 4:
                modeName = "single";
                break;
            default:
                modeName = "null";
        }
        return modeName;
    }

    public AbstractPlayer getPlayer() {
        return mPlayer;
    }


    /* Handle the items in the list.*/
    public void playItem(int position) {
        // The switch callback fires only on an actual index change, so replaying the same item, as
        // a single-loop retry does, does not fire it.
        if (mCurrentListPosition != position) {
            mCurrentListPosition = position;
            if (mPlayItemSwitchCB != null) {
                mPlayItemSwitchCB.call();
            }
        }
        Timber.i("Playing list item in position : %s", position);
        // The URL is refreshed before it is read, so the player receives the value produced by
        // refreshPlayableUrl; an index outside the list makes get throw IndexOutOfBoundsException.
        mPlaylist.get(position).refreshPlayableUrl();
        mPlayer.startToPlay(mPlaylist.get(position).getPlayableUrl());
    }

    public void playPriorOne() {
        // Does nothing at the first item or when nothing is selected (-1).
        if (mCurrentListPosition > 0) {
            playItem(mCurrentListPosition - 1);
        }
    }

    public void playNextOne() {
        // From -1 this plays item 0; at the last item, e.g. index 2 of 3, it does nothing instead
        // of wrapping around.
        if (mCurrentListPosition < mPlaylist.size() - 1) {
            playItem(mCurrentListPosition + 1);
        }
    }


    /**
     * The calls below are to feedback the PlayerListener of the real player.
     */
    @Override
    public void onPrepared() {
        // A successful prepare ends any retry sequence, so the next error starts counting from
        // zero again.
        mRetryCount = 0;
    }

    @Override
    public void onCompletion() {
        switch (mPlayMode) {
            case 0: // single loop
                /* A non-zero retry count means the completion follows an error, so the item is played again.
                Otherwise the player is restarted if instant play is set.*/
                if (mRetryCount != 0) {
                    playItem(mCurrentListPosition);
                } else if (mPlayer.isInstantPlay()) {
                    mPlayer.start();
                }
                break;
            case 1: // sequence
                // Sequence mode stops after the last item: with 3 items, index 2 triggers the
                // complete callback instead of playing index 3.
                if (mCurrentListPosition < mPlaylist.size() - 1) {
                    playItem(mCurrentListPosition + 1);
                } else if (mPlayCompleteCB != null) {
                    mPlayCompleteCB.call();
                }
                break;
            case 2: // random
                // A new Random seeded with the clock picks any index from 0 to size-1, so the
                // current item can be chosen again; an empty list makes nextInt throw
                // IllegalArgumentException.
                playItem(new Random(System.currentTimeMillis()).nextInt(mPlaylist.size()));
                break;
            case 3: // sequence loop
                // Wraps to the start: with 3 items, index 2 (or any larger index) plays 0;
                // otherwise the next index plays.
                if (mCurrentListPosition >= mPlaylist.size() - 1) {
                    playItem(0);
                } else {
                    playItem(mCurrentListPosition + 1);
                }
                break;
            case 4: // single
                // Single mode never advances; it only reports completion.
                if (mPlayCompleteCB != null) {
                    mPlayCompleteCB.call();
                }
        }
    }

    @Override
    public boolean onError() {
        // Returning false reports the error as unhandled; with Player, MediaPlayer then calls its
        // completion listener, which reaches onCompletion above and picks the next item by play
        // mode, or the same item in single-loop mode.
        if (mRetryCount < RETRY_MAX) {
            mRetryCount ++;
            return false;
        }else {
            // Once the limit is reached, the count stays at RETRY_MAX until the next onPrepared,
            // so every further error also lands here.
            if (mRetryFailCB != null){
                mRetryFailCB.call();
            }
            return true;
        }
    }

    /**
     * The calls below are to feedback the AbstractPlayer of the real player.
     */
    public float getPlaySpeed() {
        // The state queries below forward to the wrapped player without caching anything here.
        return mPlayer.getPlaySpeed();
    }

    public String getPlayerState() {
        return mPlayer.getPlayerState();
    }

    public int getCurrentState() {
        return mPlayer.getCurrentState();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public boolean isError() {
        return mPlayer.isError();
    }

    public boolean isIdle() {
        return mPlayer.isIdle();
    }

    public boolean isInitialized() {
        return mPlayer.isInitialized();
    }

    public boolean isPreparing() {
        return mPlayer.isPreparing();
    }

    public boolean isPrepared() {
        return mPlayer.isPrepared();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean isPausing() {
        return mPlayer.isPausing();
    }

    public boolean isInPlayingBackState() {
        return mPlayer.isInPlayingBackState();
    }

    public boolean isInterrupted() {
        return mPlayer.isInterrupted();
    }

    public boolean isCompleted() {
        return mPlayer.isCompleted();
    }

    public boolean isReleased() {
        return mPlayer.isReleased();
    }

    public boolean isAlreadyGetPrepared() {
        return mPlayer.isAlreadyGetPrepared();
    }

    public void toggle() {
        // The playback controls below also forward directly; they touch neither the list index nor
        // the retry count.
        mPlayer.toggle();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void restart() {
        mPlayer.restart();
    }

    public void start() {
        mPlayer.start();
    }

    public void stopPlay() {
        mPlayer.stopPlay();
    }

    public void reset() {
        mPlayer.reset();
    }

    public void stopAndRelease() {
        mPlayer.stopAndRelease();
    }

    public void seekTo(int time) {
        mPlayer.seekTo(time);
    }

    public void setPlaySpeed(float times) {
        mPlayer.setPlaySpeed(times);
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mPlayer.setSurfaceHolder(holder);
    }

    public void setInstantPlay(boolean isInstant) {
        // onCompletion reads this flag in single-loop mode to decide whether to restart playback
        // when no error preceded the completion.
        mPlayer.setInstantPlay(isInstant);
    }

    public boolean isInstantPlay() {
        return mPlayer.isInstantPlay();
    }

}
