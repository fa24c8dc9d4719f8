package com.zaldenix.core.widget.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts.
 */
public class CustomToast {

    /** Shows the string resource as a short Toast. */
    public static void showToast(Context context, int resId) {
        // Call on the main thread; resId must name a string resource.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
