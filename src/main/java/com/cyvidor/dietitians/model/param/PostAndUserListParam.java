package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 关注动态 / 个性定制用户
 * HomeAPI.getPostAndUserList: postId ("" for the newest posts, else the oldest
 * post shown), type and isNotCache. HomeAPI.getManageClassifyPersonalType reads type only.
 */
public class PostAndUserListParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String postId; // 帖子Id
	private int type; // 类型
	private boolean isNotCache; // 是否不使用缓存

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("postId", getPostId());
			soaringParam.put("type", getType());
			soaringParam.put("isNotCache", getIsNotCache());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean getIsNotCache() {
		return isNotCache;
	}

	public void setIsNotCache(boolean isNotCache) {
		this.isNotCache = isNotCache;
	}

}
