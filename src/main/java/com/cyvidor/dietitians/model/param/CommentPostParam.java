/*
 * Carries a comment on a post. PostId, PostType, Content and RelevanceCommentId are written into a
 * new SoaringParam under capitalised keys spelled like the fields. PostType is a String here,
 * unlike the int postType used when deleting a comment.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 评论相关 
 * Request参数定义
 * 
 * 
 */
public class CommentPostParam extends BaseParam {
	
	private String PostId;
	
	private String PostType;
	
	private String Content;
	
	private String RelevanceCommentId; //被评论的Id；(不是评论，值为""，否则是被评论的Id)
	
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("PostId", getPostId());
			soaringParam.put("PostType", getPostType());
			soaringParam.put("Content", getContent());
			// Per the field comment, a top-level comment should send "" and a reply the id it
			// answers. A field that was never set holds Java's default null, not "".
			soaringParam.put("RelevanceCommentId", getRelevanceCommentId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getPostId() {
		return PostId;
	}

	public void setPostId(String postId) {
		PostId = postId;
	}

	public String getPostType() {
		return PostType;
	}

	public void setPostType(String postType) {
		PostType = postType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getRelevanceCommentId() {
		return RelevanceCommentId;
	}

	public void setRelevanceCommentId(String relevanceCommentId) {
		RelevanceCommentId = relevanceCommentId;
	}

}
