/*
 * Sends the industry-news requests for the dietitian service. Each method gives one news endpoint
 * an HTTP verb and its list of parameter keys, passing the caller's SoaringParam through
 * removeInvalidParam into requestAsync. The outcome is reported asynchronously to the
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
 * 业内信息 API接口
 */
public class InLineInfoAPI extends BaseAPI {
	/**
	 * Same root string as in AcademicTrendsAPI; the two copies have to change together when the
	 * server moves.
	 */
	private static final String BASE_URL = "http://203.0.113.10:8080/dietitiansAPI/v1.0";
	/**
	 * 业内信息列表
	 */
	private static final String GET_INLINE_INFO_LIST_URL = BASE_URL + "/News";
	/**
	 * 获取业内信息详情
	 */
	private static final String GET_INLINE_INFO_DETAIL_URL = BASE_URL + "/NewsDetail";

	/**
	 * 发表业内信息评论
	 */
	private static final String POST_INLINE_INFO_COMMENT_URL = BASE_URL + "/review";

	/**
	 * 获取业内信息评论列表
	 */
	private static final String GET_INLINE_INFO_COMMENT_URL = BASE_URL + "/review";

	/**
	 * Passes all four arguments straight to BaseAPI and keeps no state of its own.
	 */
	public InLineInfoAPI(Context context, String appKey, SoaringOauthToken accessToken,
			IUserAgent userAgent) {
		super(context, appKey, accessToken, userAgent);
	}

	/**
	 * 业内信息列表
	 * 
	 * @param param
	 * @param requestListener
	 */
	public void getInLineInfoList(SoaringParam param, RequestListener requestListener) {
		// Paging keys match the academic list call: pageIndex and pageSize, with an optional
		// keyword filter.
		String[] keyArray = { "dietitianId", "pageIndex", "pageSize", "optionSearchKeyWord" };

		requestAsync(GET_INLINE_INFO_LIST_URL, removeInvalidParam(param, keyArray), "GET", requestListener);
	}

	/**
	 * 获取业内信息详情
	 * 
	 * @param param
	 * @param requestListener
	 */
	public void getInLineInfoDetail(SoaringParam param, RequestListener requestListener) {
		// The detail call picks the article by newsId and also sends dietitianId.
		String[] keyArray = { "dietitianId", "newsId" };

		requestAsync(GET_INLINE_INFO_DETAIL_URL, removeInvalidParam(param, keyArray), "GET", requestListener);
	}

	/**
	 * 发表业内信息评论
	 * 
	 * @param param
	 *            newsId 文章ID <br>
	 *            dietitianId 用户id <br>
	 *            reviewContent 评论内容
	 * @param requestListener
	 */
	public void postInLineInfoComment(SoaringParam param, RequestListener requestListener) {
		String[] keyArray = { "dietitianId", "newsId", "reviewContent" };
		// Posting and listing comments share the /review path; only POST versus GET separates
		// them.
		requestAsync(POST_INLINE_INFO_COMMENT_URL, removeInvalidParam(param, keyArray), "POST",
				requestListener);

	}

	/**
	 * 获取业内信息评论列表
	 * 
	 * @param param
	 * @param requestListener
	 */
	public void getInLineInfoCommentList(SoaringParam param, RequestListener requestListener) {
		// The comment list is paged per article, so newsId takes the place of dietitianId here.
		String[] keyArray = { "newsId", "pageIndex", "pageSize" };
		requestAsync(GET_INLINE_INFO_COMMENT_URL, removeInvalidParam(param, keyArray), "GET",
				requestListener);
	}
}
