/*
 * Packs a post id and the post's type into one request parameter object keyed PostId and Type.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 删除自己的帖子
 * SelfAPI.putDeletePost: PostId and Type (1 original, 2 repost), the keys of
 * PostAPI.deletePost.
 */
public class PostDeleteParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String postId; // 帖子Id
	private int type; // 1:原帖 2:转发

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			// The keys start with capitals, unlike most classes in this package, so copy the
			// literals exactly when reusing them.
			soaringParam.put("PostId", getPostId());
			// The int type goes out as a number, not text.
			soaringParam.put("Type", getType());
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

}
