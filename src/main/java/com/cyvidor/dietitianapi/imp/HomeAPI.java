package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

/**
 * 首页API
 *
 */
public class HomeAPI extends BaseAPI {

	private static final String BASE_URL = "http://api2.nutrition-service.example/dietitiansAPI/v2.0";

	private static final String GET_LOGIN_URL = BASE_URL + "/Configuration";// 获取首页配置信息

	private static final String GET_DIETITIAN_RECOMMEND = BASE_URL
			+ "/DietitianRecommend";// 获取营养师列表

	private static final String GET_MANAGE_CLASSIFY = BASE_URL
			+ "/ManageClassify";// 获取管理分组

	private static final String GET_AD = BASE_URL + "/AD";// 获取广告
	
	private static final String POST_USER_MANAGE_CLASS_IFY = BASE_URL + "/UserManageClassify";//添加管理分组

	private static final String GET_TRANSPOND_POST_DETIAL = BASE_URL + "/TranspondPostDetial";//获取转发贴子列表

	private static final String GET_POST_PARISE_RELEVANCE_USER = BASE_URL + "/PostPariseRelevanceUser";//获取贴子点赞用户列表

	private static final String GET_POST_PARISE_COUNT = BASE_URL + "/PostPariseCount";//获取贴子点赞数

	private static final String GET_COMMENTS_COUNT = BASE_URL + "/getCommentsCount";//获取评论数

	private static final String PUT_ATTEN_USER = BASE_URL + "/AttenUser";//加关注

	private static final String PUT_ATTEN_USER_REPEAT = BASE_URL + "/AttenUserRepeat";//加关注

	private static final String GET_POST_AND_USER_LIST = BASE_URL + "/getPostAndUserList";//获取发布贴子和评论列表

	private static final String GET_POST_DETIAL = BASE_URL + "/PostDetial";//获取贴子详情

	private static final String GET_COMMENT_POST_DETIAL = BASE_URL + "/CommentPostDetail";//获取评论列表

	private static final String GET_MANAGE_CLASSIFY_PERSONAL = BASE_URL + "/ManageClassifyPersonal";//获取个人管理分组

	private static final String GET_MANAGE_CLASSIFY_PERSONAL_TYPE = BASE_URL + "/ManageClassifyPersonalType";//获取用户分组

	public HomeAPI(Context context, String appKey,
			SoaringOauthToken oauthToken, IUserAgent userAgent) {
		super(context, appKey, oauthToken, userAgent);
	}

	/**
	 * 获取配置信息
	 * 
	 * @param params
	 *            key: dietitianId 营养师ID 必填 String resolution 图片大小 选填 String
	 *            isShow 是否显示图片 选填 String
	 * 
	 * @param requestListener
	 */
	public void getHomeConfiguration(SoaringParam params,
			RequestListener requestListener) {
		String[] paramList = { "dietitianId", "resolution", "isShow" };

		requestAsync(GET_LOGIN_URL, removeInvalidParam(params, paramList),
				HttpMethod.GET, requestListener);
	}
	
	/**
	 * 获取营养师列表
	 * 
	 * @param params
	 *            key: type pageIndex pageSize
	 * 
	 * @param requestListener
	 */
	public void getHomeBegin(SoaringParam params, RequestListener requestListener) {
		String[] paramList = { "type", "pageIndex", "pageSize" };

		requestAsync(GET_DIETITIAN_RECOMMEND,
				removeInvalidParam(params, paramList), HttpMethod.GET,
				requestListener);
	}
	
	/**
	 * 获取管理分组
	 * 
	 * @param params
	 * 
	 * @param requestListener
	 */
	public void getHomeClasses(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {};

		requestAsync(GET_MANAGE_CLASSIFY,
				removeInvalidParam(params, paramList), HttpMethod.GET,
				requestListener);
	}
	
	/**
	 * 广告
	 * 
	 * @param params
	 *            key: type
	 * 
	 * @param requestListener
	 */
	public void getAD(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"type"};

		requestAsync(GET_AD,
				removeInvalidParam(params, paramList), HttpMethod.GET,
				requestListener);
	}
	
	/**
	 * 获取转发贴子列表
	 * 
	 * @param params
	 *            key: PostId PageIndex  PageSize
	 * 
	 * @param requestListener
	 */
	public void getTranspondPostDetial(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"PostId", "PageIndex", "PageSize"};

		requestAsync(GET_TRANSPOND_POST_DETIAL,
				removeInvalidParam(params, paramList), HttpMethod.GET, requestListener);
	}
	
	/**
	 * 获取贴子点赞用户列表
	 * 
	 * @param params
	 *            key: postId pageIndex pageSize
	 * 
	 * @param requestListener
	 */
	public void getPostPariseRelevanceUser(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"postId", "pageIndex", "pageSize"};

		requestAsync(GET_POST_PARISE_RELEVANCE_USER,
				removeInvalidParam(params, paramList), HttpMethod.GET, requestListener);
	}
	
	/**
	 * 获取贴子点赞数
	 * 
	 * @param params
	 *            key: postId
	 * 
	 * @param requestListener
	 */
	public void getPostPariseCount(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"postId"};

		requestAsync(GET_POST_PARISE_COUNT,
				removeInvalidParam(params, paramList), HttpMethod.GET, requestListener);
	}
	
	/**
	 * 获取评论数
	 * 
	 * @param params
	 *            key: postId
	 * 
	 * @param requestListener
	 */
	public void getCommentsCount(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"postId"};

		requestAsync(GET_COMMENTS_COUNT,
				removeInvalidParam(params, paramList), HttpMethod.GET, requestListener);
	}

	/**
	 * 加关注
	 * 
	 * @param params
	 *            key: relevanceUserId status
	 * 
	 * @param requestListener
	 */
	public void getAttenUser(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"relevanceUserId", "status"};

		requestAsync(PUT_ATTEN_USER,
				removeInvalidParam(params, paramList), HttpMethod.PUT, requestListener);
	}
	
	/**
	 * 加关注
	 * 
	 * @param params
	 *            key: relevanceUserId status
	 * 
	 * @param requestListener
	 */
	public void getAttenUserRepeat(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"relevanceUserId", "status"};

		requestAsync(PUT_ATTEN_USER_REPEAT,
				removeInvalidParam(params, paramList), HttpMethod.PUT, requestListener);
	}
	
	/**
	 * 获取帖子，评论进分页列表
	 * 
	 * @param params
	 *            key: postId type isNotCache（可以用不传）
	 * 
	 * @param requestListener
	 */
	public void getPostAndUserList(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"postId", "type", "isNotCache"};

		requestAsync(GET_POST_AND_USER_LIST,
				removeInvalidParam(params, paramList), HttpMethod.GET, requestListener);
	}

	/**
	 * 获取贴子详情
	 * 
	 * @param params
	 *            key: PostId
	 * 
	 * @param requestListener
	 */
	public void getPostDetial(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"PostId"};

		requestAsync(GET_POST_DETIAL,
				removeInvalidParam(params, paramList), HttpMethod.GET, requestListener);
	}

	/**
	 * 获取评论列表
	 * 
	 * @param params
	 *            key: postId pageIndex pageSize
	 * 
	 * @param requestListener
	 */
	public void getCommentPostDetial(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"postId", "pageIndex", "pageSize"};

		requestAsync(GET_COMMENT_POST_DETIAL,
				removeInvalidParam(params, paramList), HttpMethod.GET, requestListener);
	}

	/**
	 * 获取分组信息
	 * 
	 * @param params
	 * 
	 * @param requestListener
	 */
	public void getManageClassifyPersonal(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {};

		requestAsync(GET_MANAGE_CLASSIFY_PERSONAL,
				removeInvalidParam(params, paramList), HttpMethod.GET, requestListener);
	}
	
	
	/**
	 * 获取分组类型
	 * 
	 * @param params
	 *            key: type
	 * 
	 * @param requestListener
	 */
	public void getManageClassifyPersonalType(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"type"};

		requestAsync(GET_MANAGE_CLASSIFY_PERSONAL_TYPE,
				removeInvalidParam(params, paramList), HttpMethod.GET, requestListener);
	}
	
	
	/**
	 * 添加管理分组
	 * 
	 * @param params
	 *            key: manageClassifyId
	 * 
	 * @param requestListener
	 */
	public void postUserManageClassify(SoaringParam params, RequestListener requestListener) {
		String[] paramList = {"manageClassifyId"};

		requestAsync(POST_USER_MANAGE_CLASS_IFY,
				removeInvalidParam(params, paramList), HttpMethod.POST, requestListener);
	}

}
