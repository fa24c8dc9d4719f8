/*
 * Lists exam result items in a RecyclerView, each row showing the question text and a right or
 * wrong icon from its result. At most one row at a time shows its explanation: tapping a row's
 * "see more" view stores that row's adapter position in expandPosition, or clears it when the row
 * was already open, then rebinds every row so the previously open row collapses.
 */
package com.zaldenix.trainingcamp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.trainingcamp.R;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionAdapter extends RecyclerView.Adapter<ExamQuestionAdapter.Holder> {

    private List<ExamResultItem> mData = new ArrayList<>();
    /**
     * Adapter position of the row with its explanation showing, or -1 when none is open.
     */
    private int expandPosition = -1;

    public void setData(List<ExamResultItem> data) {
        // Keeps the given list itself, not a copy, and rebinds all rows.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.traincamp_item_exam_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView en, more;
        ImageView result;

        public Holder(View itemView) {
            super(itemView);

            en = itemView.findViewById(R.id.en);
            result = itemView.findViewById(R.id.result);
            more = itemView.findViewById(R.id.more);

            itemView.findViewById(R.id.see_more).setOnClickListener(this::clickMore);
        }

        public void setItem(ExamResultItem item) {
            en.setText(item.question);
            // Only a result of exactly "1" shows the true icon; anything else, including the reset
            // value "0", shows the false icon.
            if ("1".equals(item.result)) {
                result.setImageResource(R.drawable.trainingcamp_icon_true);
            } else {
                result.setImageResource(R.drawable.trainingcamp_icon_false);
            }
            if (getAdapterPosition() == expandPosition) {
                more.setVisibility(View.VISIBLE);
                more.setText(item.explain);
            } else {
                more.setVisibility(View.GONE);
            }
        }

        private void clickMore(View view) {
            // Tapping the open row closes it; tapping any other row moves the single open slot
            // there.
            int position = getAdapterPosition();
            if (position == expandPosition) {
                ExamQuestionAdapter.this.expandPosition = -1;
            } else {
                ExamQuestionAdapter.this.expandPosition = position;
            }
            // A full rebind is needed because both the old and the new open row change.
            notifyDataSetChanged();
        }
    }
}
