package com.zaldenix.CET4bible.protocol;

import com.zaldenix.core.protocol.BaseJSONResponse;

import org.json.JSONObject;

/**
 * Reply to FeedBackJsonRequest: a JSON object whose "result" is "1" (string or number) when the
 * report was stored, for example {"result":"1"}. Any other result, a missing one, or a body that is
 * not a JSON object counts as a failure.
 */
public class FeedBackJsonResponse extends BaseJSONResponse {
    /**
     * Holds the raw code. It is "" when the key is missing.
     */
    public String result;

    @Override
    protected boolean extractBody(JSONObject jsonObject, String paramString) {
        result = jsonObject.optString("result");
        return "1".equals(result);
    }
}
