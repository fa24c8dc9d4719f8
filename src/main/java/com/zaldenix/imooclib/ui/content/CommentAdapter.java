/*
 * Recycler adapter that shows course comments, one row per CourseComment, with the user's name,
 * date, text, a halved star rating and a circular avatar loaded by Glide.
 */
package com.zaldenix.imooclib.ui.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.module.commonvar.CommonVars;

import java.util.ArrayList;
import java.util.List;

class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private List<CourseComment> mData;

    public CommentAdapter() {
        mData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addData calls append into that
     * same list object; data must not be null because getItemCount calls size() on it.
     */
    public void setData(List<CourseComment> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends a page and redraws every row through notifyDataSetChanged rather than notifying only
     * the inserted range.
     */
    public void addData(List<CourseComment> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imooc_item_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView time;
        TextView body;
        RatingBar ratingBar;

        public CommentHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.image_user);
            name = (TextView) itemView.findViewById(R.id.text_username);
            time = (TextView) itemView.findViewById(R.id.text_time);
            body = (TextView) itemView.findViewById(R.id.text_content);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
        }

        public void setItem(CourseComment comment) {
            name.setText(comment.getUsername());
            time.setText(comment.createDate);
            body.setText(comment.shuoshuo);
            // Star values are halved to fit the bar, so a comment with star 7 shows 3.5.
            ratingBar.setRating(comment.star / 2.0f);
            // The avatar URL is built from the comment's userId on every bind, and circleCrop
            // crops the loaded image to a circle.
            String url = "http://api." + CommonVars.domainLong + "/v2/api.zaldenix?protocol=10005&uid="
                    + comment.userId + "&size=middle";
            Glide.with(itemView.getContext()).load(url).circleCrop().into(img);
        }
    }
}
