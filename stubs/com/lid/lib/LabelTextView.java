// Stand-in for LabelView (com.lid.lib), which no registry here serves: a plain TextView subclass.
package com.lid.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that stands in for the labelled text view. */
public class LabelTextView extends TextView {
    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The label shows as the view's own text and background. */
    public void setLabelText(String text) {
        setText(text);
    }

    public void setLabelBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
