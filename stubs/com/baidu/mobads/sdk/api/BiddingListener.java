// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extra);
}
