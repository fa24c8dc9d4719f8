/*
 * Banner callbacks: the view to place, then exposure, clicks and close.
 */
package com.yd.saas.base.interfaces;

import android.view.View;

public interface AdViewBannerListener extends AdViewListener {
    void onReceived(View view);

    void onAdExposure();

    void onAdClick(String url);

    void onClosed();

}
