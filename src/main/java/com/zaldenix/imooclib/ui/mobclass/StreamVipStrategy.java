/*
 * Shows the feed without ads: the original adapter is attached as is, so positions need no
 * translation.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public final class StreamVipStrategy extends StreamStrategy {

    @Override
    public void init(RecyclerView recyclerView, RecyclerView.Adapter workAdapter) {
        recyclerView.setAdapter(workAdapter);
    }

    @Override
    public RecyclerView.Adapter buildWorkAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter originalWorkAdapter) {
        // No wrapping, so the adapter the manager installs is the delegate's original one.
        return originalWorkAdapter;
    }

    @Override
    public int getOriginalAdapterPosition(RecyclerView.Adapter adapter, int adAdapterPosition) {
        // Identity mapping, since no ad rows shift positions.
        return adAdapterPosition;
    }

}
