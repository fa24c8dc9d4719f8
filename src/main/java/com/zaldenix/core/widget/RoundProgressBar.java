package com.zaldenix.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A determinate ProgressBar (horizontal style) standing for the round progress ring of a test or
 * a recording.
 */
public class RoundProgressBar extends ProgressBar {
    public RoundProgressBar(Context context) {
        // The horizontal style makes the bar determinate, so set progress is drawn; the default
        // style is an indeterminate spinner.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        // Same style for inflated bars; attrs may still change it.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
