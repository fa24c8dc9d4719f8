package com.yd.saas.config;

import android.content.Context;

import com.yd.saas.config.http.ResponseCall;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.SPUtil;

/**
 * Hands the application context to the parts that need one: the preferences store, the HTTP
 * answer delivery and the device information.
 */
public class ConfigLib {
    private static final ConfigLib sInstance = new ConfigLib();

    public static ConfigLib getInstance() {
        return sInstance;
    }

    public void initConfig(Context context) {
        // The application context is kept in static holders so they do not keep an activity alive.
        // The given context is used only when it has none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SPUtil.getInstance().init(app);
        ResponseCall.setContext(app);
        // Until this runs, DeviceUtil's screen values read 0, density reads 1, and context-based
        // reads fail and are logged.
        DeviceUtil.init(app);
    }
}
