package com.zaldenix.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldenix.abilitytest.widget.ListViewInScrollView;

/** A ListView that measures all its rows, the list counterpart of SuperGridView. */
public class SuperListView extends ListViewInScrollView {
    /**
     * Passes straight through; all measuring comes from ListViewInScrollView.
     */
    public SuperListView(Context context) {
        super(context);
    }

    public SuperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
