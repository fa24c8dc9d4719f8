/*
 * Draw-video callbacks: the loaded video list, then shows and clicks by list index.
 */
package com.yd.saas.base.interfaces;

import com.yd.saas.common.pojo.YdNativePojo;

import java.util.List;

public interface AdViewDrawVideoListener extends AdViewListener {
    void onAdViewLoaded(List<YdNativePojo> adViewList);

    void onAdShow(int index);

    void onAdClick(int index);

}
