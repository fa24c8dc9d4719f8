package com.yd.saas.common.listener;

import org.json.JSONObject;

/**
 * Told the server bidding's winner, or why there is none.
 */
public interface SdkBidListener {
    /**
     * The winner comes as the raw JSON answer, for the caller to read.
     */
    void onSuccess(JSONObject result);

    void onFailed(String msg);
}
