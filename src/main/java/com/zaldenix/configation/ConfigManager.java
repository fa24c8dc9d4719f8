/*
 * Gives one lazily made, shared reader for the "config" preferences file, plus the two terms page
 * addresses built on BaseConstant.API_URL.
 */
package com.zaldenix.configation;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldenix.base.BaseConstant;

/**
 * Stored settings of the configuration layer, and the addresses of the usage and privacy terms.
 */
public class ConfigManager {
    public static final String USAGE_BASE_URL = BaseConstant.API_URL + "/protocol/usage.jsp";
    public static final String PRIVACY_BASE_URL = BaseConstant.API_URL + "/protocol/privacy.jsp";

    private static ConfigManager instance;
    private final SharedPreferences preferences;

    /**
     * Reads the context from RuntimeManager, which ConfigationApplication.onCreate fills, so the
     * first Instance() call belongs after that.
     */
    private ConfigManager() {
        preferences = RuntimeManager.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized ConfigManager Instance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public String loadString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
