/*
 * Asks for a page of hot posts: getSoaringParam adds only the inherited page index and page size,
 * under lower-case keys, to the base class's SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class HotPostParam extends BaseParam
{

	@Override
	public SoaringParam getSoaringParam()
	{
		SoaringParam soaringParam = super.getSoaringParam();
		try {
			soaringParam.put("pageIndex", getPageIndex());
			soaringParam.put("pageSize", getPageSize());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}


}
