package com.zaldenix.share;

import java.util.HashMap;

/**
 * The outcome of a share, with the platform's name and the executor's extra data.
 */
public interface ShareListener {
    /**
     * platform is the name that was shared to, such as "Wechat".
     */
    void onComplete(String platform, HashMap<String, Object> data);

    void onError(String platform, Throwable throwable, HashMap<String, Object> data);

    void onCancel(String platform, HashMap<String, Object> data);
}
