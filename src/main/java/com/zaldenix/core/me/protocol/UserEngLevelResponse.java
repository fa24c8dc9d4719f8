/*
 * Reads the integer result field from the raw reply text.
 */
package com.zaldenix.core.me.protocol;

import com.zaldenix.core.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEngLevelResponse extends BaseJSONResponse {
	public int result;

	@Override
	protected boolean extractBody(JSONObject jsonObject, String paramString) {
		try {
			JSONObject localJSONObject = new JSONObject(paramString);
			this.result = localJSONObject.getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

}
