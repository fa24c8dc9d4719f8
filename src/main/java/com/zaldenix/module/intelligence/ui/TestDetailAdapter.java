/*
 * RecyclerView adapter listing test records, one row each, showing lesson id, test number, score
 * and time. setData and clear both redraw everything with notifyDataSetChanged. The holder looks
 * up its four text views once, when the row is inflated, and onBindViewHolder only sets their text
 * for the row's position.
 */
package com.zaldenix.module.intelligence.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.core.me.sqlite.mode.TestResultDetail;
import com.zaldenix.module.intelligence.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one display page of test records; like the other detail adapters it keeps the page list
 * it is given.
 */
public class TestDetailAdapter extends RecyclerView.Adapter<TestDetailAdapter.TestHolder> {
    private List<TestResultDetail> mData = new ArrayList<>();

    public void setData(List<TestResultDetail> data) {
        // data must not be null, since getItemCount calls size on it.
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the held list in place, so after setData it also empties the list the caller
        // passed.
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public TestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new TestHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.iyum_intel_item_test_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(TestHolder holder, int position) {
        // position comes from RecyclerView and lies within 0 to getItemCount minus 1.
        TestResultDetail item = mData.get(position);
        holder.mLessonIdTv.setText(item.lessonId);
        holder.mTestNumTv.setText(item.testNum);
        holder.mScoreTv.setText(item.score);
        holder.mTimeTv.setText(item.testTime);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TestHolder extends RecyclerView.ViewHolder {
        final TextView mLessonIdTv;
        final TextView mTestNumTv;
        final TextView mScoreTv;
        final TextView mTimeTv;

        TestHolder(View itemView) {
            super(itemView);
            mLessonIdTv = itemView.findViewById(R.id.text_lesson_id);
            mTestNumTv = itemView.findViewById(R.id.text_test_num);
            mScoreTv = itemView.findViewById(R.id.text_score);
            mTimeTv = itemView.findViewById(R.id.text_time);
        }
    }
}
