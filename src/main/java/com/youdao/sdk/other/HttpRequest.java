/*
 * Runs one HTTP call either off the main thread as an AsyncTask or inline through the static
 * request method. The task saves the URL in doInBackground and hands it to the callback in
 * onPostExecute, so one instance serves one execute. A result of null means the call failed with
 * an IOException; other status codes still give a response.
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request as an AsyncTask: params are the URL and, for a POST, its body; the callback
 * hears the response (null when the request failed) on the main thread.
 */
public class HttpRequest extends AsyncTask<Object, Void, NetworkResponse> {

    public interface ResponseCallback {
        void onResponse(String url, NetworkResponse response);
    }

    private final ResponseCallback mCallback;
    private final String mContentType;
    private String mUrl;

    public HttpRequest(ResponseCallback callback) {
        this(callback, "application/x-www-form-urlencoded");
    }

    public HttpRequest(ResponseCallback callback, String contentType) {
        mCallback = callback;
        mContentType = contentType;
    }

    @Override
    protected NetworkResponse doInBackground(Object... params) {
        // The first param may be any object; it is turned into text.
        mUrl = String.valueOf(params[0]);
        // A second param must be a String, or the cast throws.
        String body = params.length > 1 ? (String) params[1] : null;
        // POST is chosen only when a body was given; both timeouts are 10 s.
        return request(mUrl, body, mContentType, 10000, 10000, body != null);
    }

    @Override
    protected void onPostExecute(NetworkResponse response) {
        // A null callback is allowed; the result is then dropped.
        if (mCallback != null) {
            mCallback.onResponse(mUrl, response);
        }
    }

    /** Runs the request on this thread; null when it could not be made. */
    public static NetworkResponse request(String url, String body, String contentType, int connectTimeout,
                                          int readTimeout, boolean post) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(post || body == null || body.isEmpty()
                    ? url : url + "?" + body).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // An empty content type falls back to the form encoding.
                connection.setRequestProperty("Content-Type", contentType.isEmpty()
                        ? "application/x-www-form-urlencoded" : contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    // A POST with no body still sends an empty body.
                    out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // Codes 400 and up are read from the error stream, which can be null when the server
            // sent no body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // The stream is not closed here; it travels with the response.
            return new NetworkResponse(in, code, connection.getHeaderFields());
        } catch (IOException e) {
            YouDaoLog.w("request failed: " + url, e);
            return null;
        }
    }

    public static void trackResponse(String placementId, String url, NetworkResponse response) {
        // Logs only; a null response shows as "no response".
        YouDaoLog.d(placementId + " " + url + " -> " + (response == null ? "no response" : response.getStatusCode()));
    }
}
