/*
 * Native callbacks: the loaded ad list, then shows and clicks by list index.
 */
package com.yd.saas.base.interfaces;

import com.yd.saas.common.pojo.YdNativePojo;

import java.util.List;

public interface AdViewNativeListener extends AdViewListener {
    void onAdDisplay(List<YdNativePojo> list);

    void onAdShow(int index);

    void onAdClick(int index);

}
