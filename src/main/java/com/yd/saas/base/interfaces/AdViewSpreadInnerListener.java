/*
 * Splash callbacks inside the SDK, where display also carries the winning source.
 */
package com.yd.saas.base.interfaces;

import com.yd.saas.common.saas.bean.AdSource;

public interface AdViewSpreadInnerListener extends AdViewListener {
    void onAdDisplay(AdSource adSource);

    void onAdClick(String url);

    void onAdClose();

}
