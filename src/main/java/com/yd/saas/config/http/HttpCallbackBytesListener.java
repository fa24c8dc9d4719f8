package com.yd.saas.config.http;

/**
 * Told a binary answer (an image) or the failure.
 */
public interface HttpCallbackBytesListener {
    void onSuccess(byte[] bytes);

    /**
     * Called instead of onSuccess, never with it.
     */
    void onError(Exception e);
}
