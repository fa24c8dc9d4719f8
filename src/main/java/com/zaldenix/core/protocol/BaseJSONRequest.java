package com.zaldenix.core.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to one absolute URI. When fillBody puts no value the request is a GET whose query is
 * already in the URI; otherwise the values are sent as a JSON object body by POST.
 */
public abstract class BaseJSONRequest {

    /**
     * Subclasses set this before the request runs; a GET's query must already be encoded into it.
     */
    private String absoluteURI;

    protected void setAbsoluteURI(String absoluteURI) {
        this.absoluteURI = absoluteURI;
    }

    public String getAbsoluteURI() {
        return absoluteURI;
    }

    /**
     * Returns the JSON body text, or null when fillBody puts nothing (a GET request).
     */
    public String getBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        fillBody(jsonObject);
        // An empty object means no body, so a request that puts nothing is sent as a GET, never as
        // a POST of "{}".
        return jsonObject.length() == 0 ? null : jsonObject.toString();
    }

    /** Makes the empty response that the reply to this request is read into. */
    public abstract BaseHttpResponse createResponse();

    /** Puts the body values, if any, into the given object. */
    protected abstract void fillBody(JSONObject jsonObject) throws JSONException;
}
