package com.zaldenix.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that holds the card showing a looked-up word. */
public class WordCard extends LinearLayout {
    public WordCard(Context context) {
        super(context);
    }

    public WordCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
