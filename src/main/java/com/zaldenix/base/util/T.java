package com.zaldenix.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcuts: show a message, given as text or a string resource id, for the short duration.
 */
public class T {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An int argument here is a string resource id, not text to display.
     */
    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
