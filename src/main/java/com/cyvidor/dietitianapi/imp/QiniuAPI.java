/*
 * Asks the server for an upload token: getToken keeps only the four listed parameters and sends
 * them in the query string of a GET through BaseAPI.requestAsync, with the listener called on the
 * main thread.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class QiniuAPI extends BaseAPI {

	private static final String GET_TOKEN_URL = BASE_URL + "/QiniuToken";// 获取七牛上传凭证

	public QiniuAPI(Context context, String appKey, SoaringOauthToken oauthToken, IUserAgent userAgent) {
		super(context, appKey, oauthToken, userAgent);
	}

	public void getToken(SoaringParam params, RequestListener listener) {
		String[] keyArray = {"sourceType", "Name", "Id", "bucketType"};
		requestAsync(GET_TOKEN_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}
}
