/*
 * Builds a plain dialog on the first show and reuses it after that, so labels set later never
 * reach it, unlike the library, whose setters update a HUD already made.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the kprogresshud library's KProgressHUD (not served by any registry here): a
 * dialog with a spinning progress bar over its label and details label.
 */
public class KProgressHUD {
    public enum Style {SPIN_INDETERMINATE}

    private final Context mContext;
    private Dialog mDialog;
    private String mLabel;
    private String mDetailsLabel;
    private boolean mCancellable;
    private float mDimAmount = 0.5f;

    private KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Style here, and animation speed below, are ignored; the spinner is always a default
     * ProgressBar, where the library offers several styles and speeds.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel = label;
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        mDetailsLabel = detailsLabel;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mCancellable = cancellable;
        return this;
    }

    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        if (mDialog == null) {
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.addView(new ProgressBar(mContext));
            for (String text : new String[]{mLabel, mDetailsLabel}) {
                TextView view = new TextView(mContext);
                view.setText(text);
                content.addView(view);
            }
            mDialog = new Dialog(mContext);
            mDialog.setContentView(content);
            mDialog.setCancelable(mCancellable);
            mDialog.getWindow().setDimAmount(mDimAmount);
        }
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
