package com.zaldenix.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView used as one tab of a tab row. */
public class TabText extends TextView {
    /**
     * Adds nothing to TextView; the type names its role in layouts.
     */
    public TabText(Context context) {
        super(context);
    }

    public TabText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
