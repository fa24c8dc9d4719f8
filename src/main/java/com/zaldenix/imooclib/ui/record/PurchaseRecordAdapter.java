/*
 * Shows purchase records in a RecyclerView, one inflated row per record, and passes row taps to an
 * ActionDelegate supplied by the owner. setData swaps in a new list and redraws every row. Each
 * Holder keeps the record it was last bound to, so a tap can hand that exact record back through
 * the delegate.
 */
package com.zaldenix.imooclib.ui.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.PurchaseRecord;
import com.zaldenix.module.toolbox.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Purchase Record RecyclerView Adapter
 */

public class PurchaseRecordAdapter extends RecyclerView.Adapter<PurchaseRecordAdapter.Holder> {
    /**
     * Receives row taps. It is set once in the constructor and never replaced.
     */
    private final ActionDelegate mDelegate;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives. After setData it holds the
     * caller's list itself, not a copy.
     */
    private List<PurchaseRecord> mData;

    public PurchaseRecordAdapter(ActionDelegate delegate) {
        this.mDelegate = delegate;
        this.mData = new ArrayList<>();
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound
     * instead of animating single changes.
     */
    public void setData(List<PurchaseRecord> od) {
        this.mData = od;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imooc_item_purchase_record, parent, false);
        return new Holder(view);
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
        ImageView mPicIv;
        TextView mTitleTv;
        TextView mAmountTv;
        TextView mEndTimeTv;

        /**
         * The record from the latest setItem call. clickItem reads it, so a recycled holder
         * reports the row it currently shows.
         */
        private PurchaseRecord item;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mPicIv = itemView.findViewById(R.id.image_pic);
            mTitleTv = itemView.findViewById(R.id.text_title);
            mAmountTv = itemView.findViewById(R.id.text_amount);
            mEndTimeTv = itemView.findViewById(R.id.text_endtime);

            itemView.setOnClickListener(this::clickItem);
        }

        public void setItem(PurchaseRecord item) {
            this.item = item;

            mTitleTv.setText(item.demo);
            // Both texts come from format string resources, filled with the record's end time and
            // amount.
            mEndTimeTv.setText(itemView.getContext().getString(R.string.imooc_endtime_at_info, item.endTime));
            mAmountTv.setText(itemView.getContext().getString(R.string.imooc_payed_info, item.money));
            // Corner radius comes from DensityUtil.dp2px with 8, and RoundedCornersTransformation
            // gets a margin of 0. dontAnimate skips Glide's transition, so recycled rows switch
            // images at once.
            int radius = DensityUtil.dp2px(itemView.getContext(), 8);
            Glide.with(itemView.getContext())
                    .load(item.pic)
                    .transform(new RoundedCornersTransformation(radius, 0))
                    .dontAnimate()
                    .into(mPicIv);
        }

        private void clickItem(View view) {
            mDelegate.onItemClicked(item);
        }
    }

    public interface ActionDelegate {
        void onItemClicked(PurchaseRecord record);
    }
}
