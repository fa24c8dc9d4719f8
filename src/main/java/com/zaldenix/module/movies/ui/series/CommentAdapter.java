/*
 * Shows Comment rows, each with its own nested reply list, and reports taps to one listener. The
 * page uses setData for a fresh load, addData for later pages and clear to empty the list. The uid
 * given at construction is compared with each comment's Userid, so the user's own name is drawn as
 * selected.
 */
package com.zaldenix.module.movies.ui.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.movies.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode's comments with their replies; the user's own name is marked. A tap answers the
 * comment.
 */
class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    interface OnItemClickListener {
        void onItemClick(Comment comment);
    }

    /**
     * Kept as text because it is compared with the String Userid; uid 42 becomes "42".
     */
    private final String mUid;
    private final List<Comment> mData = new ArrayList<>();
    /**
     * May stay null, and taps are then ignored.
     */
    private OnItemClickListener mListener;

    CommentAdapter(int uid) {
        mUid = String.valueOf(uid);
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces rather than appends, so a reload leaves no rows from an earlier page.
     */
    void setData(List<Comment> data) {
        mData.clear();
        addData(data);
    }

    void addData(List<Comment> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.imovies_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        Comment comment = mData.get(position);
        holder.mNameTv.setText(comment.getUsername());
        // A null Userid or another user's id gives false, so only the user's own name is selected.
        holder.mNameTv.setSelected(mUid.equals(comment.Userid));
        holder.mContentTv.setText(comment.ShuoShuo);
        holder.mTimeTv.setText(comment.CreateDate);
        // A comment with no replies gets an empty list, so a recycled holder drops the replies it
        // showed before.
        holder.mReplies.setData(comment.replies == null ? new ArrayList<>() : comment.replies);
        // The listener is read when the tap happens, so a listener set after binding still gets
        // the tap.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(comment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView mNameTv;
        final TextView mContentTv;
        final TextView mTimeTv;
        /**
         * Each holder creates its reply adapter once and refills it on every bind.
         */
        final ReplyAdapter mReplies = new ReplyAdapter();

        CommentHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.imv_comment_name);
            mContentTv = itemView.findViewById(R.id.imv_comment_content);
            mTimeTv = itemView.findViewById(R.id.imv_comment_item_sendtime);
            RecyclerView replies = itemView.findViewById(R.id.imv_reply_list);
            replies.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            replies.setAdapter(mReplies);
        }
    }
}
