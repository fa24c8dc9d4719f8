/*
 * Starts an interstitial request of type 2 as soon as it is constructed. It forwards every S2SSDK
 * callback unchanged to the given listener, keeping the rendered view on the way. show() does
 * nothing until that view has arrived. After that, show() places the view in a cancelable
 * CustomAdDialog, and dismissing the dialog reports onAdClose with the same view.
 */
package com.yd.saas.s2s.sdk.ad;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.yd.saas.base.widget.CustomAdDialog;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

import java.util.List;

/**
 * An interstitial of the server-to-server channel: requested when created, shown in a dialog on
 * show(); closing the dialog closes the ad.
 */
public class InterstitialView {
    private final OnYqAdListener listener;
    private View adView;

    public InterstitialView(AdSource adSource, Activity activity, int width, int height, String key, String uuid, final OnYqAdListener listener) {
        this.listener = listener;
        new S2SSDK.Builder(activity).setKey(key).setUuid(uuid).setWidth(width).setHeight(height)
                .setOnAdListener(new OnYqAdListener() {
                    @Override
                    public void onADExposure() {
                        listener.onADExposure();
                    }

                    @Override
                    public void onAdClick(String url) {
                        listener.onAdClick(url);
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        listener.onAdFailed(error);
                    }

                    @Override
                    public void onAdClose(View view) {
                        listener.onAdClose(view);
                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> ads) {
                        listener.onNativeAdReceived(ads);
                    }

                    @Override
                    public void onAdViewReceived(View view) {
                        // Stored before forwarding, so a listener that calls show() from inside
                        // onAdViewReceived already finds the view.
                        adView = view;
                        listener.onAdViewReceived(view);
                    }
                }).build().requestAd(2, adSource);
    }

    public void show(Activity activity) {
        // Nothing is shown if the request failed or the view has not yet been received.
        if (adView == null) {
            return;
        }
        CustomAdDialog dialog = new CustomAdDialog(activity, adView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Closing is reported only here, on dismissal, whether the dialog was cancelled or
                // closed in code.
                listener.onAdClose(adView);
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }
}
