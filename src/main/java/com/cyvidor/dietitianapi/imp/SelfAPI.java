/*
 * Wraps the profile and social endpoints, each method keeping only its listed parameter names from
 * the caller's SoaringParam before calling BaseAPI.requestAsync. The GET methods send what remains
 * in the query string; putAddDeleteAttetion, putDeletePost and postAddDeletePraise send it as a
 * JSON body. No state is kept between calls, so the methods can be called in any order, and
 * results come back through the listener on the main thread.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class SelfAPI extends BaseAPI {

	private static final String GET_IMAGES_URL = BASE_URL + "/Images";// 个人相册

	private static final String GET_CARD_LIST_URL = BASE_URL + "/CardList";// 个人动态

	private static final String GET_ATTENTION_LIST_URL = BASE_URL + "/AttentionList";// 关注列表

	private static final String GET_FANS_LIST_URL = BASE_URL + "/FansList";// 粉丝列表

	private static final String GET_SELF_COLLECTION_URL = BASE_URL + "/SelfCollection";// 我的收藏

	private static final String GET_OTHERS_INFO_URL = BASE_URL + "/GetDietitianInfo";// 他人信息

	private static final String GET_OTHERS_PRAISE_LIST_URL = BASE_URL + "/OthersPraiseList";// 点赞列表

	private static final String PUT_ATTENTION_URL = BASE_URL + "/AttenUser";// 关注，取消关注

	private static final String POST_PRAISE_URL = BASE_URL + "/AddDeletePraise";// 点赞，取消点赞

	private static final String PUT_DELETE_POST_URL = BASE_URL + "/DeletePost";// 删除帖子

	public SelfAPI(Context context, String appKey, SoaringOauthToken oauthToken, IUserAgent userAgent) {
		super(context, appKey, oauthToken, userAgent);
	}

	public void getImages(SoaringParam params, RequestListener listener) {
		// Paged by pageIndex and pageSize; any other key the caller set, such as a misspelt one,
		// is dropped rather than sent.
		String[] keyArray = {"userId", "pageIndex", "pageSize"};
		requestAsync(GET_IMAGES_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}

	public void getCardList(SoaringParam params, RequestListener listener) {
		String[] keyArray = {"userId", "pageIndex", "pageSize"};
		requestAsync(GET_CARD_LIST_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}

	public void getAttentionList(SoaringParam params, RequestListener listener) {
		String[] keyArray = {"userId", "pageIndex", "pageSize"};
		requestAsync(GET_ATTENTION_LIST_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}

	public void getFansList(SoaringParam params, RequestListener listener) {
		String[] keyArray = {"userId", "pageIndex", "pageSize"};
		requestAsync(GET_FANS_LIST_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}

	public void getSelfCollection(SoaringParam params, RequestListener listener) {
		// Takes no userId, so one set by the caller is filtered out of the query.
		String[] keyArray = {"pageIndex", "pageSize"};
		requestAsync(GET_SELF_COLLECTION_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}

	public void getOthersInfo(SoaringParam params, RequestListener listener) {
		// Either or both of userId and userName are passed on; nothing here decides which one
		// counts.
		String[] keyArray = {"userId", "userName"};
		requestAsync(GET_OTHERS_INFO_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}

	public void getOthersPraiseList(SoaringParam params, RequestListener listener) {
		String[] keyArray = {"userId", "pageIndex", "pageSize"};
		requestAsync(GET_OTHERS_PRAISE_LIST_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}

	public void putAddDeleteAttetion(SoaringParam params, RequestListener listener) {
		// PUT, so both fields travel in the JSON body; an empty params still makes a request, with
		// the text of an empty SoaringParam as the body.
		String[] keyArray = {"relevanceUserId", "status"};
		requestAsync(PUT_ATTENTION_URL, removeInvalidParam(params, keyArray), HttpMethod.PUT, listener);
	}

	public void postAddDeletePraise(SoaringParam params, RequestListener listener) {
		String[] keyArray = {"userId", "status"};
		requestAsync(POST_PRAISE_URL, removeInvalidParam(params, keyArray), HttpMethod.POST, listener);
	}

	public void putDeletePost(SoaringParam params, RequestListener listener) {
		// The filter looks up PostId and Type under exactly these names.
		String[] keyArray = {"PostId", "Type"};
		requestAsync(PUT_DELETE_POST_URL, removeInvalidParam(params, keyArray), HttpMethod.PUT, listener);
	}
}
