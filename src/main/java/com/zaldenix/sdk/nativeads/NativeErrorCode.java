package com.zaldenix.sdk.nativeads;

/**
 * Why a native ad load failed.
 */
public enum NativeErrorCode {
    UNSPECIFIED,
    INVALID_JSON,
    /**
     * Also used when a request gets no answer before its time-out.
     */
    NETWORK_NO_FILL
}
