/*
 * Draws one numbered TextView per episode. The count, the selected position and the tap handling
 * all come from an EpisodeDelegate, so the adapter keeps no episode list of its own. With popup
 * set to true, each cell is stretched to fill its grid column.
 */
package com.zaldenix.module.movies.ui.series;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.movies.R;

/**
 * The episodes as numbered buttons, the selected one marked; a tap plays that episode. The popup
 * variant fills the choose window's grid.
 */
class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {
    private final boolean mPopup;
    private final EpisodeDelegate mDelegate;

    EpisodeAdapter(boolean popup, EpisodeDelegate delegate) {
        mPopup = popup;
        mDelegate = delegate;
    }

    @NonNull
    @Override
    public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.imovies_item_episode, parent, false);
        if (mPopup) {
            // Only in the popup grid; otherwise the layout file's own width stays.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new EpisodeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeHolder holder, int position) {
        // Selection is read only while binding, so the adapter must be notified after the selected
        // episode changes.
        holder.itemView.setSelected(position == mDelegate.getSelectedPosition());
        ((TextView) holder.itemView).setText(String.valueOf(position + 1));
        // getAdapterPosition is read at tap time, so a row that has moved reports its current
        // position rather than the one it was bound at.
        holder.itemView.setOnClickListener(v -> mDelegate.onEpisodeClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mDelegate.getEpisodeCount();
    }

    static class EpisodeHolder extends RecyclerView.ViewHolder {
        EpisodeHolder(TextView view) {
            super(view);
        }
    }
}
