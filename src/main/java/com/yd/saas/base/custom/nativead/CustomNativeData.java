package com.yd.saas.base.custom.nativead;

import com.yd.saas.common.pojo.YdNativePojo;

/**
 * One native ad of a custom network.
 */
public abstract class CustomNativeData extends YdNativePojo {

    /**
     * How a custom native ad tells its base that it was shown or clicked.
     */
    public interface CustomNativeEventListener {
        void onNativeAdShow(int direction);

        void onNativeAdClicked(int direction);
    }
}
