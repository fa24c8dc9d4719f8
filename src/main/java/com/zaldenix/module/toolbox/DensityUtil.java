package com.zaldenix.module.toolbox;

import android.content.Context;

/**
 * Converts dp to pixels with the context's screen density.
 */
public class DensityUtil {

    /** Rounds to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
