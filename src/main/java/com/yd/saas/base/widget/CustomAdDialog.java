package com.yd.saas.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A dialog without title that shows one ad view on a transparent background.
 */
public class CustomAdDialog extends Dialog {

    public CustomAdDialog(Activity activity, View contentView) {
        super(activity);
        // Has to come before setContentView, since Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A touch outside the ad does not dismiss it. Back still cancels it, because the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
    }
}
