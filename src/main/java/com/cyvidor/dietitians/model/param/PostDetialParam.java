/*
 * Requests a post's detail page by post id, putting PostId and the inherited paging values into a
 * fresh SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class PostDetialParam extends BaseParam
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

		// The base class's SoaringParam is not used, and a failed put leaves the later paging keys
		// out.
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("PostId", getPostId());
			soaringParam.put("pageIndex", getPageIndex());
			soaringParam.put("pageSize", getPageSize());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return soaringParam;
	}

}
