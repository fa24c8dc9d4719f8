/*
 * Shows reply comments as rows, each with its 1-based position, author, send time and text;
 * setData swaps in a whole new list and redraws every row.
 */
package com.zaldenix.module.movies.ui.series;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.movies.R;
import com.zaldenix.headlinelibrary.data.model.ReplyComment;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyHolder> {

    /**
     * The list starts empty, so getItemCount returns 0 before any setData call.
     */
    private List<ReplyComment> mData = new ArrayList<>();

    public void setData(List<ReplyComment> data) {
        // The given list is kept by reference, not copied, so later edits to it appear only after
        // another notify.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.imovies_item_reply_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyAdapter.ReplyHolder holder, int position) {
        // The order is passed 1-based, so the row at position 0 shows 1.
        holder.setItem(mData.get(position), position + 1);
    }

    class ReplyHolder extends RecyclerView.ViewHolder {

        TextView username;
        TextView content;
        TextView sendtime;
        TextView mPositionTv;


        public ReplyHolder(@NonNull View itemView) {
            super(itemView);
            mPositionTv = itemView.findViewById(R.id.imv_comment_position);
            username = itemView.findViewById(R.id.imv_comment_name);
            content = itemView.findViewById(R.id.imv_comment_content);
            sendtime = itemView.findViewById(R.id.imv_comment_item_sendtime);
        }

        public void setItem(ReplyComment comment, int order) {
            sendtime.setText(comment.createDate);
            // An empty or null username falls back to the userid, and a colon always follows the
            // name; for example, userid 42 with no username shows "42:".
            username.setText((TextUtils.isEmpty(comment.username) ? comment.userid + "" : comment.username) + ":");
            mPositionTv.setText(String.valueOf(order));
            content.setText(comment.shuoShuo);
        }
    }
}
