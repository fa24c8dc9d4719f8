/*
 * Packs a batch of impression tracker entries into one JSON body sent to a single report URL.
 */
package com.zaldenix.sdk.nativeads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ImpTrackerWrapper {
    private String mType = "brandImpr";
    private List<String> mImpTrackers = new ArrayList<>();
    private static String mUrl = "http://gorgon.youdao.com/gorgon/mimpr.s";

    public ImpTrackerWrapper(List<String> impTrackerList) {
        mImpTrackers = impTrackerList;
    }

    public String getUrl() {
        return mUrl;
    }

    public String buildJson() {
        StringBuilder jsonBuilder = new StringBuilder();

        jsonBuilder.append("{")
                .append("\"type\":")
                .append("\"").append(mType).append("\",")
                .append("\"imptracker\":[");
        Iterator<String> iterator = mImpTrackers.iterator();
        boolean isFirst = true;
        while (iterator.hasNext()) {
            String item = iterator.next();
            // Keeps only the text after the first question mark; an item with no mark, or with the
            // mark as its last character, stays whole. Example: entries x?a=1 and y?b=2 give
            // {"type":"brandImpr","imptracker":["a=1","b=2"]}.
            int startPosition = item.indexOf("?") + 1;
            if (startPosition > 0 && startPosition < item.length()) {
                item = item.substring(startPosition);
            }
            // Only the first item is written without a leading comma, and an empty list yields an
            // empty array.
            if (isFirst) {
                jsonBuilder.append("\"").append(item).append("\"");
            } else {
                jsonBuilder.append(",\"").append(item).append("\"");
            }
            isFirst = false;
        }

        jsonBuilder.append("]}");
        return jsonBuilder.toString();
    }

}
