package com.zaldenix.sdk.nativeads;

import com.zaldenix.sdk.nativeads.NativeAdPositioning.ClientPositioning;

/**
 * Hands the ad positions of a stream to its listener.
 */
interface PositioningSource {

    /**
     * The source hands the stream's positions over by calling the listener's onLoad.
     */
    void position(PositioningListener listener);

    interface PositioningListener {
        void onLoad(ClientPositioning positioning);
    }
}
