/*
 * Sends the exam requests. Each method passes the caller's SoaringParam through removeInvalidParam
 * with a fixed key array, then sends it with requestAsync to one endpoint, and the given listener
 * receives the outcome. ExamAPI declares no BASE_URL, so its URLs are built from the one it
 * inherits from BaseAPI, unlike the sibling classes that declare their own private copy.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class ExamAPI extends BaseAPI{
	
	private static final String GET_EXAM = BASE_URL+"/TestLibrarie";
	
	private static final String PUT_STARTTEST = BASE_URL+"/StartTest";
	
	private static final String GET_STATISTIC = BASE_URL+"/TestStatistics";
	
	/**
	 * Despite the GET_ prefix, postExam sends this URL with HttpMethod.POST.
	 */
	private static final String GET_EXAM_ANSWER = BASE_URL + "/TestResults";
	
	private static final String GET_EXAM_LIST_TYPE = BASE_URL + "/SelfTestTurnTable";
	
	public ExamAPI(Context context, String appKey,
			SoaringOauthToken oauthToken, IUserAgent userAgent) {
		super(context, appKey, oauthToken, userAgent);
	}
	
	public void getExamList(SoaringParam params,RequestListener listener) {
		String[] keyArray = {"DataVersion"};
		requestAsync(GET_EXAM, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);

	}
	
	public void getStatistic(SoaringParam params,RequestListener listener) {
		String[] keyArray = {"RankListId"};
		requestAsync(GET_STATISTIC, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}
	
	public void examStart(SoaringParam params,RequestListener listener) {
		// This key array holds one empty string rather than no entries at all; the start request
		// uses PUT.
		String[] keyArray = {""};
		requestAsync(PUT_STARTTEST, removeInvalidParam(params, keyArray), HttpMethod.PUT, listener);
	}
	
	public void postExam(SoaringParam params,RequestListener listener){
		// TestCount and TestList start with a capital letter, and Java string keys are
		// case-sensitive, so callers must spell them exactly like this.
		String[] keyArray = {"TestCount","TestList"};
		requestAsync(GET_EXAM_ANSWER, removeInvalidParam(params, keyArray), HttpMethod.POST, listener);
	}
	
	public void getExamTypeList(SoaringParam params,RequestListener listener){
		// The same one-empty-string array as examStart, here sent as GET.
		String[] keyArray = {""};
		requestAsync(GET_EXAM_LIST_TYPE, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}
	
}
