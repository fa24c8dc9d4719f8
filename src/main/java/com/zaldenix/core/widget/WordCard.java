package com.zaldenix.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The reading and listening screens' card of a looked-up word: the headlines' word card. */
public class WordCard extends com.zaldenix.headlinelibrary.ui.content.WordCard {
    /**
     * Only the XML constructor exists, so it is inflated, not built in code.
     */
    public WordCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
