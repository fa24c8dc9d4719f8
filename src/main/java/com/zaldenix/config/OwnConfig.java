/*
 * Holds app-wide settings as public static fields, plus a helper that reads the app name from the
 * context's string resources.
 */
package com.zaldenix.config;

import android.content.Context;

import com.qq.e.R;

public class OwnConfig {

    public static final String N_LEVEL="n123";

    public static final String APPTYPE = "biaori";

    public static final String DEFAULT_NLEVEL = "3";

    /**
     * These keys are static and not final, so any code may reassign them, and readers see the
     * value last set.
     */
    public static String sMobKey = "";
    public static String sMobSecret = "";

    public static String sQQKey = "YOUR_QQ_APP_ID";
    public static String sQQSecret = "YOUR_QQ_APP_SECRET";


    public static String sSinaKey = "YOUR_SINA_APP_KEY";
    public static String sSinaSecret = "YOUR_SINA_APP_SECRET";

    public static String sWxKey = "YOUR_WX_APP_ID";
    public static String sWxSecret = "YOUR_WX_APP_SECRET";

    /**
     * The context must be non-null.
     */
    public static String getAPPName(Context context) {
        String appName = context.getResources().getString(R.string.app_name);
        return appName;
    }

}
