// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: why an ad request failed.
package com.youdao.sdk.nativeads;

public enum NativeErrorCode {
    UNSPECIFIED(-1), EMPTY_AD_RESPONSE(1), INVALID_JSON(2), NETWORK_NO_FILL(3), CONNECTION_ERROR(4),
    SERVER_ERROR_RESPONSE_CODE(5), UNEXPECTED_RESPONSE_CODE(6), LOCATION_UNSPECIFIED(7), LOCATION_DISABLED(8),
    LOCATION_PROVIDER_DISABLED(9), LOCATION_PERMISSION_NEEDED(10), ERROR_VIDEO_PLAY_FAIL(11), ERROR_VIDEO_DOWNLOAD_FAIL(12);

    private final int code;

    NativeErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
