/*
 * Reads the display width in pixels from the context's resource display metrics.
 */
package com.zaldenix.headlinelibrary.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
