/*
 * Shows WordDetail rows in a RecyclerView, each with the word and its frequency text. setData
 * swaps in the given list and redraws every row; clear empties the current list in place and
 * redraws.
 */
package com.zaldenix.module.intelligence.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.core.me.sqlite.mode.WordDetail;

import java.util.ArrayList;
import java.util.List;

public class WordDetailAdapter extends RecyclerView.Adapter<WordDetailAdapter.WordHolder> {

    /**
     * Starts as an empty list so getItemCount and clear work before any setData.
     */
    private List<WordDetail> mData;

    public WordDetailAdapter() {
        mData = new ArrayList<>();
    }

    /**
     * Stores the given list by reference rather than copying it.
     */
    public void setData(List<WordDetail> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public WordDetailAdapter.WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.iyum_intel_item_word_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(WordDetailAdapter.WordHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class WordHolder extends RecyclerView.ViewHolder {
        TextView mWordTv;
        TextView mFrequencyTv;

        public WordHolder(View itemView) {
            super(itemView);
            mWordTv = (TextView) itemView.findViewById(R.id.text_word);
            mFrequencyTv = (TextView) itemView.findViewById(R.id.text_frequency);
        }

        public void setItem(WordDetail detail) {
            mWordTv.setText(detail.word);
            mFrequencyTv.setText(detail.frequent);
        }
    }
}
