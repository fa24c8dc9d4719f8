/*
 * Lists sentence test results, each row showing the English sentence, its Chinese text and a score
 * badge whose background depends on the score band. When built with goDetail, tapping a sentence
 * posts a sentence_detail SwitchEvent carrying the whole list and the tapped index, so the detail
 * screen can reach every result.
 */
package com.zaldenix.trainingcamp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.data.sys.TypefaceProvider;

import java.util.ArrayList;

/**
 * 句子测试结果的 adapter
 */

public class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.Holder> {

    private final TypefaceProvider mTFProvider;
    private final boolean goDetail;

    private ArrayList<SentenceResultItem> mData;

    public SentenceAdapter(boolean goDetail) {
        this.goDetail = goDetail;
        mTFProvider = TypefaceProvider.getInstance();
        mData = new ArrayList<>();
    }

    public void setData(ArrayList<SentenceResultItem> src) {
        // Stores the caller's list itself rather than a copy, so later changes to it need another
        // notifyDataSetChanged; a null list would fail in getItemCount.
        mData = src;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.traincamp_item_sentence, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView mSentenceTv;
        TextView mSentenceCnTv;
        TextView mScoreTv;

        public Holder(View itemView) {
            super(itemView);
            mSentenceTv = itemView.findViewById(R.id.sentnence_read);
            mSentenceCnTv = itemView.findViewById(R.id.sentnence_cn);
            mScoreTv = itemView.findViewById(R.id.score);

            // Clicks are wired once per holder at creation, and goDetail is final, so the
            // behaviour is fixed for the adapter's lifetime.
            if (goDetail) {
                mSentenceTv.setOnClickListener(this::clickSentence);
            }
            mScoreTv.setTypeface(mTFProvider.getDINTF());
        }
        public void setItem(SentenceResultItem item) {
            mSentenceTv.setText(item.english);
            mSentenceCnTv.setText(item.chinese);
            // The bands are 80 and up, 60 to 79, and everything below 60: a score of 75 gets the
            // middle icon and 59 gets the lowest.
            if (item.score >= 80) {
                mScoreTv.setBackgroundResource(R.drawable.trainingcamp_icon_80_100);
            } else if (item.score >= 60) {
                mScoreTv.setBackgroundResource(R.drawable.trainingcamp_icon_60_79);
            } else {
                mScoreTv.setBackgroundResource(R.drawable.trainingcamp_icon_1_59);
            }
            mScoreTv.setText(String.valueOf(item.score));
        }

        /**
         * 如果点击了句子
         */
        private void clickSentence(View v) {
            TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("sentence_detail");
            event.extras.putParcelableArrayList("result", mData);
            // The position is read at click time and is -1 (NO_POSITION) if the row has been
            // unbound.
            event.extras.putInt("index", getAdapterPosition());
            TrainCampBus.BUS.post(event);
        }
    }

}
