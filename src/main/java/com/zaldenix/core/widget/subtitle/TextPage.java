package com.zaldenix.core.widget.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that shows a page of article or subtitle text. */
public class TextPage extends TextView {
    /**
     * Adds nothing to TextView; the type names its role in layouts.
     */
    public TextPage(Context context) {
        super(context);
    }

    public TextPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
