/*
 * Holds one HTTP-style result: a status code, the body bytes, a header map and an optional parsed
 * JSON object. The three constructors cover three cases. The first reads a streamed response, the
 * second takes an already parsed JSON reply with an implied status 200, and the third records a
 * status alone with an empty body. getHeader looks for a value first in the header map and then,
 * when one was given, as a field of the JSON object.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponse {
    public final int statusCode;
    /**
     * Starts as an empty array, so contentLength is 0 when no stream is given or the encoding
     * fails.
     */
    public byte[] body = new byte[0];
    public final long contentLength;
    /**
     * Raw map; getHeader expects String keys and List values whose first element is a String.
     */
    public final Map headers;
    public final JSONObject json;

    public NetworkResponse(InputStream stream, int statusCode, Map headers) throws IOException {
        if (stream != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                // The whole stream is read into memory before the body is set.
                StreamUtils.copyStream(stream, output);
                this.body = output.toByteArray();
            } finally {
                StreamUtils.closeStream(output);
            }
        }
        this.statusCode = statusCode;
        // This is the count of bytes actually read, not a Content-Length header value.
        this.contentLength = this.body.length;
        this.json = null;
        this.headers = headers;
    }

    public NetworkResponse(JSONObject json, String jsonString) {
        this.headers = null;
        this.json = json;
        try {
            this.body = jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.contentLength = this.body.length;
        this.statusCode = 200;
    }

    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
        this.contentLength = 0L;
        this.headers = null;
        this.json = null;
    }

    public byte[] getBody() {
        return body;
    }

    public long getContentLength() {
        return contentLength;
    }

    public JSONObject getJson() {
        return json;
    }

    public Map getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getHeader(HeaderKey headerKey) {
        if (headers != null) {
            for (Object e : headers.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                String key = (String) entry.getKey();
                // Keys are compared with case-sensitive equals, so a null map key never matches.
                // An entry whose list is null or empty falls through to the remaining entries and
                // then to the JSON.
                if (headerKey.getKey().equals(key)) {
                    List value = (List) entry.getValue();
                    if (value != null && value.size() > 0) {
                        return (String) value.get(0);
                    }
                }
            }
        }

        if (json != null) {
            try {
                // getString coerces non-string values to text; a missing field throws, is logged,
                // and the method returns null.
                return json.getString(headerKey.getKey());
            } catch (JSONException jsonException) {
                YouDaoLog.d("JSONException", jsonException);
            }
        }

        return null;
    }
}
