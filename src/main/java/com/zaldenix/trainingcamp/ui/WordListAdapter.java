/*
 * RecyclerView adapter that lists WordStudy entries as a word and its definition. Whether each row
 * shows a result icon is fixed by the showIcon flag at construction. Tapping a row posts a
 * SearchWordEvent on the default EventBus for that row's word.
 */
package com.zaldenix.trainingcamp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.event.SearchWordEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.Holder> {

    /**
     * Starts as an empty list so getItemCount is 0 before setData is called.
     */
    private List<? extends WordStudy> mData;
    private final boolean showIcon;

    public WordListAdapter(boolean showIcon) {
        this.showIcon = showIcon;
        mData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself and redraws every row, so later changes to that list show
     * only after another notify.
     */
    public void setData(List<? extends WordStudy> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public WordListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.traincamp_item_word_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final WordListAdapter.Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's views and the entry currently bound to it, so a tap can search that entry's
     * word.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView mWordENTv, mWordCNTv;
        ImageView mResultIv;

        public Holder(View view) {
            super(view);
            mWordENTv = view.findViewById(R.id.word);
            mWordCNTv = view.findViewById(R.id.content);
            mResultIv = view.findViewById(R.id.result);

            view.findViewById(R.id.rr).setOnClickListener(this::click);

            // Applied once per holder. With icons, horizontal centering is removed from both
            // texts; without icons, it is added and the icon is hidden.
            if (showIcon) {
                mResultIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWordENTv.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params = (RelativeLayout.LayoutParams)mWordCNTv.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                mResultIv.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWordENTv.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params = (RelativeLayout.LayoutParams)mWordCNTv.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }

        private WordStudy content;

        public void setItem(WordStudy content) {
            this.content = content;
            mWordENTv.setText(content.getWord());
            mWordCNTv.setText(content.getDefinition());
            // The icon is visible only when showIcon was true. getResult picks the true or false
            // drawable; with icons off, no image is set.
            if (mResultIv.getVisibility() == View.VISIBLE) {
                if (content.getResult())
                    mResultIv.setImageResource(R.drawable.trainingcamp_icon_true);
                else
                    mResultIv.setImageResource(R.drawable.trainingcamp_icon_false);
            }
        }

        /**
         * Searches the word bound by the most recent setItem.
         */
        private void click(View v) {
            EventBus.getDefault().post(new SearchWordEvent(content.getWord()));
        }
    }
}
