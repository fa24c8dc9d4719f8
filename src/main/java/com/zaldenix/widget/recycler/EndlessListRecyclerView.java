package com.zaldenix.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView for lists that load more rows as they are scrolled. */
public class EndlessListRecyclerView extends RecyclerView {
    public EndlessListRecyclerView(Context context) {
        super(context);
    }

    public EndlessListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
