package com.zaldenix.core.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response whose body is one JSON object. The body is parsed once here, and subclasses get both
 * the object and the raw text in extractBody.
 */
public abstract class BaseJSONResponse extends BaseHttpResponse {

    @Override
    public boolean parse(String body) {
        // A missing body counts as a failed read, not an exception.
        if (body == null) {
            return false;
        }
        JSONObject jsonObject;
        try {
            // Surrounding whitespace is trimmed; a JSON array or plain text throws here and gives
            // false.
            jsonObject = new JSONObject(body.trim());
        } catch (JSONException e) {
            // Not a JSON object, so extractBody is never called with half-read data.
            e.printStackTrace();
            return false;
        }
        // The raw text is passed untrimmed, as received.
        return extractBody(jsonObject, body);
    }

    /**
     * Fills this response from the reply.
     *
     * @param jsonObject the parsed body
     * @param paramString the raw body text the object was parsed from
     * @return false when the reply means the request failed
     */
    protected abstract boolean extractBody(JSONObject jsonObject, String paramString);
}
