/*
 * Lists the replies to one comment, one row each. A row shows the reply's number (counting from
 * 1), the author's name, the text and the creation time. setData replaces the list and redraws
 * every row.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ReplyComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of a comment, numbered from 1: who, what and when.
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<ReplyComment> mData = new ArrayList<>();

    /**
     * Keeps the given list itself rather than a copy. A null list would make getItemCount throw.
     */
    public void setData(List<ReplyComment> data) {
        mData = data;
        // Every row is rebound, because no finer change is known.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public ReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_reply_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyHolder holder, int position) {
        ReplyComment reply = mData.get(position);
        // Rows count from 1, so position 0 shows "1".
        holder.mPositionTv.setText(String.valueOf(position + 1));
        // An empty or null username falls back to the numeric userid, so userid 42 with no name
        // shows "42:".
        holder.mNameTv.setText((TextUtils.isEmpty(reply.username) ? String.valueOf(reply.userid) : reply.username) + ":");
        holder.mContentTv.setText(reply.shuoShuo);
        holder.mTimeTv.setText(reply.createDate);
    }

    /**
     * Looks up the four row views once when the holder is created, so binding only sets their
     * text.
     */
    static class ReplyHolder extends RecyclerView.ViewHolder {
        final TextView mPositionTv;
        final TextView mNameTv;
        final TextView mContentTv;
        final TextView mTimeTv;

        ReplyHolder(@NonNull View itemView) {
            super(itemView);
            mPositionTv = itemView.findViewById(R.id.reply_position);
            mNameTv = itemView.findViewById(R.id.reply_name);
            mContentTv = itemView.findViewById(R.id.reply_content);
            mTimeTv = itemView.findViewById(R.id.reply_time);
        }
    }
}
