/*
 * Builds the study-record request for one uid. Every parameter is in the URL and none is in the
 * body, and UserRecordResponse parses the reply.
 */
package com.zaldenix.core.me.protocol;

import com.zaldenix.base.BaseConstant;
import com.zaldenix.core.protocol.BaseHttpResponse;
import com.zaldenix.core.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRecordRequest extends BaseJSONRequest{

	public UserRecordRequest(String uid)
	{
		// Unlike UserRankRequest, this URL sends no format=json parameter.
		setAbsoluteURI(BaseConstant.DAXUE_URL+"/ecollege/getStudyRecord.jsp?uid="+uid);
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new UserRecordResponse();
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
	}

}
