/*
 * Holds the process-wide Application, Context and screen metrics in static fields, so code without
 * its own Context can reach resources, system services and pixel sizes.
 */
package com.zaldenix.configation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

public class RuntimeManager {
    //全局的context ============================
    private static Context context;

    private static Application application;

    public static void setApplicationContext(Context context) {
        RuntimeManager.context = context;
    }

    public static Application getApplication() {
        return application;
    }
    /**
     * Sets both fields; setApplicationContext sets only context, so getApplication, getString and
     * getSystemService need this call.
     */
    public static void setApplication(Application application) {
        RuntimeManager.application = application;
        RuntimeManager.context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return application.getResources().getString(resId);
    }

    public static Object getSystemService(String qname) {
        return application.getSystemService(qname);
    }


    //全局的窗口大小信息 ===========================
    private static DisplayMetrics displayMetrics;

    /**
     * Window size and dip2px read these metrics, so an Activity must call this first.
     */
    public static void setDisplayMetrics(Activity activity) {
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public static int getWindowWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getWindowHeight() {
        return displayMetrics.heightPixels;
    }


    /**
     * Rounds to the nearest pixel for positive input: 10dp at density 2.0 gives 20.5, truncated to
     * 20; 10.3dp gives 21.1, so 21.
     */
    public static int dip2px(float valueDp) {
        return (int) (valueDp * displayMetrics.density + 0.5f);
    }
}
