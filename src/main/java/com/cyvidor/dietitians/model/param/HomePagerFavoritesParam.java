/*
 * Holds a post id, a status and a type, and getSoaringParam adds them to the base class's
 * SoaringParam as the request body for a post favorite action.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class HomePagerFavoritesParam extends BaseParam 
{
	private String PostId;
	//当前状态
	private int Status;
	//类型
	private int Type;

	@Override
	public SoaringParam getSoaringParam()
	{
		SoaringParam soaringParam = super.getSoaringParam();
		
		// If a put throws, the later keys are skipped and the partly filled object is still
		// returned.
		try {
			soaringParam.put("PostId", getPostId());
			soaringParam.put("Status", getStatus());
			soaringParam.put("Type", getType());
		}
		catch (JSONException e) {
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
