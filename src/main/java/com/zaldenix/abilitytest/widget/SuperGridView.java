/*
 * GridView that measures itself to the full height of all its rows, so every item shows when it is
 * nested inside a scrolling parent.
 */
package com.zaldenix.abilitytest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SuperGridView extends GridView {
    public SuperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperGridView(Context context) {
        super(context);
    }

    public SuperGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size clear of the mode bits, and AT_MOST lets the grid
        // grow to fit all of its rows.
        int expandSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
