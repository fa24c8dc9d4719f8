package com.zaldenix.CET4bible.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view that serves as the coloured background band of a list item. */
public class CustomBgView extends View {
    public CustomBgView(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be inflated from an XML layout.
     */
    public CustomBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
