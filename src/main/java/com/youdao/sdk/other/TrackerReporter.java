package com.youdao.sdk.other;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

/** Sends tracking hits: a GET of each tracker url, in the background, whose answer is not read. */
public class TrackerReporter {
    public static void reportTrackers(Set<String> trackers) {
        // A null set sends nothing, and each tracker goes out as its own request.
        if (trackers == null) {
            return;
        }
        for (String tracker : trackers) {
            reportTracker(tracker);
        }
    }

    public static void reportTracker(String tracker) {
        sendTrackingUrl(tracker);
    }

    /** The tracker with the params appended to its query. */
    public static void reportTrackerWithParams(String tracker, Map<String, String> params) {
        Uri.Builder url = Uri.parse(tracker).buildUpon();
        // The builder URL-encodes each pair and appends it after any query the tracker already
        // has. params must not be null.
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        sendTrackingUrl(url.build().toString());
    }

    public static void sendTrackingUrl(final String url) {
        // Null and empty urls are dropped here, so callers don't have to filter them.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AsyncTaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest.request(url, null, "", 10000, 10000, false);
            }
        });
    }
}
