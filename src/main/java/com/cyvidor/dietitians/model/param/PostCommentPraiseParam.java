/*
 * Packs a comment id, an action status and a type into one request parameter object; unlike the
 * post praise classes, status and type are strings here.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 评论点赞
 * PostAPI.setPostCommentPraise: commentId, status ("1" praise, "2" withdraw) and type
 * ("1" when the viewer owns the post, "2" otherwise).
 */
public class PostCommentPraiseParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String commentId; // 评论Id
	private String status; // 1:点赞 2:取消点赞
	/**
	 * Free text, sent unchanged under the key type.
	 */
	private String type; // 类型

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("commentId", getCommentId());
			// Because status and type are Strings, callers hand over text such as "1", not the int
			// 1, and nothing checks the value.
			soaringParam.put("status", getStatus());
			soaringParam.put("type", getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
