/*
 * Shows a list of LearnDetail rows in a RecyclerView, inflating one item layout per holder and
 * binding lesson name, lesson id, test count, word count and used time into its five text views.
 * The list is swapped wholesale by setData or emptied by clear, each followed by a full refresh.
 */
package com.zaldenix.module.intelligence.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.mode.LearnDetail;

import java.util.ArrayList;
import java.util.List;

public class LearnDetailAdapter extends RecyclerView.Adapter<LearnDetailAdapter.LearnHolder> {
    private List<LearnDetail> mData = new ArrayList<>();

    /**
     * Keeps the passed list itself, not a copy, so clear() later empties that same list; data must
     * not be null because getItemCount reads its size.
     */
    public void setData(List<LearnDetail> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public LearnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.iyum_intel_item_learn_detail, parent, false);
        return new LearnHolder(view);
    }

    @Override
    public void onBindViewHolder(LearnHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class LearnHolder extends RecyclerView.ViewHolder {
        TextView mLessonNameTv;
        TextView mLessonIdTv;
        TextView mTestNumTv;
        TextView mWordsTv;
        TextView mTimeTv;

        public LearnHolder(View itemView) {
            super(itemView);
            mLessonNameTv = itemView.findViewById(R.id.text_lesson_name);
            mLessonIdTv = itemView.findViewById(R.id.text_lesson_id);
            mTestNumTv = itemView.findViewById(R.id.text_test_num);
            mWordsTv = itemView.findViewById(R.id.text_word_count);
            mTimeTv = itemView.findViewById(R.id.text_time);
        }

        public void setItem(LearnDetail item) {
            mLessonNameTv.setText(item.lessonName);
            mLessonIdTv.setText(item.lessonId);
            // Counts go through String.valueOf so setText receives text, not an int resource id.
            mTestNumTv.setText(String.valueOf(item.testNumber));
            mWordsTv.setText(String.valueOf(item.testWords));
            mTimeTv.setText(String.valueOf(item.getUsedTime()));
        }
    }
}
