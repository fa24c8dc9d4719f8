package com.zaldenix.CET4bible.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view that stands as the letter index bar beside a word RecyclerView. */
public class RecyclerViewSideBar extends View {
    public RecyclerViewSideBar(Context context) {
        super(context);
    }

    /**
     * Adds no drawing or touch handling of its own; both constructors pass straight to View.
     */
    public RecyclerViewSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
