/*
 * Requests a page of a reposted post's detail: PostId and the inherited paging values go into a
 * fresh SoaringParam under capitalised keys.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class TranspondPostDetialParam extends BaseParam 
{
	private static final long serialVersionUID = 1 << 0;

	private String PostId;
	

	public String getPostId() {
		return PostId;
	}

	public void setPostId(String postId) {
		PostId = postId;
	}

	@Override
	public SoaringParam getSoaringParam()
	{

		// Same shape as the post detail request, but with PageIndex and PageSize capitalised
		// instead of pageIndex and pageSize.
		SoaringParam soaringParam = new SoaringParam();

		try {
			soaringParam.put("PostId", getPostId());
			soaringParam.put("PageIndex", getPageIndex());
			soaringParam.put("PageSize", getPageSize());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return soaringParam;
	}


}
