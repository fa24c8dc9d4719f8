package com.zaldenix.CET4bible.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldenix.abilitytest.widget.ListViewInScrollView;

/** A ListView that shows all its rows at full height, for use inside a scrolling parent. */
public class NoScrollListView extends ListViewInScrollView {
    public NoScrollListView(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this constructor when the view is declared in XML.
     */
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
