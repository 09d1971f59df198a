/*
 * Calls the favorites endpoints and the endpoint for the user's own reviews. Each method passes
 * the caller's SoaringParam through removeInvalidParam with a fixed key array, then sends it with
 * requestAsync to a URL built from this class's own BASE_URL. Adding and listing favorites share
 * one path and differ only in HTTP verb, while deletion has its own path.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class FavoriteAPI extends BaseAPI {

	/**
	 * This private static BASE_URL hides the one inherited from BaseAPI, so every constant below
	 * is built from this copy.
	 */
	private static final String BASE_URL = "http://api2.nutrition-service.example/dietitiansAPI/v2.0";

	/**
	 * GET_FAVORITES_INFO_URL and POST_FAVORITE_URL hold the same path; getFavoritesInfo and
	 * postFavorite are told apart only by GET versus POST.
	 */
	private static final String GET_FAVORITES_INFO_URL = BASE_URL
			+ "/Favorites";

	private static final String POST_FAVORITE_URL = BASE_URL + "/Favorites";

	private static final String POST_FAVORITES_INFO_URL = BASE_URL
			+ "/FavoritesDel";

	private static final String GET_SELF_POINT_URL = BASE_URL + "/myReview";// 获取本人评价

	public FavoriteAPI(Context context, String appKey,
			SoaringOauthToken oauthToken, IUserAgent userAgent) {
		super(context, appKey, oauthToken, userAgent);
	}

	public void postFavorite(SoaringParam params, RequestListener listener) {
		// Adding a favorite takes four keys, including favoriteDate and sourceId, and is sent as
		// POST.
		String[] keyArray = { "type", "dietitianId", "favoriteDate", "sourceId" };
		requestAsync(POST_FAVORITE_URL, removeInvalidParam(params, keyArray),
				HttpMethod.POST, listener);
	}

	public void getFavoritesInfo(SoaringParam params, RequestListener listener) {
		// Listing is paged by pageIndex and pageSize and can be narrowed by dietitianId and type.
		String[] keyArray = { "dietitianId", "type", "pageIndex", "pageSize" };
		requestAsync(GET_FAVORITES_INFO_URL,
				removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}

	public void deleteFavoritesInfo(SoaringParam params,
			RequestListener listener) {
		// Deletion is also a POST, not a DELETE, and goes to /FavoritesDel with the single key
		// favoritesList.
		String[] keyArray = { "favoritesList" };
		requestAsync(POST_FAVORITES_INFO_URL,
				removeInvalidParam(params, keyArray), HttpMethod.POST, listener);
	}

	/**
	 * 获取本人评价
	 * @param params
	 * @param listener
	 */
	public void getSelfPoint(SoaringParam params, RequestListener listener) {
		// Reviews use the same dietitianId and paging keys as getFavoritesInfo but have no type
		// key.
		String[] keyArray = { "dietitianId", "pageIndex", "pageSize" };
		requestAsync(GET_SELF_POINT_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}
	
}
