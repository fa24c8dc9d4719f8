/*
 * Adds only the (Context, AttributeSet) constructor, so it is created by inflating layout XML and
 * keeps SwipeRefreshLayout's behaviour unchanged.
 */
package com.zaldenix.trainingcamp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the lesson page.
 */
public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
