package com.yd.saas.s2s.sdk.ad.template;

import android.app.Activity;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

/**
 * A template (feed) ad of the server-to-server channel.
 */
public class S2STemplateAD {
    private final Activity activity;
    private final String key;
    private final String uuid;
    private final OnYqAdListener listener;

    /**
     * The listener gets the callbacks of every loadAd call made on this object.
     */
    public S2STemplateAD(Activity activity, String key, String uuid, OnYqAdListener listener) {
        this.activity = activity;
        this.key = key;
        this.uuid = uuid;
        this.listener = listener;
    }

    /**
     * Requests the ad; templateType chooses the layout it is drawn in.
     */
    public void loadAd(AdSource adSource, int width, int height, int templateType) {
        // Each call sends a new request. templateType goes out as the request's type and is also
        // passed to CommLayoutHelper.
        new S2SSDK.Builder(activity).setKey(key).setUuid(uuid).setWidth(width).setHeight(height)
                .setOnAdListener(listener).build().requestAd(templateType, adSource);
    }
}
