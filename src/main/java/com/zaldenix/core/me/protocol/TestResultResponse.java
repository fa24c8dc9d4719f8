package com.zaldenix.core.me.protocol;

import com.zaldenix.core.protocol.BaseJSONResponse;

import org.json.JSONObject;

/**
 * Reply of ecollege/getTestRecord.jsp; only its "result" code is read, as no caller uses more.
 */
public class TestResultResponse extends BaseJSONResponse {
	public String result;

	@Override
	protected boolean extractBody(JSONObject jsonObject, String paramString) {
		// optString gives "" when "result" is missing, never null.
		this.result = jsonObject.optString("result");
		// Always true, so any readable JSON body counts as parsed.
		return true;
	}

}
