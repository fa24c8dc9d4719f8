/*
 * Turns a JSON test-detail reply into TestResultDetail records. Gson maps the raw text onto
 * TestDetailResponseBean. Each data entry's fields are then copied into a new record that is
 * appended to mList, and the top-level result is kept in result.
 */
package com.zaldenix.core.me.protocol;

import com.google.gson.Gson;
import com.zaldenix.core.me.sqlite.mode.TestResultDetail;
import com.zaldenix.core.protocol.BaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestDetailResponse extends BaseJSONResponse{

	public String result;
	public List<TestResultDetail> mList=new ArrayList<TestResultDetail>();
	@Override
	protected boolean extractBody(JSONObject jsonObject, String paramString) {
		try {
			// The raw string is parsed, and the jsonObject argument is not read.
			TestDetailResponseBean testDetailResponseBean = new Gson().fromJson(paramString, TestDetailResponseBean.class);
			result=testDetailResponseBean.getResult();
			List<TestDetailResponseBean.DataBean> list = testDetailResponseBean.getData();
			// A null or empty data array leaves mList empty but still counts as success.
			if (null == list || list.size() < 1) {
				return true;
			}
			for (int i = 0; i < list.size(); i++) {
				TestResultDetail mTestResultDetail = new TestResultDetail();
				TestDetailResponseBean.DataBean dataBean = list.get(i);
				mTestResultDetail.testTime=dataBean.getTestTime();
				mTestResultDetail.lessonId=dataBean.getLessonId();
				mTestResultDetail.testNum=dataBean.getTestNumber();
				mTestResultDetail.testWords=dataBean.getTestWords();
				mTestResultDetail.beginTime=dataBean.getBeginTime();
				mTestResultDetail.testindex=dataBean.getTestindex();
				mTestResultDetail.userAnswer=dataBean.getUserAnswer();
				mTestResultDetail.rightAnswer=dataBean.getRightAnswer();
				mTestResultDetail.score=dataBean.getScore();
				mTestResultDetail.updateTime=dataBean.getUpdateTime();
				mList.add(mTestResultDetail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
