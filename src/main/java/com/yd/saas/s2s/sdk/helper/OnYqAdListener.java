package com.yd.saas.s2s.sdk.helper;

import android.view.View;

import com.yd.saas.config.exception.YdError;

import java.util.List;

/**
 * Callbacks of an ad from the own server-to-server channel.
 */
public interface OnYqAdListener {
    /**
     * In S2SSDK this fires when the ad's view is first attached to a window.
     */
    void onADExposure();

    void onAdClick(String url);

    void onAdFailed(YdError error);

    void onAdClose(View view);

    void onNativeAdReceived(List<AdInfoPoJo> ads);

    void onAdViewReceived(View view);
}
