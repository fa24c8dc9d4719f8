package com.zaldenix.core.widget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view that stands as the row of page dots under a ViewPager. */
public class CirclePageIndicator extends View {
    /**
     * Overrides no drawing, so it shows only its background.
     */
    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
