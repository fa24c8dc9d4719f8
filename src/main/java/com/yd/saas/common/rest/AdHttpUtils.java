/*
 * Shares one HTTP client whose requests add the device user agent to the inherited headers.
 */
package com.yd.saas.common.rest;

import com.yd.saas.config.http.HttpUtils;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.Map;

/**
 * The HTTP client of the ad layer: every request carries the device's user agent.
 */
public class AdHttpUtils extends HttpUtils {
    private static volatile AdHttpUtils sInstance;

    public static AdHttpUtils getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (AdHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new AdHttpUtils();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("User-Agent", DeviceUtil.getUserAgent());
        return headers;
    }
}
