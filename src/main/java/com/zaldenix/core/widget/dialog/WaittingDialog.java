package com.zaldenix.core.widget.dialog;

import android.content.Context;

import com.zaldenix.widget.wd.WaitDialog;

/**
 * Builds the waiting dialog (widget/wd/WaitDialog) with its "please wait" text.
 */
public class WaittingDialog {

    /**
     * Returns a new waiting dialog that the back key and outside touches do not close. Despite the
     * name it is not shown yet: callers call show() and dismiss() when they need it.
     */
    public static CustomDialog showDialog(Context context) {
        // WaitDialog must extend CustomDialog for this assignment.
        CustomDialog dialog = new WaitDialog(context);
        // Neither back nor outside touches close it, so callers must dismiss it on every path.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
