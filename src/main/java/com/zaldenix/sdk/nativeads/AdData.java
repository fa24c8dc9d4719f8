/*
 * Pairs a renderer with the response it draws; both references are fixed at construction and are
 * not checked for null.
 */
package com.zaldenix.sdk.nativeads;

public class AdData {
    private final IAdRenderer mAdRenderer;
    private final NativeResponse mNativeResponse;

    public AdData(IAdRenderer adRenderer, NativeResponse nativeResponse) {
        mAdRenderer = adRenderer;
        mNativeResponse = nativeResponse;
    }

    public IAdRenderer getAdRenderer() {
        return mAdRenderer;
    }

    public NativeResponse getNativeResponse() {
        return mNativeResponse;
    }
}
