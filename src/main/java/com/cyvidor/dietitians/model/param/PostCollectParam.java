/*
 * Packs a post id, the post's type and a collect or cancel status into one request parameter
 * object with capitalized keys.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 收藏帖子
 * PostAPI.setCollectionPost: PostId, Type (the post type, 1 original, 2 repost) and Status
 * (1 collect, 2 cancel).
 */
public class PostCollectParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String postId; // 帖子Id
	/**
	 * Kept as postType here but sent under the key Type, so this value is the post's kind, not the
	 * action.
	 */
	private int postType; // 1:原帖 2:转发
	private int status; // 1:收藏 2:取消收藏

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("PostId", getPostId());
			soaringParam.put("Type", getPostType());
			// The class does not check status, so a value other than 1 or 2 is sent as given.
			soaringParam.put("Status", getStatus());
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

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
