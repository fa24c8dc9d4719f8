package com.zaldenix.configation;

import android.app.Application;
import android.content.Context;

/**
 * Base application of the configuration layer: hands the application to RuntimeManager, whose
 * context is what getContext returns.
 */
public class ConfigationApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so RuntimeManager holds the application
        // for every screen.
        RuntimeManager.setApplication(this);
    }

    public static Context getContext() {
        return RuntimeManager.getContext();
    }
}
