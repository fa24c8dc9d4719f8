// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: how long an ad's landing
// page stayed open, sent to the ad's host of its tracking script with the ad's ids.
package com.youdao.sdk.common;

import android.content.Context;

import com.youdao.sdk.other.TrackerReporter;

import java.util.HashMap;
import java.util.Map;

public class YouDaoBrowserSniffer {
    private final Map<String, String> mParams = new HashMap<>();
    private long mStartOpenTime;

    public YouDaoBrowserSniffer(String landpage, String title, String creativeId, String slotId, String bid, Context context) {
        mParams.put("landpage", landpage);
        mParams.put("title", title);
        mParams.put("adId", creativeId);
        mParams.put("slotId", slotId);
        mParams.put("bidId", bid);
    }

    public void setStartOpenTime(long time) {
        mStartOpenTime = time;
    }

    public void submitHoverTime() {
        Map<String, String> params = new HashMap<>(mParams);
        params.put("hoverTime", String.valueOf(System.currentTimeMillis() - mStartOpenTime));
        TrackerReporter.reportTrackerWithParams("https://conv.adsdk.example/js/sdk/hover", params);
    }
}
