/*
 * Packs a search type, a keyword, a user id and the inherited paging values into one request
 * parameter object.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 综合搜索参数
 * CommonAPI.getComplexGetInfo: type (SearchType: gambit, post, user, userpost), keyword,
 * userId, pageIndex and pageSize.
 */
public class SearchParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String type; // 搜索类型
	private String keyword; // 关键字
	private String userId; // 用户Id

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("type", getType());
			// The keyword is sent as typed; nothing trims it or checks for empty text here.
			soaringParam.put("keyword", getKeyword());
			// userId is put on every call, whatever type was chosen.
			soaringParam.put("userId", getUserId());
			// Paging values come from BaseParam getters, so a new page means changing them and
			// building again.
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

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
