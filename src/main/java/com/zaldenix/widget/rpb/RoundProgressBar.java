package com.zaldenix.widget.rpb;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The headline reader's round progress ring: the app's own core/widget/RoundProgressBar under the
 * name that its layouts and code use.
 */
public class RoundProgressBar extends com.zaldenix.core.widget.RoundProgressBar {
    /**
     * Adds nothing to its parent, and only the inflation constructor is offered.
     */
    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
