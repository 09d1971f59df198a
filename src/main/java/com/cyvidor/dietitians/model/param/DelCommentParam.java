/*
 * Names a comment to delete and the kind of parent it belongs to, writing commentId and postType
 * into a new SoaringParam. postType is an int with the codes 0 to 3 listed on the field, and an
 * unset value sends 0.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * Request参数定义
 * 
 * 
 */
public class DelCommentParam extends BaseParam {

	/**
	 * 被删除的评论ID
	 */
	private String commentId;

	/**
	 * 父评论类型'0'帖子'1'问答'2'pk'3'晒粮
	 */
	private int postType;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("commentId", getCommentId());
			soaringParam.put("postType", getPostType());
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

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}
}
