/*
 * A lazily created, process-wide holder for cell position values that BaseAdRequest initializes
 * and reads. The init and reset bodies are empty, so the fields keep their defaults unless
 * assigned elsewhere.
 */
package com.youdao.sdk.other;

import android.content.Context;

public class PositionInfo {
    public int lac;
    public int cid;
    public float accuracy;
    public String source = "";
    public String networkType = "";

    public volatile long lastUpdateTime = 0;
    public volatile boolean updated = false;

    public static PositionInfo instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PositionInfo getInstance() {
        if (instance == null) {
            instance = new PositionInfo();
        }
        return instance;
    }

    public void init(Context context) {

    }

    public void reset() {

    }

    public String[] toStringArray() {
        // The array order is the order setPosition joins with commas; accuracy prints as a float,
        // such as 0.0.
        return new String[]{String.valueOf(lac), String.valueOf(cid),
                String.valueOf(accuracy), networkType, source};
    }
}
