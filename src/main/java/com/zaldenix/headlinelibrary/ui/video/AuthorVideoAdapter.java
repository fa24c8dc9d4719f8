/*
 * Shows an author's short videos, each row with its title and a picture that Glide loads from the
 * item's share image url. The adapter keeps its own list. A tap hands that whole list and the
 * tapped position to the delegate, so the receiver gets the neighbouring videos as well.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;

import java.util.ArrayList;

/**
 * An author's short videos: picture and title; a tap hands the list and position to the delegate.
 */
public class AuthorVideoAdapter extends RecyclerView.Adapter<AuthorVideoAdapter.Holder> {
    private final ActionDelegate mDelegate;
    private ArrayList<VideoMiniData> mData = new ArrayList<>();

    public interface ActionDelegate {
        void onItemClick(ArrayList<VideoMiniData> data, int position);
    }

    public AuthorVideoAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    public void setData(ArrayList<VideoMiniData> data) {
        // Copies the list, so later edits to the caller's list don't change the rows.
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<VideoMiniData> data) {
        int start = mData.size();
        mData.addAll(data);
        // Appends to the adapter's own list and announces only the new range.
        notifyItemRangeInserted(start, data.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_author_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VideoMiniData data = mData.get(position);
        holder.mTitleTv.setText(data.title);
        // Glide is tied to the row's view, so the load follows that view's lifecycle.
        Glide.with(holder.itemView).load(data.getShareImageUrl()).into(holder.mPicIv);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView mPicIv;
        final TextView mTitleTv;

        Holder(View itemView) {
            super(itemView);
            mPicIv = itemView.findViewById(R.id.image_pic);
            mTitleTv = itemView.findViewById(R.id.text_title);
            // The position is read at tap time, so a row still reports its current index after
            // later changes; the delegate gets the adapter's own list, not a copy.
            itemView.setOnClickListener(v -> mDelegate.onItemClick(mData, getBindingAdapterPosition()));
        }
    }
}
