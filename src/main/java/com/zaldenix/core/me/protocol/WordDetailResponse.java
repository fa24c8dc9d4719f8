/*
 * Parses a reply that spreads a word list over numbered keys. It builds one WordDetail per index
 * into mList and also keeps result and num.
 */
package com.zaldenix.core.me.protocol;

import com.zaldenix.core.me.sqlite.mode.WordDetail;
import com.zaldenix.core.protocol.BaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WordDetailResponse extends BaseJSONResponse{

	public int num;
	public String result;
	public List<WordDetail> mList=new ArrayList<WordDetail>();
	@Override
	protected boolean extractBody(JSONObject jsonObject, String paramString) {
		try {
			JSONObject localJSONObject = new JSONObject(paramString);
			this.result=localJSONObject.getString("result");
			// num arrives as a string; a value of "3" makes the loop read word_0 to word_2, each
			// with its matching updatetimes_ key.
			this.num=Integer.parseInt(localJSONObject.getString("num"));
			for(int i=0;i<num;i++){
				WordDetail wordDetail=new WordDetail();
				wordDetail.word=localJSONObject.getString("word_"+i);
				wordDetail.frequent=localJSONObject.getString("updatetimes_"+i);
				mList.add(wordDetail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

}
