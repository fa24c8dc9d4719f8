package com.zaldenix.sdk.nativeads;

import android.os.Handler;
import android.os.Looper;

import com.zaldenix.sdk.nativeads.NativeAdPositioning.ClientPositioning;

/**
 * Gives the client's own positions, posted to the main thread so that they arrive later, as ads do.
 */
class DelayClientPositioning implements PositioningSource {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ClientPositioning mPositioning;

    DelayClientPositioning(ClientPositioning positioning) {
        mPositioning = positioning;
    }

    @Override
    public void position(final PositioningListener listener) {
        // The call is posted even when already on the main thread, so onLoad never runs inside
        // position() and the caller can finish its setup first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoad(mPositioning);
            }
        });
    }
}
