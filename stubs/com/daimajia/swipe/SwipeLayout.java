// Stand-in for AndroidSwipeLayout (com.daimajia.swipe), which no registry here serves: a plain FrameLayout subclass.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout standing in for the swipe-to-reveal row; there is no swipe gesture, so what a swipe
 * reveals (its first child, under the surface) shows while swipe is enabled.
 */
public class SwipeLayout extends FrameLayout {
    private boolean swipeEnabled = true;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        // Unlike the library, this hides the child.
        if (getChildCount() > 1) getChildAt(0).setVisibility(enabled ? VISIBLE : INVISIBLE);
    }
}
