/*
 * Template callbacks: received views, shows and clicks by index, closes per view.
 */
package com.yd.saas.base.interfaces;

import android.view.View;

import java.util.List;

public interface AdViewTemplateListener extends AdViewListener {
    void onReceived(List<View> views);

    void onAdShow(int index);

    void onAdClick(int index, String url);

    void onClosed(View view);

}
