/*
 * A bar of four buttons whose enabled state follows the merge flow. After reset, every button
 * except merge is disabled. setAudio enables play and publish, and setResponse enables share if
 * sharing was allowed beforehand. Taps go to the ActionDelegate, except play, which runs the
 * merged audio url on the view's own Player. A delegate must be set before any tap, and destroy
 * releases the player.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.play.Player;

import java.io.File;

/**
 * The bottom bar of the read-aloud screen: merge the recordings, play the merged audio, publish
 * it and share the published work.
 */
public class AudioMergerView extends LinearLayout {
    private final TextView mMergeTv;
    private final TextView mPlayTv;
    private final TextView mPublishTv;
    private final TextView mShareTv;
    private final Player mPlayer = new Player();
    private ActionDelegate mDelegate;
    private MergeAudioMeta mMeta;
    private String mAudioUrl;
    private MergeAudioResponse mResponse;
    private boolean mEnableShare;

    public interface ActionDelegate {
        void stopOtherJob();

        void onMerge();

        void onPublish(File localFile, MergeAudioMeta meta);

        void onShare(MergeAudioResponse rsp);
    }

    public AudioMergerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.headline_audio_merger, this, true);
        mMergeTv = findViewById(R.id.merge_merge);
        mPlayTv = findViewById(R.id.merge_play);
        mPublishTv = findViewById(R.id.merge_publish);
        mShareTv = findViewById(R.id.merge_share);
        mMergeTv.setOnClickListener(v -> mDelegate.onMerge());
        mPlayTv.setOnClickListener(v -> {
            // The delegate is asked to stop other jobs before the merged audio starts, so two
            // sounds don't overlap.
            mDelegate.stopOtherJob();
            mPlayer.initialize(mAudioUrl);
            mPlayer.prepareAndPlay();
        });
        // Publishing passes a null file, so the delegate only gets the meta.
        mPublishTv.setOnClickListener(v -> mDelegate.onPublish(null, mMeta));
        mShareTv.setOnClickListener(v -> mDelegate.onShare(mResponse));
        // The view starts with play, publish and share disabled, so none of them can act before
        // there is merged audio.
        reset();
    }

    public void setActionDelegate(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    public void setEnableShare(boolean enable) {
        mEnableShare = enable;
    }

    public void setAudio(String url, MergeAudioMeta meta) {
        // The meta keeps the server's path of the joined audio, which publishing sends.
        mMeta = meta;
        mAudioUrl = url;
        mPlayTv.setEnabled(true);
        mPublishTv.setEnabled(true);
    }

    public void setPublish(boolean enable) {
        mPublishTv.setEnabled(enable);
    }

    public void setResponse(MergeAudioResponse response) {
        mResponse = response;
        // Share takes the flag's value at this moment, so setEnableShare must be called before
        // setResponse to have any effect.
        mShareTv.setEnabled(mEnableShare);
    }

    public void stopPlay() {
        // A player that never got the joined audio has nothing to stop.
        if (mPlayer.isPlaying()) mPlayer.stopPlay();
    }

    public void reset() {
        // The audio url is kept, but play stays disabled until setAudio is called again.
        mMeta = null;
        mResponse = null;
        mPlayTv.setEnabled(false);
        mPublishTv.setEnabled(false);
        mShareTv.setEnabled(false);
    }

    public void destroy() {
        // Releases the view's player; the host calls this once when it goes away.
        mPlayer.stopAndRelease();
    }
}
