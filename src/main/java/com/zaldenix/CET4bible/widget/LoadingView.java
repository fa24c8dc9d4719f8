/*
 * A modal loading spinner built entirely in code, with no layout resource. The constructor sets
 * the window and cancel behaviour; onCreate, which Dialog runs on the first show, builds the
 * padded spinner and clears the window background.
 */
package com.zaldenix.CET4bible.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中对话框: a borderless dialog holding a spinning ProgressBar, shown with show() and hidden
 * with dismiss(). The back key or a touch outside does not close it.
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context) {
        super(context);
        // requestWindowFeature must be called before any content is set, so it sits in the
        // constructor rather than in onCreate after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This converts 16dp to pixels; at a density of 2.0 it gives 32 px of padding on each
        // side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        FrameLayout content = new FrameLayout(getContext());
        content.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        content.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setContentView(content);
        if (getWindow() != null) {
            // A transparent background hides the default dialog frame and leaves only the spinner
            // visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
