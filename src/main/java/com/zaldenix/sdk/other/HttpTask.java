/*
 * Performs one HTTP request on a background thread and hands the outcome to a listener. The first
 * parameter must be a URL. A second parameter turns the request into a POST with that value as a
 * UTF-8 body. The listener is notified through onPostExecute or onCancelled and receives null on
 * any failure.
 */
package com.zaldenix.sdk.other;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

public class HttpTask extends AsyncTask<Object, Void, HttpResponse> {
    private String mUrl;
    private final HttpTaskListener mHttpTaskListener;

    public HttpTask(HttpTaskListener httpTaskListener) {
        if(httpTaskListener == null) {
            throw new IllegalArgumentException("HttpTaskListener must not be null.");
        } else {
            mHttpTaskListener = httpTaskListener;
        }
    }

    @Override
    protected HttpResponse doInBackground(Object... params) {
        Timber.i("http task do in background");
        // A missing or null first parameter skips the request; onPostExecute then reports null,
        // with mUrl still unset.
        if(params != null && params.length != 0 && params[0] != null) {
            mUrl = params[0].toString();
            HttpURLConnection urlConnection = null;

            HttpResponse result;
            try {
                // The cast requires a java.net.URL; anything else throws ClassCastException, which
                // is caught below like any network error.
                urlConnection = (HttpURLConnection)((URL)params[0]).openConnection();
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                // Both timeouts are in milliseconds, so connect and read each give up after 10
                // seconds.
                urlConnection.setRequestProperty("User-agent", TrackingHitter.getUserAgent());
                // 两个参数时以第二个参数作为 POST 请求体
                if(params.length == 2) {
                    urlConnection.setUseCaches(false);
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");
                    String os = String.valueOf(params[1]);
                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    wr.write(os.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();
                }

                InputStream is = urlConnection.getInputStream();
                // The body is fully read inside HttpResponse before the finally block disconnects.
                return new HttpResponse(is, urlConnection.getResponseCode(), urlConnection.getHeaderFields());
            } catch (Exception e) {
                Timber.e("Download task threw an internal exception: %s", new Object[]{e.getMessage()});
                Timber.e(e);
                // Cancelling makes the framework route completion to onCancelled, which reports a
                // null response to the listener.
                this.cancel(true);
                result = null;
            } finally {
                if(urlConnection != null) {
                    urlConnection.disconnect();
                }

            }

            return result;
        } else {
            Timber.e("Download task tried to execute null or empty url");
            return null;
        }
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        Timber.i("http task on post execute");
        if(this.isCancelled()) {
            this.onCancelled();
        } else {
            this.mHttpTaskListener.onTaskFinished(this.mUrl, response);
        }

    }

    @Override
    protected void onCancelled() {
        this.mHttpTaskListener.onTaskFinished(this.mUrl, null);
    }

    public interface HttpTaskListener {
        void onTaskFinished(String url, HttpResponse response);
    }
}
