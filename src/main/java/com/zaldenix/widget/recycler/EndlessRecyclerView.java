package com.zaldenix.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

/** A grid or list RecyclerView that loads more items as it is scrolled to its end. */
public class EndlessRecyclerView extends EndlessListRecyclerView {
    /**
     * Behaves exactly like EndlessListRecyclerView; whether it shows a grid or a list depends on
     * the layout manager it is given.
     */
    public EndlessRecyclerView(Context context) {
        super(context);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
