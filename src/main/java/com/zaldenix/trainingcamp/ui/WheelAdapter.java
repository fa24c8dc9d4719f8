/*
 * Draws two-line list items, with an English line and a Chinese line, from a delegate that
 * supplies the item count and both strings for each position. The caller chooses the item layout,
 * which must contain text_en and text_cn views. The delegate is asked again on every bind, so its
 * data can change as long as the adapter is notified.
 */
package com.zaldenix.trainingcamp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.trainingcamp.R;

class WheelAdapter extends RecyclerView.Adapter<WheelAdapter.Holder> {

    private final WheelDelegate mDelegate;
    private final int mLayoutId;

    public WheelAdapter(WheelDelegate delegate, int layoutId) {
        mDelegate = delegate;
        this.mLayoutId = layoutId;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Both lines are fetched from the delegate at bind time; nothing is cached in the adapter.
        holder.setItem(mDelegate.getItemFirstLine(position), mDelegate.getItemSecondLine(position));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the delegate, so it must match the positions the delegate
        // can answer.
        return mDelegate.getItemCount();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView mEnTv;
        TextView mChTv;

        public Holder(View itemView) {
            super(itemView);

            mEnTv = itemView.findViewById(R.id.text_en);
            mChTv = itemView.findViewById(R.id.text_cn);
        }

        public void setItem(String en, String cn) {
            mEnTv.setText(en);
            mChTv.setText(cn);
        }
    }

    public interface WheelDelegate {
        int getItemCount();

        String getItemFirstLine(int position);

        String getItemSecondLine(int position);
    }
}
