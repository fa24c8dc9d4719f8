/*
 * Shows a list of sentence results where each row has two play buttons, one for the sentence's
 * source audio and one for the user's own recording. All rows share one Player, and only one row
 * is active at a time. That row is tracked by activePosition (the adapter row) and activeHolder
 * (the view holder now showing it), and the holder's playingType records which of its two sources
 * was chosen. Clicks switch the active row or toggle pause and resume. Player state callbacks
 * redraw the icons of the active holder, and rebinding restores them when holders are recycled.
 */
package com.zaldenix.trainingcamp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.utils.FilePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SentencePlayAdapter extends RecyclerView.Adapter<SentencePlayAdapter.Holder> {

    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private List<SentenceResultItem> sentences = new ArrayList<>();
    private final Player player;
    /**
     * Set to -1 in the constructor so that no row is active; it changes only when a row's button
     * is clicked.
     */
    private int activePosition;
    /**
     * The holder that was last clicked or bound at activePosition; it is null until the first
     * click.
     */
    private Holder activeHolder;

    public SentencePlayAdapter(Player player) {
        this.player = player;
        // Field initializers run before the constructor body, so mStateListener has already been
        // created when it is registered here.
        player.setOnStateChangeListener(mStateListener);
        activePosition = -1;
    }

    public void setData(List<SentenceResultItem> data) {
        sentences = data;
        // Rebinds every visible row, so setItem redraws each row's icons from activePosition and
        // the player state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.traincamp_item_sentence_play, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.setItem(sentences.get(position));
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView mSentenceTv;
        ImageView mOriginIv;
        ImageView mRecordIv;
        /**
         * 0 means the source audio was chosen, 1 means the recording and -1 means neither; the
         * value only matters on the active holder.
         */
        private int playingType;

        SentenceResultItem item;

        Holder(View itemView) {
            super(itemView);
            mSentenceTv = itemView.findViewById(R.id.text_sentnence);
            mOriginIv = itemView.findViewById(R.id.image_origin);
            mRecordIv = itemView.findViewById(R.id.image_record);


            mOriginIv.setOnClickListener(this::clickOrigin);
            itemView.findViewById(R.id.text_origin).setOnClickListener(this::clickOrigin);
            mRecordIv.setOnClickListener(this::clickRecord);
            itemView.findViewById(R.id.text_record).setOnClickListener(this::clickRecord);


            playingType = -1;

        }

        public void resetPlayImage() {
            mOriginIv.setImageResource(R.drawable.trainingcamp_icon_play);
            mRecordIv.setImageResource(R.drawable.trainingcamp_icon_play_record);
        }


        public void setItem(SentenceResultItem item) {
            this.item = item;
            mSentenceTv.setText(item.english);

            // A recycled holder can be bound to the active row, so the active state is looked up
            // by adapter position and not kept per holder.
            if (getAdapterPosition() == activePosition) {
                // Moves playingType from the holder that showed this row before onto this one and
                // clears the old holder's value, so the chosen source follows the row and not the
                // view.
                if (activeHolder != null && activeHolder != this) {
                    playingType = activeHolder.playingType;
                    activeHolder.playingType = -1;
                }
                activeHolder = this;
                // While playing, the chosen button gets the pause icon. With playingType 0 the
                // source button pauses; any other value puts the recording button in its paused
                // look.
                if (player.isInPlayingBackState()) {
                    if (playingType == 0) {
                        mOriginIv.setImageResource(R.drawable.trainingcamp_icon_pause);
                        mRecordIv.setImageResource(R.drawable.trainingcamp_icon_play_record);
                    } else {
                        mOriginIv.setImageResource(R.drawable.trainingcamp_icon_play);
                        mRecordIv.setImageResource(R.drawable.trainingcamp_icon_pause_record);
                    }
                } else {
                    resetPlayImage();
                }
            } else {
                resetPlayImage();
            }
        }

        /**
         * Handles three cases. If this row is active and already on source audio, the click
         * toggles pause or start, and does nothing if the player is neither playing nor prepared.
         * If this row is active on the recording, it switches to the source without a reset.
         * Otherwise it resets the player and takes over the active row.
         */
        private void clickOrigin(View view) {
            if (activePosition == getAdapterPosition()) {
                if (playingType == 0) {
                    if (player.isInPlayingBackState()) {
                        player.pause();
                        return;
                    } else if (player.isAlreadyGetPrepared()) {
                        player.start();
                        return;
                    }
                } else {
                    playingType = 0;
                    // The source path is the source directory joined with item.sound; when the
                    // file is missing, playingType still becomes 0 but nothing plays.
                    String path = FilePath.getSourcePath(itemView.getContext()) + item.sound;
                    File file = new File(path);
                    if (file.exists()) {
                        player.startToPlay(file.getAbsolutePath());
                    }
                    return;
                }
            } else {
                // Stops the previous row's audio, then clears that holder's icons and type, before
                // this row becomes active.
                player.reset();
                if (activeHolder != null) {
                    activeHolder.resetPlayImage();
                    activeHolder.playingType = -1;
                }

                activePosition = getAdapterPosition();
                activeHolder = this;

                playingType = 0;
                String path = FilePath.getSourcePath(itemView.getContext()) + item.sound;
                File file = new File(path);
                if (file.exists()) {
                    player.startToPlay(file.getAbsolutePath());
                }
            }
        }

        /**
         * Mirrors clickOrigin with playingType 1 and the user's recording file in place of the
         * source audio.
         */
        private void clickRecord(View view) {
            if (activePosition == getAdapterPosition()) {
                if (playingType == 1) {
                    if (player.isInPlayingBackState()) {
                        player.pause();
                        return;
                    } else if (player.isAlreadyGetPrepared()) {
                        player.start();
                        return;
                    }
                } else {
                    playingType = 1;
                    // For user 7 and saveFileName "12-S-3" this gives the record directory
                    // followed by "7/12-S-3.mp3"; SentenceTestFragment builds saveFileName as
                    // Lessonid-S-TestId.
                    String path = FilePath.getRecordPath(itemView.getContext())
                            + IyuUserManager.getInstance().getUserId()
                            + "/" + item.saveFileName + ".mp3";
                    File file = new File(path);
                    if (file.exists()) {
                        player.startToPlay(file.getAbsolutePath());
                    }
                    return;
                }
            } else {
                player.reset();
                if (activeHolder != null) {
                    activeHolder.resetPlayImage();
                    activeHolder.playingType = -1;
                }

                activePosition = getAdapterPosition();
                activeHolder = this;

                playingType = 1;
                String path = FilePath.getRecordPath(itemView.getContext())
                        + IyuUserManager.getInstance().getUserId()
                        + "/" + item.saveFileName + ".mp3";
                File file = new File(path);
                if (file.exists()) {
                    player.startToPlay(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Runs on every player state change and touches only the active holder.
     */
    private OnStateChangeListener mStateListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            // Skips the update when the active holder has been recycled to another row; setItem
            // redraws the row once it is bound again.
            if (activeHolder == null || activeHolder.getAdapterPosition() != activePosition) {
                return;
            }

            // player state 4 shows the pause icon, any other state the play icon
            if (state == 4) {
                // Only the button that matches playingType changes, and the other button keeps its
                // icon.
                if (activeHolder.playingType == 0) {
                    activeHolder.mOriginIv.setImageResource(R.drawable.trainingcamp_icon_pause);
                } else {
                    activeHolder.mRecordIv.setImageResource(R.drawable.trainingcamp_icon_pause_record);
                }
            } else {
                if (activeHolder.playingType == 0) {
                    activeHolder.mOriginIv.setImageResource(R.drawable.trainingcamp_icon_play);
                } else {
                    activeHolder.mRecordIv.setImageResource(R.drawable.trainingcamp_icon_play_record);
                }
            }
        }
    };

}
