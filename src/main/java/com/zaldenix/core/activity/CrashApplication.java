package com.zaldenix.core.activity;

import com.zaldenix.configation.ConfigationApplication;

/**
 * Application base of the core library; getContext is the configuration layer's context.
 */
public class CrashApplication extends ConfigationApplication {
}
