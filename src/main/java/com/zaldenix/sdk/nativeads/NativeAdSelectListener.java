package com.zaldenix.sdk.nativeads;

/**
 * Told which cached ad the stream takes for its next slot.
 */
public interface NativeAdSelectListener {

    /**
     * Called from retrieveFreshResponse, only ever with a non-null ad.
     */
    void onNativeAdSelected(NativeResponse nativeResponse);
}
