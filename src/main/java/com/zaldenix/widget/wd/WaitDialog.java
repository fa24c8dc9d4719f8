/*
 * Builds a waiting dialog entirely in its constructor: a horizontal LinearLayout holding an
 * indeterminate ProgressBar and a TextView becomes the dialog's content view. setContent only
 * swaps the text and returns the dialog itself, so calls can be chained after construction.
 */
package com.zaldenix.widget.wd;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldenix.core.widget.dialog.CustomDialog;

/**
 * A waiting dialog: a spinning ProgressBar beside a text ("请稍候..." until setContent), laid out
 * in code. Callers show() and dismiss() it while work runs.
 */
public class WaitDialog extends CustomDialog {

    /**
     * Kept as a field so setContent can change the text after the layout is built.
     */
    private final TextView mContentTv;

    public WaitDialog(Context context) {
        super(context, 0);
        // Has to come before setContentView below, because Android rejects window features
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 20dp of padding on every side, converted to pixels for the screen's density.
        int padding = dp(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The spinner gets a fixed 36dp square rather than its default size.
        int barSize = dp(context, 36);
        layout.addView(progressBar, new LinearLayout.LayoutParams(barSize, barSize));

        mContentTv = new TextView(context);
        mContentTv.setText("请稍候...");
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 16dp left margin keeps the text clear of the spinner.
        textParams.leftMargin = dp(context, 16);
        layout.addView(mContentTv, textParams);

        setContentView(layout);
    }

    public WaitDialog setContent(String content) {
        mContentTv.setText(content);
        return this;
    }

    /**
     * Converts dp to whole pixels through the display density. E.g. 36dp at density 1.5 gives
     * 54.0, which rounds to 54 px.
     */
    private static int dp(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
