/*
 * Runs HTTP GET and JSON POST requests on a shared cached thread pool and hands each outcome to a
 * listener through ResponseCall, which posts it to the main thread. Every request method returns
 * at once; the worker opens the connection, applies headers and 5000 ms connect and read timeouts,
 * and reads the body only on status 200, delivering it as a line-joined String or as raw bytes
 * depending on the listener type. Any other status and any IOException become a failure callback.
 * Subclasses supply extra headers by overriding getHeaders, and POST bodies come either as a ready
 * JSON string or as a map converted by getBodyForJson.
 */
package com.yd.saas.config.http;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.yd.saas.config.utils.DeviceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class HttpUtils {

    /**
     * One pool is shared by every instance and subclass; threads are created on demand and idle
     * ones reused, so concurrent requests do not wait behind each other.
     */
    private static ExecutorService sExecutor = Executors.newCachedThreadPool();

    // 处理headers，一般用于设置 header 参数
    protected Map<String, String> getHeaders() {
        // Each call builds a new empty map here, so no extra headers are sent unless a subclass
        // overrides; request code calls it up to three times per request, for the null check,
        // isEmpty and the loop.
        return new HashMap<>();
    }

    /**
     * The URL is parsed on the worker, so a malformed URL arrives as onError with a
     * MalformedURLException, which is an IOException.
     */
    public void doGet(final String url, final HttpCallbackStringListener listener) {
        sExecutor.execute(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL uRlObj = new URL(url);
                    // 打开连接
                    conn = (HttpURLConnection) uRlObj.openConnection();
                    conn.setRequestMethod("GET");
                    // These headers go in before User-Agent, so a User-Agent from getHeaders is
                    // replaced whenever DeviceUtil returns a non-empty one.
                    if(getHeaders() != null && !getHeaders().isEmpty()){
                        for(Map.Entry<String,String> entry:getHeaders().entrySet()){
                            conn.setRequestProperty(entry.getKey(),entry.getValue());
                        }
                    }
                    // A connect or read timeout throws an IOException subclass and ends in the
                    // catch below as a failure.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if (!TextUtils.isEmpty(DeviceUtil.getUserAgent())){
                        conn.setRequestProperty("User-Agent", DeviceUtil.getUserAgent());
                    }
                    // Redirects are not followed, so a 302 reaches the branch below instead of
                    // being chased; other redirect codes such as 301 fall into the failure branch.
                    conn.setInstanceFollowRedirects(false);
                    //Obtain status code and header
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {// http response ok
                        StringBuffer buffer = new StringBuffer();
                        String line = "";
                        InputStream in = conn.getInputStream();
                        if (in != null) {
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                            // readLine drops line terminators, so a body "a\nb" is delivered as
                            // "ab".
                            while ((line = bufferedReader.readLine()) != null) {
                                buffer.append(line);
                            }
                            bufferedReader.close();
                            in.close();
                        }
                        // body
                        ResponseCall<String> res = new ResponseCall<>(listener);
                        res.doSuccess(buffer.toString());
                    } else if (responseCode == 302) {
                        //Hand the redirect target to the listener
                        String newUrl = conn.getHeaderField("Location");
                        ResponseCall<String> call = new ResponseCall<>(listener);
                        call.doJump(newUrl);
                    } else {
                        ResponseCall<String> res = new ResponseCall<>(listener);
                        // Every status other than 200 and 302, including other 2xx codes such as
                        // 204, is a failure with the code in the message, e.g. "response err
                        // code:404".
                        res.doFail(new NetworkErrorException("response err code:" + responseCode));
                    }

                } catch (ArrayIndexOutOfBoundsException | IOException e) {
                    // With a null listener nothing is delivered on any path, because ResponseCall
                    // then builds no handler.
                    if (listener != null) {
                        ResponseCall<String> res = new ResponseCall<>(listener);
                        res.doFail(e);
                    }
                } finally {
                    // Runs on success and failure alike, releasing the connection after the body
                    // has been read.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Byte variant: no User-Agent from DeviceUtil is set, redirects keep HttpURLConnection's
     * default handling, and there is no jump callback, so only status 200 succeeds.
     */
    public void doGet(final String url, final HttpCallbackBytesListener listener) {
        sExecutor.execute(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL uRlObj = new URL(url);
                    // 打开连接
                    conn = (HttpURLConnection) uRlObj.openConnection();
                    if(getHeaders() != null && !getHeaders().isEmpty()){
                        for(Map.Entry<String,String> entry:getHeaders().entrySet()){
                            conn.setRequestProperty(entry.getKey(),entry.getValue());
                        }
                    }
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    //Obtain status code and header
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {// http response ok
                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        int len = 0;
                        InputStream in = conn.getInputStream();
                        if (in != null) {
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
                            byte[] bytes = new byte[1024];
                            // The whole body is copied into memory at most 1024 bytes per read,
                            // e.g. at least three reads for a 3000-byte body.
                            while ((len = bufferedInputStream.read(bytes)) != -1) {
                                data.write(bytes, 0, len);
                            }
                            bufferedInputStream.close();
                            in.close();
                        }
                        // body
                        ResponseCall<byte[]> res = new ResponseCall<>(listener);
                        res.doSuccess(data.toByteArray());
                    } else {
                        ResponseCall<byte[]> res = new ResponseCall<>(listener);
                        res.doFail(new NetworkErrorException("response err code:" + responseCode));
                    }

                } catch (ArrayIndexOutOfBoundsException | IOException e) {
                    if (listener != null) {
                        ResponseCall<byte[]> res = new ResponseCall<>(listener);
                        res.doFail(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    public void doPost(final String url, final Map<String, Object> params, final HttpCallbackStringListener listener) {
        // Passes null headers, so only the fixed defaults and getHeaders apply.
        doPost(url, null, params, listener);
    }

    public void doPost(final String url, final String params, final HttpCallbackStringListener listener) {
        doPost(url, null, params, listener);
    }

    public void doPost(final String url, final Map<String, String> headers, final Map<String, Object> params, final HttpCallbackStringListener listener) {
        // The map is converted on the calling thread before dispatch, so later changes to params
        // do not alter the sent body.
        final String jsonBody = getBodyForJson(params).toString();
        doPost(url, headers, jsonBody, listener);
    }

    public void doPost(final String url, final Map<String, String> headers, final String jsonBody, final HttpCallbackStringListener listener) {
        // Logs the body on the calling thread; the request itself runs on a worker.
        Timber.d("YdSDK %s", jsonBody);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL uRlObj = new URL(url);
                    // The prefix check is case-sensitive; either way the connection is used only
                    // through HttpURLConnection methods.
                    if (url.startsWith("https")){
                        conn = (HttpsURLConnection) uRlObj.openConnection();
                    }else {
                        // 打开连接
                        conn = (HttpURLConnection) uRlObj.openConnection();
                    }
                    // Order sets precedence because setRequestProperty replaces an existing value:
                    // caller headers first, then accept, Connection and Content-Type, then
                    // getHeaders. A caller Content-Type of text/plain is therefore replaced by
                    // application/json, while a getHeaders entry replaces any of them.
                    if(headers != null && !headers.isEmpty()){
                        for(Map.Entry<String,String> entry:headers.entrySet()){
                            conn.setRequestProperty(entry.getKey(),entry.getValue());
                        }
                    }
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("Connection", "close");
                    conn.setRequestProperty("Content-Type", "application/json");
                    if(getHeaders() != null && !getHeaders().isEmpty()){
                        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    //Send request data
                    conn.setDoInput(true);
                    // setDoOutput must be true before getOutputStream; closing the writer before
                    // getResponseCode flushes the whole UTF-8 body before the status is read.
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                    bufferedWriter.write(jsonBody);
                    bufferedWriter.close();
                    // Obtain status code and header
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {// http response ok
                        StringBuffer buffer = new StringBuffer();
                        String line = "";
                        InputStream in = conn.getInputStream();
                        if (in != null) {
                            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                            while ((line = br.readLine()) != null) {
                                buffer.append(line);
                            }
                            br.close();
                            in.close();
                        }
                        // body
                        ResponseCall<String> call = new ResponseCall<>(listener);
                        call.doSuccess(buffer.toString());
                    } else {
                        ResponseCall<String> call = new ResponseCall<>(listener);
                        call.doFail(new NetworkErrorException("response err code:" + responseCode));
                    }
                } catch (ArrayIndexOutOfBoundsException | IOException e) {
                    // Unlike the other request methods, this one logs the exception before
                    // reporting it.
                    Timber.e(e);
                    if (listener != null) {
                        ResponseCall<String> call = new ResponseCall<>(listener);
                        call.doFail(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    public void doPost(final String url, final Map<String, Object> params, final HttpCallbackBytesListener listener) {
        // The map is converted on the calling thread; no per-call headers exist in this variant,
        // so only the defaults and getHeaders are sent.
        final JSONObject jsonBody = getBodyForJson(params);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL uRlObj = new URL(url);
                    // 打开连接
                    conn = (HttpURLConnection) uRlObj.openConnection();

                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("Connection", "close");
                    conn.setRequestProperty("Content-Type", "application/json");
                    if(getHeaders() != null && !getHeaders().isEmpty()){
                        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    //Send request data
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                    bufferedWriter.write(jsonBody.toString());
                    bufferedWriter.close();
                    // Obtain status code and header
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {// http response ok
                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        int len = 0;
                        InputStream in = conn.getInputStream();
                        if (in != null) {
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
                            byte[] bytes = new byte[1024];
                            while ((len = bufferedInputStream.read(bytes)) != -1) {
                                data.write(bytes, 0, len);
                            }
                            bufferedInputStream.close();
                            in.close();
                        }
                        // body
                        ResponseCall<byte[]> call = new ResponseCall<>(listener);
                        call.doSuccess(data.toByteArray());
                    } else {
                        ResponseCall<byte[]> call = new ResponseCall<>(listener);
                        call.doFail(new NetworkErrorException("response err code:" + responseCode));
                    }
                } catch (ArrayIndexOutOfBoundsException | IOException e) {
                    if (listener != null) {
                        ResponseCall<byte[]> call = new ResponseCall<>(listener);
                        call.doFail(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Recurses into values that are Maps, so {a=1, b={c=x}} becomes {"a":1,"b":{"c":"x"}}. putOpt
     * skips entries whose key or value is null. A null params throws NullPointerException, which
     * is not caught. A JSONException, such as for a NaN double, is logged and the object built so
     * far is returned, so the remaining entries are dropped.
     */
    public static JSONObject getBodyForJson(Map<String, Object> params) {
        final JSONObject jsonBody = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) entry.getValue();
                    JSONObject mapBody = getBodyForJson(map);
                    jsonBody.putOpt(entry.getKey(), mapBody);
                } else {
                    jsonBody.putOpt(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        return jsonBody;
    }

}
