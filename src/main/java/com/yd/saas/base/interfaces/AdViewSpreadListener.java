/*
 * Splash callbacks for the app: display, clicks with URL, close.
 */
package com.yd.saas.base.interfaces;

public interface AdViewSpreadListener extends AdViewListener {
    void onAdDisplay();

    void onAdClick(String url);

    void onAdClose();

}
