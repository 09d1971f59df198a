/*
 * Deletes either a post or a comment by id. PostId and Type go into a new SoaringParam under
 * capitalised keys. Type 0 means post and 1 means comment, unlike ReportType, which uses 1 and 2
 * for the same two items.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 删除帖子 评论
 * Request参数定义
 * 
 * 
 */
public class DeletePostParam extends BaseParam {
	
	private String PostId;
	
	private int Type; //0:Post 1:Comment
	
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("PostId", getPostId());
			soaringParam.put("Type", getType());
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

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

}
