package com.zaldenix.wordtest.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldenix.abilitytest.widget.SuperGridView;

/** A GridView that shows all its rows at full height, for use inside a scrolling parent. */
public class MyGridView extends SuperGridView {
    /**
     * All behaviour comes from SuperGridView; this class adds only its own name.
     */
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
