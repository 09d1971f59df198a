/*
 * Wraps each dietitian-service endpoint in its own method. Each method builds a fixed array of key
 * names and passes it, with the caller's SoaringParam, to the inherited removeInvalidParam. The
 * result goes to requestAsync together with an endpoint URL, an HTTP verb and the caller's
 * RequestListener. No method returns a value or keeps state; the class shares only its constant
 * URLs and whatever the BaseAPI constructor stores. Nothing in this class makes one call depend on
 * another.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class CommonAPI extends BaseAPI {

	/**
	 * Because this private static BASE_URL is declared here, it hides any BASE_URL inherited from
	 * BaseAPI, so every endpoint constant below is built from this string; changing it moves all
	 * of CommonAPI's endpoints at once.
	 */
	private static final String BASE_URL =  "http://api2.nutrition-service.example/dietitiansAPI/v2.0";
	
	private static final String GET_LOGIN_URL = BASE_URL + "/Login";// 获取登录用户信息
	
	private static final String GET_MOBILE_EXIST_URL = BASE_URL + "/mobileCheck";// 获取手机号是否已被使用
	
	private static final String GET_TAGS_URL = BASE_URL + "/Tags";// 获取营养师所有的标签
	
	private static final String PUT_AMEND_PASSWORD_URL = BASE_URL + "/Password";// 登录后修改密码
	
	private static final String PUT_RESET_PASSWORD_URL = BASE_URL + "/findPw";// 重置密码
	
	private static final String PUT_ACTIVE_AMEND_PASSWORD_URL = BASE_URL + "/dietitianActivation"; //激活营养师，用户重置密码
	
	private static final String GET_VERIFY_MOBILE_URL = BASE_URL + "/userInfoCheck/byMobile";//通过手机验证用户
	
	private static final String GET_ADVERTISING_PAGE_URL = BASE_URL + "/advertisement";// 获取广告页
	
	private static final String GET_ATTENTIONS = BASE_URL + "/GetAttentions";// 获取关注列表
	
	private static final String GET_PROVENCE_CITY = BASE_URL + "/provinceCity";// 获取所有的省市
	
	private static final String GET_PROCENCE_VERSION = BASE_URL + "/provinceNewVersion";// 获取省市数据的最新版本
	
	private static final String GET_COMPLEX_GET_INFO = BASE_URL + "/ComplexGetInfo";// 综合搜索
	
	/**
	 * Hands the context, app key, OAuth token and user agent straight to BaseAPI; CommonAPI keeps
	 * no fields of its own beyond the URL constants.
	 */
	public CommonAPI(Context context, String appKey,
			SoaringOauthToken oauthToken, IUserAgent userAgent) {
		super(context, appKey, oauthToken, userAgent);

	}
	
	public void login(SoaringParam params,RequestListener requestListener){
		// Login is sent with HttpMethod.GET, and loginName and password are the two key names
		// given to removeInvalidParam.
		String[] keyArray = {"loginName", "password"};
		requestAsync(GET_LOGIN_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, requestListener);
	}
	
	/**
	 * 登录后修改密码
	 * @param params
	 * @param requestListener
	 */
	public void amendPassword(SoaringParam params,RequestListener requestListener){
		// The key array for the logged-in password change names both the old and the new password,
		// and the request uses PUT.
		String[] keyArray = {"oldPassword","newPassword"};
		requestAsync(PUT_AMEND_PASSWORD_URL, removeInvalidParam(params, keyArray), HttpMethod.PUT, requestListener);
	}
	
	/**
	 * 重置密码
	 * @param params
	 * @param requestListener
	 */
	public void resetPassword(SoaringParam params,RequestListener requestListener){
		// The reset identifies the account by the key phone, the same name mobileExist uses, while
		// getVerifyMobile lists mobileNum instead; a caller must use the key name of the method it
		// calls.
		String[] keyArray = {"phone","password"};
		requestAsync(PUT_RESET_PASSWORD_URL, removeInvalidParam(params, keyArray), HttpMethod.PUT, requestListener);
	}
	
	public void mobileExist(SoaringParam params,RequestListener requestListener){
		String[] keyArray = {"phone"};
		requestAsync(GET_MOBILE_EXIST_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, requestListener);
	}
	
	public void getVerifyMobile(SoaringParam params,RequestListener requestListener){
		String[] keyArray = {"mobileNum"};
		requestAsync(GET_VERIFY_MOBILE_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, requestListener);
	}
	
	
	public void getTags(SoaringParam params,RequestListener requestListener){
		// The array is empty, so removeInvalidParam receives no key names for the tags request.
		String[] keyArray = {};
		requestAsync(GET_TAGS_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, requestListener);
	}
	
	public void getAdvertisements(SoaringParam params,RequestListener requestListener){
		String[] keyArray = {"type"};
		requestAsync(GET_ADVERTISING_PAGE_URL, removeInvalidParam(params, keyArray), HttpMethod.GET, requestListener);
	}
	
	/**
	 * 激活用户，营养师重置密码
	 * @param params
	 * @param requestListener
	 */
	public void activiteAmendPassword(SoaringParam params,RequestListener requestListener){
		// Activation lists only newPassword, with no oldPassword key, unlike amendPassword, though
		// both use PUT.
		String[] keyArray = {"newPassword"};
		requestAsync(PUT_ACTIVE_AMEND_PASSWORD_URL, removeInvalidParam(params, keyArray), HttpMethod.PUT, requestListener);
	}
	
	/**
	 * 获取关注列表
	 * @param params
	 * @param requestListener
	 */
	public void getAttentions(SoaringParam params,RequestListener requestListener){
		String[] keyArray = {"userId"};
		requestAsync(GET_ATTENTIONS, removeInvalidParam(params, keyArray), HttpMethod.GET, requestListener);
	}
	
	
	/**
	 * 获取所有的省市
	 * @param params
	 * @param listener
	 */
	public void getProvenceCity(SoaringParam params,RequestListener listener){
		// The single key is version, the same data that getProcenVersion asks the version endpoint
		// about.
		String[] keyArray = {"version"};
		requestAsync(GET_PROVENCE_CITY, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}
	
	
	/**
	 * 获取省市数据的最新版本
	 * @param params
	 * @param listener
	 */
	public void getProcenVersion(SoaringParam params,RequestListener listener){
		// This is the only method in the class that skips removeInvalidParam and has no key array,
		// so params go to requestAsync exactly as the caller built them.
		requestAsync(GET_PROCENCE_VERSION, params, HttpMethod.GET, listener);
	}
	
	/**
	 * 综合搜索
	 * @param params
	 * @param listener
	 */
	public void getComplexGetInfo(SoaringParam params,RequestListener listener){
		// Search lists five keys, of which pageIndex and pageSize are the same paging names used
		// by other list requests in these classes.
		String[] keyArray = {"type","keyword","userId","pageIndex","pageSize"};
		requestAsync(GET_COMPLEX_GET_INFO, removeInvalidParam(params, keyArray), HttpMethod.GET, listener);
	}

}
