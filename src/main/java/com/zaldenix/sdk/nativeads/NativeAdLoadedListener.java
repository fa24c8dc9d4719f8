package com.zaldenix.sdk.nativeads;

/**
 * Told by the stream placer when an ad is placed into or removed from the list (adjusted
 * positions), or when loading failed.
 */
public interface NativeAdLoadedListener {

    /**
     * position is adjusted (ads counted), so it maps directly to adapter rows.
     */
    void onAdLoaded(int position);

    void onAdRemoved(int position);

    void onAdFailed(NativeErrorCode errorCode);
}
