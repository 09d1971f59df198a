/*
 * Packs a post id, the post's type and a pin action into one request parameter object.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 帖子置顶
 * PostAPI.putStick: postId, postType (1 original, 2 repost) and status (1 pin, 2 unpin).
 */
public class StickParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String postId; // 帖子Id
	private int postType; // 1:原帖 2:转发
	private int status; // 1:置顶 2:取消置顶

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("postId", getPostId());
			// The key here is postType in camel case, while the collect and report classes send
			// the post's kind under Type or PostType.
			soaringParam.put("postType", getPostType());
			// status is sent unchecked, so both ints stay 0 if their setters were never called.
			soaringParam.put("status", getStatus());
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
