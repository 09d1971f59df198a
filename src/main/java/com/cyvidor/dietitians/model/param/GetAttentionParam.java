/*
 * Packs a user id and the inherited paging values into one request parameter object.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 关注列表 / 粉丝列表
 * SelfAPI.getAttentionList and getFansList: userId, pageIndex and pageSize.
 */
public class GetAttentionParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String userId; // 用户Id

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			// Nothing checks userId before it is put, so the caller must set it first; the paging
			// values that follow come from BaseParam.
			soaringParam.put("userId", getUserId());
			soaringParam.put("pageIndex", getPageIndex());
			soaringParam.put("pageSize", getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
