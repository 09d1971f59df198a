/*
 * Requests a page of the hot topic list by adding the inherited paging values to the base class's
 * SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class HotTopicListParam extends BaseParam
{

	@Override
	public SoaringParam getSoaringParam()
	{
		SoaringParam soaringParam = super.getSoaringParam();
		//		{"PageSize":20,"PageIndex":10,}
		try {
			// Unlike the hot post request, these keys start with a capital letter.
			soaringParam.put("PageIndex", getPageIndex());
			soaringParam.put("PageSize", getPageSize());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

}
