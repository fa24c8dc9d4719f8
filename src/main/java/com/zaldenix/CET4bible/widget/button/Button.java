/*
 * Declares the app's Button, which only passes its constructor arguments to android.widget.Button
 * and adds no behaviour of its own.
 */
package com.zaldenix.CET4bible.widget.button;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own Button, a plain android.widget.Button. */
public class Button extends android.widget.Button {
    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
