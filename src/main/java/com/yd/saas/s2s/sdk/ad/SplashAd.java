/*
 * Sends a splash ad request through the S2SSDK builder as soon as the object is constructed, and
 * passes the request's events on to the host listener. The request is sized to the container, or
 * to the device screen when the container is missing or not yet measured. The request object is
 * not kept, so destroy is the only control left afterwards. It clears the stored listener, and
 * each forwarded event reads that field when it fires, so events that arrive later are dropped.
 */
package com.yd.saas.s2s.sdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

import java.util.List;

/**
 * A splash of the server-to-server channel: requested when created, sized to its container.
 */
public class SplashAd {
    /**
     * Host listener. It is set by the constructor, cleared by destroy, and read again by each
     * forwarded event.
     */
    private OnYqAdListener listener;

    public SplashAd(AdSource adSource, Context context, String key, String uuid, ViewGroup container, OnYqAdListener listener) {
        this.listener = listener;
        // A container that has not been laid out reports 0. So a 0-wide container requests the
        // device width, while a 1080-wide one requests 1080. A null container also falls back. The
        // height on the next line follows the same rule.
        int width = container != null && container.getWidth() > 0 ? container.getWidth() : com.yd.saas.config.utils.DeviceUtil.getMobileWidth();
        int height = container != null && container.getHeight() > 0 ? container.getHeight() : com.yd.saas.config.utils.DeviceUtil.getMobileHeight();
        // The request is handed a listener that reaches the host only until destroy.
        new S2SSDK.Builder(context).setKey(key).setUuid(uuid).setWidth(width).setHeight(height)
                .setOnAdListener(new OnYqAdListener() {
                    // Each of the six forwarding callbacks checks the outer field when it is
                    // called instead of capturing the listener. That is what lets destroy silence
                    // events that arrive after it.
                    @Override
                    public void onADExposure() {
                        if (SplashAd.this.listener != null) {
                            SplashAd.this.listener.onADExposure();
                        }
                    }

                    @Override
                    public void onAdClick(String url) {
                        if (SplashAd.this.listener != null) {
                            SplashAd.this.listener.onAdClick(url);
                        }
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        if (SplashAd.this.listener != null) {
                            SplashAd.this.listener.onAdFailed(error);
                        }
                    }

                    @Override
                    public void onAdClose(View view) {
                        if (SplashAd.this.listener != null) {
                            SplashAd.this.listener.onAdClose(view);
                        }
                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> ads) {
                        if (SplashAd.this.listener != null) {
                            SplashAd.this.listener.onNativeAdReceived(ads);
                        }
                    }

                    @Override
                    public void onAdViewReceived(View view) {
                        if (SplashAd.this.listener != null) {
                            SplashAd.this.listener.onAdViewReceived(view);
                        }
                    }
                }).build().requestAd(7, adSource);
    }

    /**
     * Video splashes play muted; the sound setting is not taken.
     */
    public void setSoundEnable(boolean enable) {
    }

    public void destroy() {
        listener = null;
    }
}
