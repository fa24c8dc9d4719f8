/*
 * Shows video items in one of two row layouts and opens a video content screen when a row is
 * tapped. The delegate is read both when a view holder is created, to pick its layout, and when a
 * row is tapped, for the paging, category, language and position values that go into the launch
 * intent. Each holder stores its bound item, so a tap always acts on whatever was bound last. A
 * registered item click listener, when present, takes the tap instead of the built-in navigation.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.ui.content.Util;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniContentActivity;

/**
 * 微视界RecyclerView Adapter
 */
public class VideoMiniTitleAdapter extends TitleBaseAdapter<VideoMiniData, VideoMiniTitleAdapter.VideoHolder> {

    /**
     * Supplies the values read at holder creation and on each tap, so the host can change them
     * between binds without rebuilding the adapter.
     */
    public interface ActionDelegate {
        String getMiniType();

        String getLang();

        int getHolderType();

        int getPageCount();

        String getCategoryName();

        int getCategoryCode();

        int getCurrentPage();

        /**
         * Translates a binding position in this adapter into the position value passed to the
         * content activity's intent builders.
         */
        int getOriginalPosition(int position);
    }

    private final ActionDelegate mDelegate;
    /**
     * When non-null, a tap goes only to this listener and no activity is started.
     */
    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(VideoMiniData item);
    }

    public VideoMiniTitleAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * viewType is ignored; the layout comes from the delegate at creation time, so holder type 1
     * gives LargeHolder and every other value gives SmallHolder, and holders created earlier keep
     * their layout when recycled.
     */
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VideoHolder holder;
        if (mDelegate.getHolderType() == 1) {    // 大图
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_title_small_video_large, parent, false);
            holder = new LargeHolder(itemView);
        } else { //小图
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_title_small_video_mini, parent, false);
            holder = new SmallHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        // The list comes from the base class field; the subclass override of setItem fills the
        // views for the chosen layout.
        holder.setItem(data.get(position));
    }

    /**
     * The click listener is set once in the constructor and reads the stored item at tap time, so
     * recycled holders need no new listener.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        VideoMiniData headline;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this::clickItem);
        }

        public void setItem(VideoMiniData headline) {
            this.headline = headline;
        }

        /**
         * With no listener, an empty or null mini type builds an intent that carries the category
         * code; any other mini type builds one that carries the mini type instead. Both pass the
         * whole adapter list, not just the tapped item.
         */
        void clickItem(View view) {
            if (mClickListener != null) {
                mClickListener.onItemClicked(headline);
                return;
            }

            Intent intent;
            if (TextUtils.isEmpty(mDelegate.getMiniType())) {
                // The binding position is read at tap time, so it reflects any insertions or moves
                // since the holder was bound.
                intent = VideoMiniContentActivity.buildIntent(itemView.getContext(), data,

                        mDelegate.getOriginalPosition(this.getBindingAdapterPosition()),
                        mDelegate.getCurrentPage(), mDelegate.getPageCount(),
                        mDelegate.getCategoryCode(), mDelegate.getLang());
            } else {
                intent = VideoMiniContentActivity.buildIntentByMiniType(itemView.getContext(), data,
                        mDelegate.getOriginalPosition(this.getBindingAdapterPosition()), mDelegate.getCurrentPage(),
                        mDelegate.getPageCount(), mDelegate.getMiniType(), mDelegate.getLang());
            }
            // The item view's own context starts the activity.
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * The large layout also fills a type label with the author's username.
     */
    public class LargeHolder extends VideoHolder {
        LinearLayout mInfoContainer;
        TextView mTitleTv;
        ImageView mBodyIv;
        TextView mReadCountTv;
        TextView mDateTv;
        TextView mTypeTv;

        public LargeHolder(@NonNull View itemView) {
            super(itemView);
            mInfoContainer = itemView.findViewById(R.id.ll_info_container);
            mTitleTv = itemView.findViewById(R.id.tv_headlines_title_cn);
            mBodyIv = itemView.findViewById(R.id.iv_headlines);
            mReadCountTv = itemView.findViewById(R.id.tv_read_record);
            mDateTv = itemView.findViewById(R.id.tv_date_record);
            mTypeTv = itemView.findViewById(R.id.tv_news_type);
        }

        @Override
        public void setItem(VideoMiniData headline) {
            super.setItem(headline);
            // The body is shown when it is non-empty, otherwise the title; for example, body ""
            // and title "Clip" shows "Clip".
            mTitleTv.setText(TextUtils.isEmpty(headline.body) ? headline.title : headline.body);
            // The loading drawable shows until the image arrives and the failed drawable replaces
            // it on error; fitCenter scales the image to fit inside the view.
            Glide.with(itemView.getContext()).load(headline.getUrl())
                    .placeholder(R.drawable.headline_loading).error(R.drawable.headline_failed).fitCenter().into(mBodyIv);
            mReadCountTv.setText(headline.getDisplayReadCount());
            // The raw dateline is formatted by Util.getNewsTime before display.
            mDateTv.setText(Util.getNewsTime(headline.dateline));
            mTypeTv.setText(headline.username);
        }
    }

    /**
     * Same binding as the large layout, without the type label and info container.
     */
    public class SmallHolder extends VideoHolder {
        TextView mTitleTv;
        ImageView mBodyIv;
        TextView mDateTv;
        TextView mReadCountTv;

        public SmallHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_headlines_title_cn);
            mBodyIv = itemView.findViewById(R.id.iv_headlines);
            mDateTv = itemView.findViewById(R.id.text_time);
            mReadCountTv = itemView.findViewById(R.id.tv_view_count);
        }

        @Override
        public void setItem(VideoMiniData headline) {
            super.setItem(headline);
            mTitleTv.setText(TextUtils.isEmpty(headline.body) ? headline.title : headline.body);
            Glide.with(itemView.getContext()).load(headline.getUrl())
                    .placeholder(R.drawable.headline_loading).error(R.drawable.headline_failed).fitCenter().into(mBodyIv);
            mDateTv.setText(Util.getNewsTime(headline.dateline));
            mReadCountTv.setText(headline.getDisplayReadCount());
        }
    }
}
