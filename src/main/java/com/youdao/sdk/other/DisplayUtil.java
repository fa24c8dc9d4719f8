package com.youdao.sdk.other;

import android.content.Context;

/** dp to px by the screen's density. */
public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
