/*
 * Leaves the list without ads: the work adapter is the original adapter itself, init just sets it
 * on the list, and positions map to themselves because no rows are inserted.
 */
package com.zaldenix.headlinelibrary.ui.common.ss;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public final class StreamVipStrategy extends StreamStrategy {
    @Override
    public void init(RecyclerView recyclerView, RecyclerView.Adapter streamAdapter) {
        recyclerView.setAdapter(streamAdapter);
    }

    @Override
    public RecyclerView.Adapter buildWorkAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter originalAdapter) {
        return originalAdapter;
    }

    @Override
    public int getOriginalAdapterPosition(RecyclerView.Adapter adapter, int position) {
        return position;
    }
}
