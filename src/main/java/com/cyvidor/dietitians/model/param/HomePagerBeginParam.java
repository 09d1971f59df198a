/*
 * Packs a text type value and the inherited paging values into one request parameter object.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 推荐用户
 * HomeAPI.getHomeBegin: type (the chosen class ids joined by commas), pageIndex and pageSize.
 */
public class HomePagerBeginParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String type; // 分类Id，逗号分隔

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			// type is sent as a single string, so a caller picking several ids joins them itself,
			// e.g. ids 3 and 7 become "3,7".
			soaringParam.put("type", getType());
			soaringParam.put("pageIndex", getPageIndex());
			soaringParam.put("pageSize", getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
