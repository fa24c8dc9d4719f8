/*
 * Holds a list of brand impression tracker URLs and turns them into a small JSON object with a
 * type and an imptracker array. It also supplies a fixed endpoint to post that JSON to.
 */
package com.youdao.sdk.other;

import java.util.ArrayList;
import java.util.List;

public class BrandImpressionTracker {
    public String type = "brandImpr";
    public List<String> endpoint = new ArrayList<>();

    public BrandImpressionTracker(List<String> endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return "https://adserver.example/track/mimpr.s";
    }

    // Only the query part of each tracker URL is sent.
    public String toJson() {
        StringBuilder sb = new StringBuilder("{\"type\":\"");
        sb.append(type).append("\",\"imptracker\":[");
        boolean isFirst = true;
        for (String s : endpoint) {
            int i = s.indexOf("?");
            if (i + 1 > 0 && i + 1 < s.length()) {
                s = s.substring(i + 1);
            }
            // The first element gets no leading comma, which keeps the array well formed.
            if (!isFirst) {
                sb.append(",\"").append(s).append("\"");
            } else {
                sb.append("\"").append(s).append("\"");
            }
            isFirst = false;
        }
        sb.append("]}");
        return sb.toString();
    }
}
