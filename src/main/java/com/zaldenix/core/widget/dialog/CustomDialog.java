package com.zaldenix.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A Dialog with the given theme; callers set its content view themselves.
 */
public class CustomDialog extends Dialog {
    /**
     * theme is a style resource id applied to the dialog's window.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
