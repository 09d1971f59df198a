/*
 * Packs a post id, the post's type and a praise action into one request parameter object, all with
 * lower-case keys.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 帖子点赞
 * PostAPI.setPostPraise: postId, type (1 original, 2 repost), status (1 praise, 2 withdraw).
 */
public class PostPraiseParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String postId; // 帖子Id
	private int type; // 1:原帖 2:转发
	private int status; // 1:点赞 2:取消点赞

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("postId", getPostId());
			// Both type and status are ints left at 0 when never set, and 0 is put as is, so set
			// both before building.
			soaringParam.put("type", getType());
			// For example, withdrawing praise on a repost means type 2 and status 2.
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
