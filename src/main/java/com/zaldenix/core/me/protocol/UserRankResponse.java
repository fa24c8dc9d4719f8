package com.zaldenix.core.me.protocol;

import com.zaldenix.core.protocol.BaseJSONResponse;

import org.json.JSONObject;

/**
 * Reply of ecollege/getPaiming.jsp; only its "result" code is read, as no caller uses more.
 */
public class UserRankResponse extends BaseJSONResponse {
	public String result;

	@Override
	protected boolean extractBody(JSONObject jsonObject, String paramString) {
		// optString gives "" rather than null when "result" is missing.
		this.result = jsonObject.optString("result");
		// Returns true whatever result holds; callers judge the code.
		return true;
	}

}
