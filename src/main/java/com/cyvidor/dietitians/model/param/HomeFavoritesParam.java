/*
 * Sets or clears a user's favourite on a post. PostId, Status and Type go into a new SoaringParam
 * under capitalised keys, with Status choosing favourite or unfavourite and Type giving the post
 * category.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 用户收藏
 * 
 *
 */
public class HomeFavoritesParam extends BaseParam {
	
	private String PostId;
	
	private int Status; //(0:否 1:是)
	
	private int Type; //帖子类型(0:普通问答 1:菜谱饮食 2:送健康 3:约起来 4:晒成果)
	
	@Override
	public SoaringParam getSoaringParam() {
		// A fresh object is created, so no base-class values are included.
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("PostId", getPostId());
			soaringParam.put("Status", getStatus());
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

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	
}
