/*
 * Adapts lesson rows for the lesson popup: the item count, each LessonInfo and click handling all
 * go through the ActionDelegate, so the adapter holds no data of its own. Each row shows a
 * numbered title and a lock marker.
 */
package com.zaldenix.trainingcamp.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.trainingcamp.R;

/**
 * 选择学习哪课的 listView 的 Adapter.
 */

public class LessonWindowAdapter extends RecyclerView.Adapter<LessonWindowAdapter.Holder> {
    private final ActionDelegate mDelegate;
    public LessonWindowAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.traincamp_item_lesson_window, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // The bound position becomes the lesson number in the title and drives the lock rule.
        holder.setItem(mDelegate.getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mDelegate.getItemCount();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        ImageView mLockIv; // 锁起来
        private LessonInfo lessonInfo;

        public Holder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.lesson_title);
            mLockIv = itemView.findViewById(R.id.lock);
            mTitleTv.setOnClickListener(this::clickTitle);
        }

        public void setItem(LessonInfo info, int pos) {
            this.lessonInfo = info;
            if (info.voaInfo == null) {
                // Numbering is 1-based: position 2 shows "Lesson3", or "Lesson3: " plus Title_cn
                // when voaInfo is present.
                mTitleTv.setText("Lesson" + (pos + 1));
            } else {
                mTitleTv.setText("Lesson" + (pos + 1) + ": " + lessonInfo.voaInfo.Title_cn);
            }
            // 第一课不上锁.非vip不可选择其他课
            if (pos == 0 || Util.isVip()) {
                mTitleTv.setTextColor(Color.BLACK);
                mLockIv.setVisibility(View.INVISIBLE);
            } else {
                mTitleTv.setTextColor(Color.DKGRAY);
                mLockIv.setVisibility(View.VISIBLE);
            }
        }

        private void clickTitle(View v) {
            // Reads the live adapter position at click time rather than the bound one;
            // RecyclerView returns NO_POSITION (-1) if the row is no longer bound to data.
            mDelegate.onItemClicked(getAdapterPosition());
        }
    }

    interface ActionDelegate {
        int getItemCount();
        LessonInfo getItem(int pos);
        void onItemClicked(int pos);
    }
}
