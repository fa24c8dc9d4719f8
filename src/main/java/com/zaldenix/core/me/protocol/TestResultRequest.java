/*
 * Builds the request for a user's test records. Its URL carries the uid and a sign made from the
 * uid and the day's date, and TestResultResponse parses the reply.
 */
package com.zaldenix.core.me.protocol;

import com.zaldenix.base.BaseConstant;
import com.zaldenix.core.protocol.BaseHttpResponse;
import com.zaldenix.core.protocol.BaseJSONRequest;
import com.zaldenix.module.toolbox.MD5;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TestResultRequest extends BaseJSONRequest{

	private String uid;
	private String sign;
	/**
	 * The date is formatted in the default time zone, so the sign changes at local midnight.
	 */
	SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
	public TestResultRequest(String uid)
	{
		this.uid=uid;
		// sign is the MD5 of uid followed by today's date
		this.sign=uid+dft.format(System.currentTimeMillis());
		setAbsoluteURI(BaseConstant.DAXUE_URL+"/ecollege/getTestRecord.jsp?format=json&uid="+uid+"&sign="+MD5.getMD5ofStr(sign));
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new TestResultResponse();
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
	}

}
