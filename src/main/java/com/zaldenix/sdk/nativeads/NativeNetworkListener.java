package com.zaldenix.sdk.nativeads;

/**
 * Told when a native ad load ends, with the ad or with the reason it failed.
 */
public interface NativeNetworkListener {

    /**
     * NativeAdSource ignores either call when it has no open request.
     */
    void onNativeLoad(NativeResponse nativeResponse);

    void onNativeFail(NativeErrorCode errorCode);
}
