package com.zaldenix.CET4bible.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldenix.abilitytest.widget.ListViewInScrollView;

/** A ListView that shows all its rows at full height, for use inside a ScrollView. */
public class ListViewForScrollView extends ListViewInScrollView {
    /**
     * Both constructors pass straight to ListViewInScrollView.
     */
    public ListViewForScrollView(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this two-argument constructor when the view is declared in XML.
     */
    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
