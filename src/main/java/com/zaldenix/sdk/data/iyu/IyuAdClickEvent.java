package com.zaldenix.sdk.data.iyu;

/**
 * Posted on the event bus when one of the app's own ads is clicked.
 */
public class IyuAdClickEvent {
    /**
     * The clicked ad's data, held by reference as it was given.
     */
    public final IyuNativeAdInfo adInfo;

    public IyuAdClickEvent(IyuNativeAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
