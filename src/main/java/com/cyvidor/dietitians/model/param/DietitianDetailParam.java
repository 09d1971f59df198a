/*
 * Asks for a paged list by taking the base class's SoaringParam and adding pageIndex and pageSize
 * to it, so whatever BaseParam already holds is sent as well.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 关注营养师相关显示
 * Request参数定义
 * 
 */
public class DietitianDetailParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = super.getSoaringParam();
		try {
			soaringParam.put("pageIndex", getPageIndex());
			soaringParam.put("pageSize", getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}
}
