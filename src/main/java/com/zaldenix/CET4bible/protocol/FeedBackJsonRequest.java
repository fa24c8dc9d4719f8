package com.zaldenix.CET4bible.protocol;

import com.zaldenix.configation.Constant;
import com.zaldenix.core.protocol.BaseHttpResponse;
import com.zaldenix.core.protocol.BaseJSONRequest;
import com.zaldenix.core.util.TextAttr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an error report to the app's feedback address as a GET:
 * Constant.feedBackUrl + uid + "&content=" + text + "&email=" + contact, that is
 * {API_CN_URL}/mobile/android/{AppName}/feedback.plain?uid=..&content=..&email=.. .
 * The text must come URL-encoded already (ErrorFeedbackActivity passes it through
 * TextAttr.encode); the contact is URL-encoded here. The uid is 0 for a signed-out user.
 * The reply is read by FeedBackJsonResponse.
 */
public class FeedBackJsonRequest extends BaseJSONRequest {

    public FeedBackJsonRequest(String text, String contact, int uid) {
        // Everything travels in the query string. A null text becomes an empty content value, and
        // a uid of 0 is sent as is.
        setAbsoluteURI(Constant.feedBackUrl + uid
                + "&content=" + (text == null ? "" : text)
                + "&email=" + TextAttr.encode(contact));
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new FeedBackJsonResponse();
    }

    /**
     * Left empty because the request sends no body fields.
     */
    @Override
    protected void fillBody(JSONObject jsonObject) throws JSONException {
    }
}
