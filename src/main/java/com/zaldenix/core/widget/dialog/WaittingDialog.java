package com.zaldenix.core.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the waiting dialog: a spinning ProgressBar beside a "please wait" text, laid out in code.
 */
public class WaittingDialog {

    /**
     * Returns a new waiting dialog that the back key and outside touches do not close. Despite the
     * name it is not shown yet: callers call show() and dismiss() when they need it.
     */
    public static CustomDialog showDialog(Context context) {
        CustomDialog dialog = new CustomDialog(context, 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int barSize = dp(context, 36);
        layout.addView(progressBar, new LinearLayout.LayoutParams(barSize, barSize));

        TextView textView = new TextView(context);
        textView.setText("请稍候...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(context, 16);
        layout.addView(textView, textParams);

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static int dp(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
