/*
 * Requests the content for the discovery screens: banners, science-fund items, hot topics, posts
 * under one topic, and hot posts. Each method gives removeInvalidParam the caller's SoaringParam
 * and a fixed key array, then sends the result as a GET through requestAsync, with the listener
 * receiving the outcome. URLs come from this class's own BASE_URL.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class FindAPI extends BaseAPI {

	/**
	 * This private static BASE_URL hides the one inherited from BaseAPI, so the URLs below are
	 * built from this copy.
	 */
	private static final String BASE_URL = "http://api2.nutrition-service.example/dietitiansAPI/v2.0";

	private static final String GET_FIND_BANNER_URL = BASE_URL + "/Banners";

	private static final String GET_FIND_SCIENCE_FUND_URL = BASE_URL
			+ "/GetScienceFund";

	private static final String GET_FIND_HOT_TOPIC_URL = BASE_URL
			+ "/GetHotGambit";
	
	private static final String GET_FIND_HOT_TOPIC_DETAIL_URL = BASE_URL
			+ "/GetPostByGambitId";
	
	private static final String GET_FIND_HOT_POST_LIST_URL = BASE_URL
			+ "/GetHotPost";
	

	public FindAPI(Context context, String appKey,
			SoaringOauthToken oauthToken, IUserAgent userAgent) {
		super(context, appKey, oauthToken, userAgent);
	}

	public void getFindBannerList(SoaringParam params, RequestListener requestListener) {
		// The key array for banners is a single empty string rather than an empty array.
		String[] keyArray = {""};
		requestAsync(GET_FIND_BANNER_URL,
				removeInvalidParam(params, keyArray), HttpMethod.GET,
				requestListener);
	}

	public void getFindScienceFundList(SoaringParam params,RequestListener requestListener) {
		// Paging keys here are lowercase, the same as getFindHotPostList.
		String[] keyArray = {"pageIndex","pageSize"};
		requestAsync(GET_FIND_SCIENCE_FUND_URL,
				removeInvalidParam(params, keyArray), HttpMethod.GET,
				requestListener);
	}

	public void getFindHotTopicList(SoaringParam params,RequestListener requestListener) {
		// These keys start with a capital P, unlike the other list methods in this class, and Java
		// string keys are case-sensitive, so callers must use exactly this spelling.
		String[] keyArray = {"PageIndex","PageSize"};
		requestAsync(GET_FIND_HOT_TOPIC_URL,
				removeInvalidParam(params, keyArray), HttpMethod.GET,
				requestListener);
	}
	
	public void getHotTopicDetail(SoaringParam params,RequestListener requestListener) {
		// The key list mixes cases: GambitId and Content are capitalized while pageIndex and
		// pageSize are not, so each must be spelled as written.
		String[] keyArray = {"GambitId", "pageIndex","pageSize","Content"};
		requestAsync(GET_FIND_HOT_TOPIC_DETAIL_URL,
				removeInvalidParam(params, keyArray), HttpMethod.GET,
				requestListener);
	}
	
	public void getFindHotPostList(SoaringParam params,RequestListener requestListener) {
		// Same lowercase paging keys as getFindScienceFundList, but sent to the hot-post endpoint.
		String[] keyArray = {"pageIndex","pageSize"};
		requestAsync(GET_FIND_HOT_POST_LIST_URL,
				removeInvalidParam(params, keyArray), HttpMethod.GET,
				requestListener);
	}
}
