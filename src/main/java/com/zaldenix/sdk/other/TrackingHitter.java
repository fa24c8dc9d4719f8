/*
 * Sends fire-and-forget tracking requests. Each public entry point checks its inputs and posts a
 * Runnable to the main looper, and that Runnable hands one HttpTask per request to ExecutorHolder.
 * Results come back through an HttpTaskListener. A hit counts as successful only on HTTP 200 with
 * a body that fetchBody can decode as UTF-8. Only the clear-cache variant acts on success; the
 * others just log. A user agent string is also kept here, set once by setUserAgent and read by
 * getUserAgent, both synchronized on the class.
 */
package com.zaldenix.sdk.other;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zaldenix.sdk.nativeads.BrandTrackerMgr;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import timber.log.Timber;

public class TrackingHitter {

    /**
     * Returns silently if urls or ctx is null; ctx is not otherwise used here. urls is iterated
     * when the posted task runs on the main thread, not during this call.
     */
    public static void hitUrls(final Iterable<String> urls, final Context ctx) {
        if (urls == null || ctx == null) {
            return;
        }

        final HttpTask.HttpTaskListener taskListener = new HttpTask.HttpTaskListener() {

            @Override
            public void onTaskFinished(String url, HttpResponse response) {
                // A null response or any status other than 200, including other 2xx codes, counts
                // as a failure and the body is not read.
                if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Timber.i("Failed to hit tracking endpoint: %s", url);
                    return;
                }

                // A 200 whose body fetchBody cannot decode is still logged as a failure.
                final String body = fetchBody(response);
                if (body != null) {
                    Timber.i("Successfully hit tracking endpoint: %s", url);
                } else {
                    Timber.w("Failed to hit tracking endpoint: %s", url);
                }
            }
        };

        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        Timber.i("url : %s", url);
                        HttpTask httpTask = new HttpTask(taskListener);
                        // new URL throws for a malformed or null entry. The per-entry try keeps
                        // one bad URL from stopping the rest of the loop.
                        ExecutorHolder.executeTask(httpTask, new URL(url));
                    } catch (Exception e) {
                        Timber.e("Failed to hit tracking endpoint: %s", url);
                        Timber.e(e);
                    }
                }
            }
        };

        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * A null url still passes the null check in hitUrls, because the singleton list itself is
     * non-null. The failure then shows up as a logged exception from new URL.
     */
    public static void hitUrl(final String url, final Context ctx) {
        hitUrls(Collections.singletonList(url), ctx);
    }

    /**
     * Follows the same flow as hitUrls for one base URL, but the parameters built by
     * concatenateParams go to executeTask with the URL. A null or empty map gives null params.
     */
    public static void hitUrlWithParams(final String baseUrl, final Context ctx, final Map<String, String> parameters) {
        if (baseUrl == null || ctx == null) {
            return;
        }
        final HttpTask.HttpTaskListener taskListener = new HttpTask.HttpTaskListener() {

            @Override
            public void onTaskFinished(String url, HttpResponse response) {
                if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Timber.w("Failed to hit tracking endpoint: %s", url);
                    return;
                }

                final String body = fetchBody(response);
                if (body != null) {
                    Timber.i("Successfully hit tracking endpoint: %s", url);
                } else {
                    Timber.w("Failed to hit tracking endpoint: %s", url);
                }
            }
        };

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    final String params = concatenateParams(parameters);
                    HttpTask httpTask = new HttpTask(taskListener);
                    ExecutorHolder.executeTask(httpTask, new URL(baseUrl), params);
                } catch (Exception e) {
                    Timber.w("Failed to hit tracking endpoint: %s", baseUrl);
                }
            }
        };

        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Same as hitUrlWithParams, except that a successful hit clears the impression cache of
     * BrandTrackerMgr using ctx. A failed hit leaves the cache untouched.
     */
    public static void hitUrlWithParamsAndClearImpressionCache(final String baseUrl, final Context ctx, final Map<String, String> parameters) {
        if (baseUrl == null || ctx == null) {
            return;
        }
        final HttpTask.HttpTaskListener taskListener = new HttpTask.HttpTaskListener() {

            @Override
            public void onTaskFinished(String url, HttpResponse response) {
                if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Timber.w("Failed to hit tracking endpoint: %s", url);
                    return;
                }

                final String body = fetchBody(response);
                if (body != null) {
                    BrandTrackerMgr.getInstance().clearImpressionCache(ctx);
                    Timber.i("Successfully hit tracking endpoint: %s", url);
                } else {
                    Timber.w("Failed to hit tracking endpoint: %s", url);
                }
            }
        };

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    final String params = concatenateParams(parameters);
                    HttpTask httpTask = new HttpTask(taskListener);
                    ExecutorHolder.executeTask(httpTask, new URL(baseUrl), params);
                } catch (Exception e) {
                    Timber.e("Failed to hit tracking endpoint: %s", baseUrl);
                    Timber.e(e);
                }
            }
        };

        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Joins entries as key=value pairs separated by &, in the map's iteration order, and skips
     * entries whose key or value is null. Only values go through Uri.encode; keys are appended as
     * given. Example: {a="x y", b=null} builds "a=x%20y&", and the trailing & is cut to give
     * "a=x%20y". A map whose entries are all skipped returns an empty string rather than null.
     */
    private static String concatenateParams(final Map<String, String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return null;
        }
        final Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
        final StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            builder.append(key).append("=").append(Uri.encode(value)).append("&");
        }
        final String concatenatedParams = builder.toString();
        return !TextUtils.isEmpty(concatenatedParams) ? concatenatedParams.substring(0, concatenatedParams.length() - 1)
                : concatenatedParams;
    }

    /**
     * Any exception, including one from a null body array, becomes a null result, which the
     * listeners treat as a failed hit.
     */
    public static String fetchBody(HttpResponse response) {
        if (response == null) {
            return null;
        }
        try {
            return new String(response.getBody(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null until setUserAgent runs. Once setUserAgent has run, the value is never empty, because
     * of its fallback.
     */
    private static String sUserAgent;

    public synchronized static String getUserAgent() {
        return sUserAgent;
    }

    /**
     * Creates a WebView from the given context only to read its default user agent, so the call
     * must come from where a WebView can be created. Any exception falls back to a fixed string.
     * The class lock is held throughout, so getUserAgent blocks while the WebView is built.
     */
    public synchronized static void setUserAgent(final Context context) {
        Timber.i("current user agent : %s", sUserAgent);
        // 已经设置过UA，无需重新设置
        if (TextUtils.isEmpty(sUserAgent)) {
            try {
                sUserAgent = new WebView(context).getSettings().getUserAgentString();
            } catch (Exception e) {
                Timber.e(e);
                sUserAgent = "Mozilla/4.0";
            } finally {
                Timber.i("set User Agent result : %s", sUserAgent);
            }
        }
    }
}
