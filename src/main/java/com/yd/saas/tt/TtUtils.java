/*
 * Converts a pixel length to dp by dividing by the display density, so 1080 px at density 3.0
 * gives 360 dp.
 */
package com.yd.saas.tt;

import android.content.Context;

public class TtUtils {
    public static float px2dp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }
}
