/*
 * Lists authors with a follow or unfollow button per row. Follow state is not stored in the items:
 * each bind checks the author's uid against the shared follow id set, so a row shows the new state
 * as soon as it is re-bound after that set changes. Taps on the buttons go to the delegate with
 * the uid and the binding position, so the host can refresh just that row once the request
 * succeeds.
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
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;

import java.util.ArrayList;

public class AuthorSearchAdapter extends RecyclerView.Adapter<AuthorSearchAdapter.Holder> {

    private final ActionDelegate mDelegate;
    /**
     * Starts as an empty list so the item count is zero before any data arrives.
     */
    private ArrayList<TeacherInfo> mData;

    public AuthorSearchAdapter(AuthorSearchAdapter.ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference. Passing null will make getItemCount throw.
     */
    public void setData(ArrayList<TeacherInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * A new list replaces the old one instead of clearing it, so a list handed to setData and
     * still held elsewhere keeps its contents.
     */
    public void clearData() {
        mData = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AuthorSearchAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_author_search, parent, false);
        return new AuthorSearchAdapter.Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthorSearchAdapter.Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The adapter position is passed along so the host can notify that single row after the
     * request completes.
     */
    interface ActionDelegate {
        void followUser(String uid, int adapterPosition);

        void unfollowUser(String uid, int adapterPosition);
    }

    class Holder extends RecyclerView.ViewHolder {
        TeacherInfo info;
        ImageView mSnapshotIv;
        TextView mNameTv;
        TextView mDescriptionTv;
        TextView mFollowTv;
        TextView mFollowedTv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mSnapshotIv = itemView.findViewById(R.id.image_snapshot);
            mNameTv = itemView.findViewById(R.id.text_name);
            mDescriptionTv = itemView.findViewById(R.id.text_description);
            mFollowTv = itemView.findViewById(R.id.text_follow);
            mFollowedTv = itemView.findViewById(R.id.text_followed);
            mFollowTv.setOnClickListener(this::clickFollow);
            mFollowedTv.setOnClickListener(this::clickUnFollow);
        }

        /**
         * Images are circle-cropped. Both labels are rebound on every call, so a recycled row
         * never keeps the previous author's state.
         */
        public void setItem(TeacherInfo info) {
            this.info = info;
            mNameTv.setText(info.username);
            mDescriptionTv.setText(info.tonedesc);
            Glide.with(itemView.getContext())
                    .load(info.headimg).circleCrop().into(mSnapshotIv);

            // Ids are compared as strings. Exactly one of the two labels is visible and clickable,
            // so only the matching action can fire; INVISIBLE keeps the layout space, so the row
            // does not shift when the state flips.
            if (FollowDataHolder.getInstance().getFollowAuthorIds().contains(info.uid)) {
                mFollowedTv.setVisibility(View.VISIBLE);
                mFollowedTv.setClickable(true);
                mFollowTv.setVisibility(View.INVISIBLE);
                mFollowTv.setClickable(false);
            } else {
                mFollowedTv.setVisibility(View.INVISIBLE);
                mFollowedTv.setClickable(false);
                mFollowTv.setVisibility(View.VISIBLE);
                mFollowTv.setClickable(true);
            }
        }

        /**
         * The position is read at tap time, not at bind time.
         */
        private void clickFollow(View view) {
            mDelegate.followUser(info.uid, getBindingAdapterPosition());
        }

        private void clickUnFollow(View view) {
            mDelegate.unfollowUser(info.uid, getBindingAdapterPosition());
        }
    }
}
