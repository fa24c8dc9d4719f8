/*
 * Holds an HTTP result as a status code, body bytes with their length, a header map and an
 * optional JSON object. One constructor reads a whole stream into memory for a network reply. The
 * other builds a synthetic 200 reply from JSON and a string body. getHeaderValue looks in the
 * headers first and falls back to the JSON.
 */
package com.zaldenix.sdk.other;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * http 请求响应信息
 */

public class HttpResponse {

    /**
     * Starts as an empty array, so a failed read or encoding still leaves a non-null body of
     * length 0.
     */
    private byte[] mBodyBytes = new byte[0];
    private final int mResponseCode;
    private final long mBodyLength;
    private final JSONObject mJson;
    private final Map<String, List<String>> mHeaderMap;

    public byte[] getBody() {
        return mBodyBytes;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public long getBodyLength() {
        return mBodyLength;
    }

    public Map<String, List<String>> getHeaderMap() {
        return mHeaderMap;
    }

    public JSONObject getJson() {
        return mJson;
    }

    /**
     * No network is involved, so the header map is null and getHeaderValue can only answer from
     * the JSON.
     */
    public HttpResponse(JSONObject json, String defaultImage) {
        mHeaderMap = null;
        mJson = json;
        try {
            mBodyBytes = defaultImage.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e);
        }
        mBodyLength = mBodyBytes.length;
        mResponseCode = 200;
    }

    public HttpResponse(InputStream rawBodyStream, int responseCode, Map<String, List<String>> headerMap) {
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            bis = new BufferedInputStream(rawBodyStream);
            // The whole body is buffered into memory; on an IOException toByteArray is never
            // reached and the body stays empty.
            IOUtil.copy(bis, baos);
            mBodyBytes = baos.toByteArray();
        } catch (IOException e) {
            Timber.e(e);
        } finally {
            IOUtil.close(bis);
            IOUtil.close(baos);
        }

        mResponseCode = responseCode;
        mBodyLength = mBodyBytes.length;
        mJson = null;
        mHeaderMap = headerMap;
        Timber.i("finish create http response, body length : %s, header map size : %s", mBodyLength, mHeaderMap.size());
    }

    public String getHeaderValue(HeaderKeys key) {
        if(mHeaderMap != null) {
            // Keys are matched with an exact, case-sensitive comparison, and only the first value
            // of a matching header is returned.
            Iterator iter = mHeaderMap.entrySet().iterator();

            while(iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                String currentKey = (String)entry.getKey();
                if(key.getKey().equals(currentKey)) {
                    return ((List<String>)entry.getValue()).get(0);
                }
            }
        }

        if(mJson != null) {
            try {
                // A missing key throws JSONException, which is logged, so the method returns null.
                return mJson.getString(key.getKey());
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        return null;
    }
}
