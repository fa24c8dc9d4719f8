/*
 * Builds the ranking request for one uid. All parameters are in the query string, so fillBody adds
 * nothing, and UserRankResponse parses the reply.
 */
package com.zaldenix.core.me.protocol;

import com.zaldenix.base.BaseConstant;
import com.zaldenix.core.protocol.BaseHttpResponse;
import com.zaldenix.core.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRankRequest extends BaseJSONRequest{

	public UserRankRequest(String uid)
	{
		// The uid is appended as given, without URL encoding.
		setAbsoluteURI(BaseConstant.DAXUE_URL+"/ecollege/getPaiming.jsp?format=json&uid="+uid);
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new UserRankResponse();
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
	}

}
