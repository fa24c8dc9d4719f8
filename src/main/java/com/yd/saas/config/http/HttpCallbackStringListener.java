package com.yd.saas.config.http;

/**
 * Told a text answer, a redirect target, or the failure.
 */
public interface HttpCallbackStringListener {
    void onSuccess(String response);

    void onError(Exception e);

    /**
     * Gets the redirect target in place of a body.
     */
    void onJump(String url);
}
