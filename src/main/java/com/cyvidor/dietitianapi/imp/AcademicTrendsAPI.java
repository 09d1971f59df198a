/*
 * Builds the academic-trend and bookmark requests for the dietitian service. Each public method
 * pairs a fixed endpoint URL with an HTTP verb and a list of the parameter keys that endpoint
 * takes. It then passes the caller's SoaringParam through BaseAPI's removeInvalidParam and into
 * requestAsync. Calls return at once, and results arrive only through the supplied
 * RequestListener.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

/**
 * 学术动态 API接口
 */
public class AcademicTrendsAPI extends BaseAPI {
	/**
	 * Root shared by every endpoint below; InLineInfoAPI holds its own copy of the same string, so
	 * a change of server must be made in both places.
	 */
	private static final String BASE_URL = "http://203.0.113.10:8080/dietitiansAPI/v1.0";

	/**
	 * 学术动态列表
	 */
	private static final String GET_ACADEMIC_TRENDS_LIST_URL = BASE_URL + "/Academics";

	/**
	 * 获取书签列表
	 */
	private static final String GET_ACADEMIC_BOOK_MARK_LIST_URL = BASE_URL + "/AcademicBookmark";

	/**
	 * 添加书签
	 */

	private static final String POST_ACADEMIC_BOOK_MARK_LIST_URL = BASE_URL + "/AcademicBookmark";

	/**
	 * 删除书签
	 */
	private static final String DELETE_ACADEMIC_BOOK_MARK_LIST_URL = BASE_URL + "/AcademicBookmark";

	/**
	 * 学术动态简介
	 */
	private static final String GET_ACADEMIC_TRENDS_BY_ID = BASE_URL + "/AcademicById";

	/**
	 * Stores nothing itself; all four arguments go straight to the BaseAPI constructor.
	 */
	public AcademicTrendsAPI(Context context, String appKey, SoaringOauthToken accessToken,
			IUserAgent userAgent) {
		super(context, appKey, accessToken, userAgent);
	}

	/**
	 * 学术动态
	 * 
	 * @param param
	 * @param requestListener
	 */
	public void getAcademicTrendsList(SoaringParam param, RequestListener requestListener) {
		// The key list goes with param into removeInvalidParam and names the fields this endpoint
		// works with: the dietitian, a page position and size, and an optional search keyword.
		String[] keyArray = { "dietitianId", "pageIndex", "pageSize", "optionSearchKeyWord" };

		requestAsync(GET_ACADEMIC_TRENDS_LIST_URL, removeInvalidParam(param, keyArray), "GET",
				requestListener);

	}

	/**
	 * 获取书签列表
	 * 
	 * @param param
	 * @param requestListener
	 */
	public void getAcademicBookmarkList(SoaringParam param, RequestListener requestListener) {
		String[] keyArray = { "academicId", "pageIndex", "pageSize" };

		// The three bookmark URLs are the same path; only GET, POST and DELETE tell the list, add
		// and delete calls apart.
		requestAsync(GET_ACADEMIC_BOOK_MARK_LIST_URL, removeInvalidParam(param, keyArray), "GET",
				requestListener);
	}

	/**
	 * 添加书签
	 * 
	 * @param param
	 * @param requestListener
	 */
	public void postAcademicBookmark(SoaringParam param, RequestListener requestListener) {
		// An added bookmark carries the article id together with the bookmark's "indexs" and
		// "contents" values.
		String[] keyArray = { "academicId", "indexs", "contents" };

		requestAsync(POST_ACADEMIC_BOOK_MARK_LIST_URL, removeInvalidParam(param, keyArray), "POST",
				requestListener);

	}

	/**
	 * 删除书签
	 * 
	 * @param param
	 * @param requestListener
	 */
	public void deleteAcademicBookmark(SoaringParam param, RequestListener requestListener) {
		// bookmarkId picks the bookmark to remove, and academicId is sent with it.
		String[] keyArray = { "academicId", "bookmarkId" };

		requestAsync(DELETE_ACADEMIC_BOOK_MARK_LIST_URL, removeInvalidParam(param, keyArray), "DELETE",
				requestListener);
	}

	/**
	 * 学术动态简介
	 * 
	 * @param param
	 * @param requestListener
	 */
	public void getAcademicById(SoaringParam param, RequestListener requestListener) {
		String[] keyArray = { "academicId" };

		// Single-item lookup, so academicId is the only key listed.
		requestAsync(GET_ACADEMIC_TRENDS_BY_ID, removeInvalidParam(param, keyArray), "GET", requestListener);
	}

}
